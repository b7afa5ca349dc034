package com.google.android.exoplayer2.text;

// Decoder: hands out input buffers to fill and decoded output buffers.
public interface SubtitleDecoder {
    SubtitleInputBuffer dequeueInputBuffer();

    SubtitleOutputBuffer dequeueOutputBuffer();

    void queueInputBuffer(SubtitleInputBuffer inputBuffer);

    void setPositionUs(long positionUs);

    void flush();

    void release();
}
