package com.pribeno.utils;

import java.util.Random;

public class RandomUtils {
    /**
     * nextInt(100) yields 0..99, so percent 30 hits on 30 of 100 values and 100 always hits.
     */
    public static boolean isPercentHit(int percent) {
        return percent > 0 && percent <= 100 &&
                new Random().nextInt(100) < percent;
    }

    /**
     * maxValue must be positive, or nextInt throws.
     */
    public static int randomInt(int maxValue) {
        return new Random().nextInt(maxValue);
    }
}
