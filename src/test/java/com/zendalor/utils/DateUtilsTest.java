/*
 * Checks that DateUtils.getTime reads a remote clock rather than the device's own.
 */
package com.zendalor.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Against the NTP stand-in from stubs/start, whose clock runs one day ahead of this machine's. */
public class DateUtilsTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void timeComesFromTheServersClock() throws Exception {
        long ahead = DateUtils.getTime() - System.currentTimeMillis();
        // The offset must be one day, give or take one minute.
        assertTrue("offset " + ahead, Math.abs(ahead - DAY) < 60 * 1000);
    }
}
