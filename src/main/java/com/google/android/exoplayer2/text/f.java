package com.google.android.exoplayer2.text;

// Decoder: hands out input buffers to fill and decoded output buffers.
public interface f {
    Object a();

    Object b();

    void a(Object inputBuffer);

    void a(long positionUs);

    void c();

    void d();
}
