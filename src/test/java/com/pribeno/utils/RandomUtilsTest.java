/*
 * Samples RandomUtils 20000 times. isPercentHit must never hit at 0 or outside 0..100 and always
 * hit at 100, randomInt(3) must stay in 0..2, and a 1 percent chance must land near 200 hits.
 */
package com.pribeno.utils;

import org.junit.Test;

import static org.junit.Assert.*;

public class RandomUtilsTest {

    @Test
    public void percentHitAndRandomIntStayInRange() {
        int hits = 0;
        for (int i = 0; i < 20000; i++) {
            assertFalse(RandomUtils.isPercentHit(0));
            assertTrue(RandomUtils.isPercentHit(100));
            assertFalse(RandomUtils.isPercentHit(101));
            assertFalse(RandomUtils.isPercentHit(-1));
            int value = RandomUtils.randomInt(3);
            assertTrue(value >= 0 && value < 3);
            hits += RandomUtils.isPercentHit(1) ? 1 : 0;
        }
        // 1 percent of 20000 is 200 (standard deviation 14); one value too many would give 400.
        assertTrue("hits: " + hits, hits > 100 && hits < 300);
    }
}
