package com.google.android.exoplayer2.text;

// Input buffer, ordered by its time c, then by creation so equal times stay distinct in a set.
public class h extends g implements Comparable<h> {
    private static long created;
    private final long order = created++;
    public long c;

    public boolean c() {
        return hasFlag(4);
    }

    public boolean c_() {
        return hasFlag(1);
    }

    @Override
    public int compareTo(h other) {
        int byTime = Long.compare(this.c, other.c);
        return byTime != 0 ? byTime : Long.compare(this.order, other.order);
    }
}
