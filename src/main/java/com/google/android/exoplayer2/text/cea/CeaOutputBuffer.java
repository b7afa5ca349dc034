package com.google.android.exoplayer2.text.cea;

import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

// Output buffer that goes back to the pool of the decoder that made it.
final class CeaOutputBuffer extends SubtitleOutputBuffer {
    private final CeaDecoder owner;

    CeaOutputBuffer(CeaDecoder owner) {
        this.owner = owner;
    }

    public void release() {
        this.owner.releaseOutputBuffer(this);
    }
}
