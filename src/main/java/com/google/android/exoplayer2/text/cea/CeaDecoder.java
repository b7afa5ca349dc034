package com.google.android.exoplayer2.text.cea;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.util.Assertions;

import java.util.LinkedList;
import java.util.TreeSet;

/**
 * Keeps fixed pools of 10 input and 2 output buffers. Queued input waits in a sorted set until the
 * position given to setPositionUs reaches it.
 */
abstract class CeaDecoder implements SubtitleDecoder {
    private final LinkedList<SubtitleInputBuffer> availableInputBuffers;
    private final LinkedList<SubtitleOutputBuffer> availableOutputBuffers;
    private final TreeSet<SubtitleInputBuffer> queuedInputBuffers;

    private SubtitleInputBuffer dequeuedInputBuffer;
    private long playbackPositionUs;

    protected abstract void decode(SubtitleInputBuffer inputBuffer);

    protected abstract boolean isNewSubtitleDataAvailable();

    protected abstract Subtitle createSubtitle();

    public CeaDecoder() {
        int i;
        // Preallocated pools of reusable input and output buffers
        this.availableInputBuffers = new LinkedList<>();
        for (i = 0; i < 10; i++) {
            this.availableInputBuffers.add(new SubtitleInputBuffer());
        }
        this.availableOutputBuffers = new LinkedList<>();
        for (i = 0; i < 2; i++) {
            this.availableOutputBuffers.add(new CeaOutputBuffer(this));
        }
        this.queuedInputBuffers = new TreeSet<>();
    }

    @Override
    public void setPositionUs(long j) {
        this.playbackPositionUs = j;
    }

    public SubtitleOutputBuffer dequeueOutputBuffer() {
        // Bail out before polling any input, so an input is never taken from the queue without a
        // free output buffer to receive it.
        if (this.availableOutputBuffers.isEmpty()) {
            return null;
        }
        // Only input whose timeUs is at or below the position from setPositionUs is consumed.
        // Later input stays queued for a later call.
        while (!this.queuedInputBuffers.isEmpty() && this.queuedInputBuffers.first().timeUs <= this.playbackPositionUs) {
            SubtitleInputBuffer inputBuffer = this.queuedInputBuffers.pollFirst();
            SubtitleOutputBuffer outputBuffer;
            if (inputBuffer.isEndOfStream()) {
                outputBuffer = this.availableOutputBuffers.pollFirst();
                outputBuffer.addFlag(4);
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }
            decode(inputBuffer);
            if (isNewSubtitleDataAvailable()) {
                Subtitle decoded = createSubtitle();
                if (!inputBuffer.isDecodeOnly()) {
                    outputBuffer = this.availableOutputBuffers.pollFirst();
                    outputBuffer.setContent(inputBuffer.timeUs, decoded, 0L);
                    releaseInputBuffer(inputBuffer);
                    return outputBuffer;
                }
            }
            // Reached when isNewSubtitleDataAvailable() is false or isDecodeOnly() holds. The input
            // goes back to the pool and the loop tries the next one.
            releaseInputBuffer(inputBuffer);
        }
        return null;
    }

    public SubtitleInputBuffer dequeueInputBuffer() {
        // Only one input buffer may be out at a time, and it must come back through
        // queueInputBuffer before the next call.
        Assertions.checkState(this.dequeuedInputBuffer == null);
        if (this.availableInputBuffers.isEmpty()) {
            return null;
        }
        this.dequeuedInputBuffer = this.availableInputBuffers.pollFirst();
        return this.dequeuedInputBuffer;
    }

    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) {
        Assertions.checkArgument(inputBuffer != null);
        // The queued buffer must be exactly the one handed out by dequeueInputBuffer().
        Assertions.checkArgument(inputBuffer == this.dequeuedInputBuffer);
        this.queuedInputBuffers.add(inputBuffer);
        this.dequeuedInputBuffer = null;
    }

    @Override
    public void flush() {
        this.playbackPositionUs = 0;
        while (!this.queuedInputBuffers.isEmpty()) {
            releaseInputBuffer(this.queuedInputBuffers.pollFirst());
        }
        if (this.dequeuedInputBuffer != null) {
            releaseInputBuffer(this.dequeuedInputBuffer);
            this.dequeuedInputBuffer = null;
        }
    }

    @Override
    public void release() {
    }

    private void releaseInputBuffer(SubtitleInputBuffer inputBuffer) {
        inputBuffer.clear();
        this.availableInputBuffers.add(inputBuffer);
    }

    protected void releaseOutputBuffer(SubtitleOutputBuffer outputBuffer) {
        outputBuffer.clear();
        this.availableOutputBuffers.add(outputBuffer);
    }
}
