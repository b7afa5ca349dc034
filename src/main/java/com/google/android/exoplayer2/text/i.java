package com.google.android.exoplayer2.text;

// Output buffer: a decoded subtitle and its time.
public abstract class i extends g {
    public long c;
    public e_2 subtitle;

    public void a(long timeUs, e_2 subtitle, long subsampleOffsetUs) {
        this.c = timeUs;
        this.subtitle = subtitle;
    }

    @Override
    public void a() {
        super.a();
        this.subtitle = null;
    }
}
