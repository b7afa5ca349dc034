package com.google.android.exoplayer2.text;

// Flags shared by the input and output buffers.
public abstract class g {
    private int flags;

    public void a() {
        this.flags = 0;
    }

    public void b(int flag) {
        this.flags |= flag;
    }

    public boolean hasFlag(int flag) {
        return (this.flags & flag) == flag;
    }
}
