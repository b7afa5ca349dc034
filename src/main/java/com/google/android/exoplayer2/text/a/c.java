package com.google.android.exoplayer2.text.a;

import com.google.android.exoplayer2.text.i;

// Output buffer that goes back to the pool of the decoder that made it.
final class c extends i {
    private final b owner;

    c(b owner) {
        this.owner = owner;
    }

    public void release() {
        this.owner.a(this);
    }
}
