/*
 * Checks the display formats: metres become kilometres with two decimals, seconds become mm:ss or
 * hh:mm:ss, and pace is shown as minutes′seconds″ per kilometre.
 */
package com.neusoft.core.utils.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Distance, time and pace as the run screens show them (RunDataFormatUtil over RunUtil's formats). */
@RunWith(RobolectricTestRunner.class)
public class RunDataFormatUtilTest {

    @Test
    public void distanceInKilometresWithTwoDecimals() {
        assertEquals("5.23", RunDataFormatUtil.getLengthFormate(5234));
        assertEquals("0.00", RunDataFormatUtil.getLengthFormate(0));
    }

    @Test
    public void timeShowsHoursFromOneHourUpOrAlwaysWhenAsked() {
        // 125 s is 2 min 5 s. The hours part appears only from 3600 s up, unless the boolean
        // argument asks for it.
        assertEquals("02:05", RunDataFormatUtil.getTimeFormater(125));
        assertEquals("01:02:05", RunDataFormatUtil.getTimeFormater(3725));
        assertEquals("00:02:05", RunDataFormatUtil.getTimeFormater(125, true));
        assertEquals("12:00:00", RunDataFormatUtil.getTimeFormater(43200, true));
    }

    @Test
    public void paceIsMinutesAndSecondsPerKilometre() {
        // 1650 s over 5000 m is 330 s per km, which is 5′30″. A zero distance yields 00′00″.
        assertEquals("05′30″", RunDataFormatUtil.getPace(1650L, 5000));
        assertEquals("00′00″", RunDataFormatUtil.getPace(100L, 0));
        assertEquals("05′00″", RunDataFormatUtil.getPace(30.0)); // 30 s for 100 m
        // getPisu takes seconds per kilometre directly, so 725 s is 12′05″.
        assertEquals("12′05″", RunDataFormatUtil.getPisu(725));
    }
}
