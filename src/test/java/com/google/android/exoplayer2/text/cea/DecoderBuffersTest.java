/*
 * Exercises CeaDecoder's input and output buffer queues through a small subclass that turns each
 * queued input into a new empty Subtitle. The queue helper takes an input buffer from the decoder,
 * stamps a time on it and hands it back. The tests then move the playback position with
 * setPositionUs and check which outputs dequeueOutputBuffer gives out and in what order. They also
 * check how flush and release return buffers to their pools and which misuse throws.
 */
package com.google.android.exoplayer2.text.cea;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class DecoderBuffersTest {
    // Decodes every input into a fresh subtitle.
    private static final class Decoder extends CeaDecoder {
        private Subtitle last;

        @Override
        protected void decode(SubtitleInputBuffer inputBuffer) {
            this.last = new Subtitle() {
            };
        }

        @Override
        protected boolean isNewSubtitleDataAvailable() {
            // Always reporting new data makes every decoded input yield an output.
            return true;
        }

        @Override
        protected Subtitle createSubtitle() {
            // Hands back the subtitle made by the latest decode, so a test can compare it with the
            // output's subtitle.
            return this.last;
        }
    }

    private final Decoder decoder = new Decoder();

    private SubtitleInputBuffer queue(long timeUs) {
        SubtitleInputBuffer input = decoder.dequeueInputBuffer();
        input.timeUs = timeUs;
        decoder.queueInputBuffer(input);
        return input;
    }

    @Test
    public void outputOnlyForInputAtOrBeforePosition() {
        // Inputs are queued out of time order. At position 60 only the 50 us input is expected to
        // come out; the 100 us input waits until the position reaches 100.
        queue(100);
        queue(50);
        assertNull(decoder.dequeueOutputBuffer());
        decoder.setPositionUs(60);
        SubtitleOutputBuffer first = decoder.dequeueOutputBuffer();
        assertEquals(50, first.timeUs);
        assertSame(decoder.last, first.subtitle);
        assertNull(decoder.dequeueOutputBuffer());
        decoder.setPositionUs(100);
        assertEquals(100, decoder.dequeueOutputBuffer().timeUs);
    }

    @Test
    public void endOfStreamInputGivesFlaggedOutput() {
        SubtitleInputBuffer input = decoder.dequeueInputBuffer();
        input.addFlag(4);
        decoder.queueInputBuffer(input);
        assertTrue(decoder.dequeueOutputBuffer().hasFlag(4));
    }

    @Test
    public void flushReturnsInputsToPool() {
        // All at one time: the queue must still keep each of them.
        for (int n = 0; n < 10; n++) {
            queue(1000);
        }
        // Ten inputs are taken and none is back yet, so the next dequeue is expected to find the
        // pool empty.
        assertNull(decoder.dequeueInputBuffer());
        // flush is expected to return all ten inputs, so ten more can be queued.
        decoder.flush();
        for (int n = 0; n < 10; n++) {
            assertNotNull(queue(1000));
        }
    }

    @Test
    public void releasedOutputIsReused() {
        queue(0);
        queue(1);
        queue(2);
        decoder.setPositionUs(10);
        // With inputs at 0, 1 and 2 and the position at 10, only two outputs come out before the
        // output pool runs dry. Releasing the first lets the input at time 2 come out in that same
        // buffer object.
        CeaOutputBuffer first = (CeaOutputBuffer) decoder.dequeueOutputBuffer();
        assertNotNull(decoder.dequeueOutputBuffer());
        assertNull(decoder.dequeueOutputBuffer());
        first.release();
        SubtitleOutputBuffer again = decoder.dequeueOutputBuffer();
        assertSame(first, again);
        assertEquals(2, again.timeUs);
    }

    @Test
    public void misuseThrows() {
        SubtitleInputBuffer input = queue(0);
        // Queuing an already queued buffer is expected to throw IllegalArgumentException. Taking a
        // second input while one is still held throws IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> decoder.queueInputBuffer(input));
        decoder.dequeueInputBuffer();
        assertThrows(IllegalStateException.class, () -> decoder.dequeueInputBuffer());
    }
}
