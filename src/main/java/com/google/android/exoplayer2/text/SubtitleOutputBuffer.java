/*
 * Output buffer holding one decoded subtitle and its time; clear resets the inherited flags and
 * drops the subtitle reference, so a pooled buffer keeps no old content.
 */
package com.google.android.exoplayer2.text;

import com.google.android.exoplayer2.decoder.Buffer;

// Output buffer: a decoded subtitle and its time.
public abstract class SubtitleOutputBuffer extends Buffer {
    public long timeUs;
    public Subtitle subtitle;

    public void setContent(long timeUs, Subtitle subtitle, long subsampleOffsetUs) {
        this.timeUs = timeUs;
        this.subtitle = subtitle;
    }

    @Override
    public void clear() {
        super.clear();
        this.subtitle = null;
    }
}
