package com.google.android.exoplayer2.text;

import com.google.android.exoplayer2.decoder.Buffer;

// Input buffer, ordered by its time, then by creation so equal times stay distinct in a set.
public class SubtitleInputBuffer extends Buffer implements Comparable<SubtitleInputBuffer> {
    private static long created;
    private final long order = created++;
    public long timeUs;

    public boolean isEndOfStream() {
        return hasFlag(4);
    }

    public boolean isDecodeOnly() {
        return hasFlag(1);
    }

    @Override
    public int compareTo(SubtitleInputBuffer other) {
        int byTime = Long.compare(this.timeUs, other.timeUs);
        return byTime != 0 ? byTime : Long.compare(this.order, other.order);
    }
}
