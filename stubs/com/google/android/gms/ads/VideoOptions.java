package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' VideoOptions: the stand-in ads play no video, so it holds nothing. */
public final class VideoOptions {
    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
