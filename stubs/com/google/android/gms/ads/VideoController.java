package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' VideoController: the stand-in ads are blank, so they carry no video. */
public final class VideoController {
    /** No video event ever comes, so the callbacks are not kept. */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
