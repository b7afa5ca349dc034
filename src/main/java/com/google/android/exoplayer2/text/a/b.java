package com.google.android.exoplayer2.text.a;

import com.google.android.exoplayer2.text.e_2;
import com.google.android.exoplayer2.text.f;
import com.google.android.exoplayer2.text.h;
import com.google.android.exoplayer2.text.i;

import java.util.LinkedList;
import java.util.TreeSet;

/**
 * Keeps fixed pools of 10 input and 2 output buffers. Queued input waits in a sorted set until the
 * position given to a(long) reaches it.
 */
abstract class b implements f {
    private final LinkedList<h> a_4;
    private final LinkedList<i> b;
    private final TreeSet<h> c;

    private h d;
    private long e;

    protected abstract void a(h inputBuffer);

    protected abstract boolean e();

    protected abstract e_2 f();

    @Override
    public Object b() {
        return g();
    }

    @Override
    public Object a() {
        return h();
    }

    @Override
    public void a(Object inputBuffer) {
        b((h) inputBuffer);
    }

    public b() {
        int i;
        // Preallocated pools of reusable input and output buffers
        this.a_4 = new LinkedList<>();
        for (i = 0; i < 10; i++) {
            this.a_4.add(new h());
        }
        this.b = new LinkedList<>();
        for (i = 0; i < 2; i++) {
            this.b.add(new c(this));
        }
        this.c = new TreeSet<>();
    }

    @Override
    public void a(long j) {
        this.e = j;
    }

    public i g() {
        // Bail out before polling any input, so an input is never taken from the queue without a
        // free output buffer to receive it.
        if (this.b.isEmpty()) {
            return null;
        }
        // Only input whose c is at or below the position from a(long) is consumed. Later input
        // stays queued for a later call.
        while (!this.c.isEmpty() && this.c.first().c <= this.e) {
            h inputBuffer = this.c.pollFirst();
            i outputBuffer;
            if (inputBuffer.c()) {
                outputBuffer = this.b.pollFirst();
                outputBuffer.b(4);
                c(inputBuffer);
                return outputBuffer;
            }
            a(inputBuffer);
            if (e()) {
                e_2 decoded = f();
                if (!inputBuffer.c_()) {
                    outputBuffer = this.b.pollFirst();
                    outputBuffer.a(inputBuffer.c, decoded, 0L);
                    c(inputBuffer);
                    return outputBuffer;
                }
            }
            // Reached when e() is false or c_() holds. The input goes back to the pool and the
            // loop tries the next one.
            c(inputBuffer);
        }
        return null;
    }

    public h h() {
        // Only one input buffer may be out at a time, and it must come back through b(h) before
        // the next call.
        com.google.android.exoplayer2.util.a.b(this.d == null);
        if (this.a_4.isEmpty()) {
            return null;
        }
        this.d = this.a_4.pollFirst();
        return this.d;
    }

    public void b(h inputBuffer) {
        com.google.android.exoplayer2.util.a.a(inputBuffer != null);
        // The queued buffer must be exactly the one handed out by h().
        com.google.android.exoplayer2.util.a.a(inputBuffer == this.d);
        this.c.add(inputBuffer);
        this.d = null;
    }

    @Override
    public void c() {
        this.e = 0;
        while (!this.c.isEmpty()) {
            c(this.c.pollFirst());
        }
        if (this.d != null) {
            c(this.d);
            this.d = null;
        }
    }

    @Override
    public void d() {
    }

    private void c(h inputBuffer) {
        inputBuffer.a();
        this.a_4.add(inputBuffer);
    }

    protected void a(i outputBuffer) {
        outputBuffer.a();
        this.b.add(outputBuffer);
    }
}
