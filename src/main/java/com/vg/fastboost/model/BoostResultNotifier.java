/*
 * Single shared instance that holds the application context of whatever context init receives.
 */
package com.vg.fastboost.model;

import android.content.Context;

public class BoostResultNotifier {

    public static final BoostResultNotifier instance = new BoostResultNotifier();

    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
