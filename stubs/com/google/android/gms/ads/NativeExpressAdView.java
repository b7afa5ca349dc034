package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' NativeExpressAdView: a blank ad view like AdView, with a video controller. */
public class NativeExpressAdView extends AdView {
    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
