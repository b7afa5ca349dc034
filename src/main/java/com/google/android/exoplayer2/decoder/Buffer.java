package com.google.android.exoplayer2.decoder;

// Flags shared by the input and output buffers.
public abstract class Buffer {
    private int flags;

    public void clear() {
        this.flags = 0;
    }

    public void addFlag(int flag) {
        this.flags |= flag;
    }

    public boolean hasFlag(int flag) {
        return (this.flags & flag) == flag;
    }
}
