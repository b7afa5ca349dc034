package com.vg.fastboost.model;

import android.content.pm.PackageManager;
import android.widget.ImageView;

public class RunningAppInfo {

    public final String packageName;
    public String appName;
    /**
     * Memory held, in KB.
     */
    public int memorySize;

    public RunningAppInfo(String packageName, String appName, int memorySize) {
        this.packageName = packageName;
        this.appName = appName;
        this.memorySize = memorySize;
    }

    /**
     * Shows the package's icon, or the default one when the package is not installed.
     */
    public void loadIcon(ImageView view) {
        PackageManager pm = view.getContext().getPackageManager();
        try {
            view.setImageDrawable(pm.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            view.setImageDrawable(pm.getDefaultActivityIcon());
        }
    }
}
