/*
 * Static checks that throw IllegalArgumentException or IllegalStateException, with no message,
 * when the given condition is false.
 */
package com.google.android.exoplayer2.util;

// Argument and state checks.
public final class Assertions {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
