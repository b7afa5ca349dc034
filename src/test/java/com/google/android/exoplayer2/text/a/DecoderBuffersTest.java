package com.google.android.exoplayer2.text.a;

import com.google.android.exoplayer2.text.e_2;
import com.google.android.exoplayer2.text.h;
import com.google.android.exoplayer2.text.i;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class DecoderBuffersTest {
    // Decodes every input into a fresh subtitle.
    private static final class Decoder extends b {
        private e_2 last;

        @Override
        protected void a(h inputBuffer) {
            this.last = new e_2() {
            };
        }

        @Override
        protected boolean e() {
            return true;
        }

        @Override
        protected e_2 f() {
            return this.last;
        }
    }

    private final Decoder decoder = new Decoder();

    private h queue(long timeUs) {
        h input = decoder.h();
        input.c = timeUs;
        decoder.b(input);
        return input;
    }

    @Test
    public void outputOnlyForInputAtOrBeforePosition() {
        queue(100);
        queue(50);
        assertNull(decoder.g());
        decoder.a(60);
        i first = decoder.g();
        assertEquals(50, first.c);
        assertSame(decoder.last, first.subtitle);
        assertNull(decoder.g());
        decoder.a(100);
        assertEquals(100, decoder.g().c);
    }

    @Test
    public void endOfStreamInputGivesFlaggedOutput() {
        h input = decoder.h();
        input.b(4);
        decoder.b(input);
        assertTrue(decoder.g().hasFlag(4));
    }

    @Test
    public void flushReturnsInputsToPool() {
        // All at one time: the queue must still keep each of them.
        for (int n = 0; n < 10; n++) {
            queue(1000);
        }
        assertNull(decoder.h());
        decoder.c();
        for (int n = 0; n < 10; n++) {
            assertNotNull(queue(1000));
        }
    }

    @Test
    public void releasedOutputIsReused() {
        queue(0);
        queue(1);
        queue(2);
        decoder.a(10);
        c first = (c) decoder.g();
        assertNotNull(decoder.g());
        assertNull(decoder.g());
        first.release();
        i again = decoder.g();
        assertSame(first, again);
        assertEquals(2, again.c);
    }

    @Test
    public void misuseThrows() {
        h input = queue(0);
        assertThrows(IllegalArgumentException.class, () -> decoder.b(input));
        decoder.h();
        assertThrows(IllegalStateException.class, () -> decoder.h());
    }
}
