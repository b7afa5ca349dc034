package com.google.android.gms.ads;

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
}
