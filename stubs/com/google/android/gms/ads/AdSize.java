package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for Google Mobile Ads' AdSize: a width and height in dp (-1 full width, -2 auto height). */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Full width is the screen's width. */
    public int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return width == -1 ? metrics.widthPixels : Math.round(width * metrics.density);
    }

    /** Auto height is a banner's 50 dp. */
    public int getHeightInPixels(Context context) {
        return Math.round((height == -2 ? 50 : height) * context.getResources().getDisplayMetrics().density);
    }
}
