package com.google.android.exoplayer2.text;

// Decoded subtitle.
public interface Subtitle {
}
