/*
 * Inserts a four-point track for route 2001, packs it with RunUtil.buidGpsInfo and reads the bytes
 * back with RunUtil.parseGps under route 2002. The first test checks that the point fields survive
 * the round trip and that statuses and running totals come out as the reader rebuilds them. The
 * second feeds a byte count that is not a whole number of records.
 */
package com.neusoft.core.run.utils;

import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.service.GPSService;
import com.neusoft.testutil.RunDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A run's track packed for upload (48-byte records) and read back as a download does. */
@RunWith(RobolectricTestRunner.class)
public class RunUtilTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the packed-length check below counts on route 2001 holding only
        // the four rows inserted there.
        RunDb.fresh();
    }

    /**
     * Point i lies 0.001 degrees further north, 1 m higher, 150 steps further and one minute later
     * than point i-1, so each value read back can be matched to its index. Total mileage is stored
     * as 0, so any nonzero total read back was computed by the reader.
     */
    private static GpsTrack track(int i, int status, float mileage) {
        GpsTrack gps = new GpsTrack();
        gps.setRouteId("2001");
        gps.setLatitude(39.9 + i * 0.001);
        gps.setLongitude(116.4);
        gps.setAltitude(40.0 + i);
        gps.setAccuracy(8f);
        gps.setBearing(90f);
        gps.setSteps(i * 150);
        gps.setTimestamp(1500000000000L + i * 60000L);
        gps.setStatus(status);
        gps.setMileage(mileage);
        gps.setTotalMileage(0f);
        return gps;
    }

    @Test
    public void packedTrackReadsBackWithStartStopAndRebuiltTotals() {
        int running = GPSService.RunStatus.RUNNING.ordinal();
        int start = GPSService.RunStatus.START.ordinal();
        RunDBHelper.getGpsTrackDao().insert(track(0, start, 0f));
        RunDBHelper.getGpsTrackDao().insert(track(1, running, 111f));
        RunDBHelper.getGpsTrackDao().insert(track(2, GPSService.RunStatus.PAUSE.ordinal(), 0f));
        RunDBHelper.getGpsTrackDao().insert(track(3, running, 111f));

        byte[] packed = RunUtil.buidGpsInfo("2001");
        assertEquals(4 * 48, packed.length);
        List<GpsTrack> read = RunUtil.parseGps(packed, "2002");

        assertEquals(4, read.size());
        // Totals are the running sum of segment mileage: 0, then 0+111=111, then the pause adds 0
        // so 111, then 111+111=222. The last point, stored as RUNNING, reads back as STOP.
        int[] status = {start, running, GPSService.RunStatus.PAUSE.ordinal(), GPSService.RunStatus.STOP.ordinal()};
        float[] totals = {0f, 111f, 111f, 222f};
        for (int i = 0; i < 4; i++) {
            GpsTrack gps = read.get(i);
            assertEquals("2002", gps.getRouteId());
            assertEquals(39.9 + i * 0.001, gps.getLatitude(), 1e-12);
            assertEquals(40.0 + i, gps.getAltitude(), 1e-6);
            assertEquals(i * 150, gps.getSteps().intValue());
            assertEquals(1500000000000L + i * 60000L, gps.getTimestamp().longValue());
            assertEquals(status[i], gps.getStatus().intValue());
            assertEquals(totals[i], gps.getTotalMileage(), 1e-3);
        }
    }

    @Test
    public void dataThatIsNotWholeRecordsGivesNoTrackAndNoLines() {
        assertTrue(RunUtil.parseGps(new byte[50], "2002").isEmpty());
        assertEquals(null, RunUtil.parseLatLng(new byte[50]));
    }
}
