/*
 * Checks ConstellationUtils.getConstellation on both sides of sign boundaries, on a month written
 * without a leading zero, and on an invalid month.
 */
package com.valrelix.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The constellation that the profile screen shows for a birthday. */
public class ConstellationUtilsTest {

    @Test
    public void signChangesOnItsFirstDayAndWrapsAtTheYearEnd() {
        // March 20 still gives the old sign; the new sign starts on March 21.
        assertEquals("双鱼座", ConstellationUtils.getConstellation("1990-03-20"));
        assertEquals("白羊座", ConstellationUtils.getConstellation("1990-03-21"));
        assertEquals("摩羯座", ConstellationUtils.getConstellation("1990-01-19"));
        // A one-digit month "1" is parsed like "01".
        assertEquals("水瓶座", ConstellationUtils.getConstellation("1990-1-20"));
        assertEquals("射手座", ConstellationUtils.getConstellation("1990-12-21"));
        // December 22 wraps to the sign that also covers January 19.
        assertEquals("摩羯座", ConstellationUtils.getConstellation("1990-12-22"));
        // Month 13 has no sign, and the result is an empty string.
        assertEquals("", ConstellationUtils.getConstellation("1990-13-01"));
    }
}
