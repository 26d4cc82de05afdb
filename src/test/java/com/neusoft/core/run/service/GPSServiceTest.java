/*
 * Drives a GPSService created by Robolectric with simulated GPS fixes and the main looper's clock,
 * then reads back what it wrote to run.db through the RunDBHelper DAOs. Each test calls runStart
 * first, sends fixes with fix(), advances time with runFor(), and may pause, resume or stop. setUp
 * resets the database, sets user 1024 and grants fine location before the service is created.
 * Fixes move north from a fixed point in 0.0009° steps, so distances come out as multiples of
 * about 100.08 m.
 */
package com.neusoft.core.run.service;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.db.KilometreAnalysis;
import com.neusoft.core.run.db.MinuteAnalysis;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.testutil.RunDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A run recorded by GPSService from location fixes: what it stores in run.db while running and at stop.
 * (The service package is instrumented so its System.currentTimeMillis follows the test clock.) */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.neusoft.core.run.service")
public class GPSServiceTest {

    /**
     * Route id passed to runStart, runStop and every DAO query, so all rows a test reads belong to
     * this one run.
     */
    private static final String ROUTE = "1001";
    /**
     * Start point of every fix; the first test checks that RunMain's start latitude equals it.
     */
    private static final double LAT = 39.9;
    private static final double LON = 116.4;
    /** 0.0009° of latitude is about 100.08 m (AMapUtils' sphere), so each fix passes one 100 m mark */
    private static final double STEP = 0.0009;

    private GPSService service;
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        // Clears run.db first, so counts such as the 12 track rows only see this test's run.
        RunDb.fresh();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        // Granted before setupService creates the service, so the permission is already in place
        // for anything the service does on creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.setupService(GPSService.class);
        // Shadow of the application's LocationManager; fix() pushes each location through it to
        // the registered listeners.
        locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Sends one GPS fix k steps north of the start (k × 100.08 m) at the given altitude and
     * accuracy, then idles the main looper. A fractional k is allowed: 0.05 gives about 5 m.
     */
    private void fix(double k, double altitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT + STEP * k);
        location.setLongitude(LON);
        location.setAltitude(altitude);
        location.setAccuracy(accuracy);
        // Wall time from the shadow clock, so fix times advance with runFor and agree with the
        // service's instrumented currentTimeMillis.
        location.setTime(ShadowSystem.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        // Runs the work the delivery posted to the main thread, so the database holds the fix
        // before the test asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by whole seconds, running every timer and delayed message
     * that falls due on the way.
     */
    private static void runFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void runStoresItsTrackAndHectometreKilometreAndMinuteAnalysis() {
        // Timeline: a fix at 0 s, fixes k = 1..11 every 30 s and 100.08 m apart, then a 13th at
        // 360 s with 80 m accuracy.
        service.runStart(ROUTE);
        fix(0, 50, 10);
        for (int k = 1; k <= 11; k++) {
            runFor(30);
            fix(k, 50 + k, 10);
        }
        runFor(30);
        fix(12, 80, 80); // accuracy over 50 m: dropped

        RunMain main = RunDBHelper.getRunMainDao().loadRunMain(ROUTE);
        assertNotNull(main);
        assertEquals(LAT, main.getSLat(), 1e-9);
        // Twelve track rows: the start fix plus the 11 accepted ones. The inaccurate 13th adds
        // none.
        assertEquals(12, RunDBHelper.getGpsTrackDao().loadGprsTrack(ROUTE).size());
        GpsTrack last = RunDBHelper.getGpsTrackDao().loadLastRunningGps(ROUTE);
        // Eleven legs of 100.08 m give 1100.88 m, checked to within half a metre.
        assertEquals(11 * 100.08, last.getTotalMileage(), 0.5);

        List<HectometreAnalysis> hms = RunDBHelper.getHectometreAnalysisDao().loadHectometreAnalysis(ROUTE);
        // Each leg crosses exactly one 100 m mark, so there are 11 rows numbered 100 to 1100.
        assertEquals(11, hms.size());
        for (int i = 0; i < hms.size(); i++) {
            HectometreAnalysis hm = hms.get(i);
            assertEquals((i + 1) * 100, hm.getHectometre().intValue());
            // Marks up to 1000 m fall in kilometre 0. The 11th mark, at 1100 m, is in kilometre 1.
            assertEquals(i < 10 ? 0 : 1, hm.getKilometre().intValue());
            assertEquals(30, hm.getDuration(), 1.5);
            assertEquals(0, hm.getStatus().intValue());
        }
        List<KilometreAnalysis> kms = RunDBHelper.getKilometreAnalysisDao().loadKilometreAnalysis(ROUTE);
        // Only kilometre 0 is complete, reached at the 10th fix. The 100.88 m of kilometre 1 gives
        // no row yet.
        assertEquals(1, kms.size());
        assertEquals(0f, kms.get(0).getKilometre(), 0);
        assertEquals(300, kms.get(0).getDuration(), 2);

        List<MinuteAnalysis> minutes = RunDBHelper.getMinuteAnalysisDao().loadMinuteAnalysis(ROUTE);
        // The clock reaches 360 s, which is six whole minutes, so the rows are numbered 1 to 6.
        assertEquals(6, minutes.size());
        float mileage = 0;
        for (int i = 0; i < minutes.size(); i++) {
            assertEquals(i + 1, minutes.get(i).getMinutes().intValue());
            mileage += minutes.get(i).getMileage();
        }
        // The minute mileages must add up to the track's total, so no distance is lost or counted
        // twice between minutes.
        assertEquals(last.getTotalMileage(), mileage, 0.5);
    }

    @Test
    public void stopSavesTheRunWithoutPausedTimeAndDistanceNorTooFastStretches() {
        // Timeline: 100 m in 30 s, a 60 s pause with 200 m moved, 100 m in 30 s after resume, 300
        // m in 10 s, 100 m in 30 s, then stop.
        service.runStart(ROUTE);
        fix(0, 50, 10);
        runFor(30);
        fix(1, 50, 10);
        service.runPause();
        runFor(60);
        fix(3, 50, 10); // 200 m walked while paused
        service.runResume();
        runFor(30);
        fix(4, 50, 10);
        runFor(10);
        fix(7, 50, 10); // 300 m in 10 s with no steps: three marks at once, all too fast
        runFor(30);
        fix(8, 50, 10);
        service.runStop(ROUTE);

        List<HectometreAnalysis> hms = RunDBHelper.getHectometreAnalysisDao().loadHectometreAnalysis(ROUTE);
        int[] status = new int[hms.size()];
        for (int i = 0; i < hms.size(); i++) {
            status[i] = hms.get(i).getStatus();
        }
        // Six marks are counted over the 600 m run outside the pause: one at fix 1, one at fix 4,
        // three at fix 7 and one at fix 8. Only the three from fix 7 carry status 3.
        assertArrayEquals(new int[]{0, 0, 3, 3, 3, 0}, status);
        // The 10 s of the fix-7 leg are split evenly over its three marks, 10/3 s each.
        assertEquals(10 / 3f, hms.get(3).getDuration(), 0.01);
        RunMain main = RunDBHelper.getRunMainDao().loadRunMain(ROUTE);
        assertEquals(1, main.getStatus().intValue());
        // Mileage leaves out the 200 m moved while paused: 6 × 100.08 m.
        assertEquals(6 * 100.08, main.getMileage(), 0.5);
        // Duration is the 30 + 30 + 10 + 30 = 100 s of running; the 60 s pause is not counted.
        assertEquals(100, main.getDuration(), 2);
        // Valid mileage also drops the three status-3 hectometres: 600.48 − 300.24 = 300.24 m.
        assertEquals(3 * 100.08, main.getValidMileage(), 0.5);
        assertEquals(GPSService.RunStatus.STOP.ordinal(),
                RunDBHelper.getGpsTrackDao().loadLastGps(ROUTE).getStatus().intValue());
    }

    @Test
    public void pauseAndResumeWithinASecondAtAWholeMinuteKeepTheTimeAndOneRowAMinute() {
        // Pause and resume come at the same instant, exactly on the 60 s minute boundary.
        service.runStart(ROUTE);
        fix(0, 50, 10);
        runFor(60);
        service.runPause();
        service.runResume();
        runFor(60);
        fix(1, 50, 10);
        service.runStop(ROUTE);

        // 60 s + 60 s of running: the zero-length pause costs no time.
        assertEquals(120, RunDBHelper.getRunMainDao().loadRunMain(ROUTE).getDuration(), 2);
        List<MinuteAnalysis> minutes = RunDBHelper.getMinuteAnalysisDao().loadMinuteAnalysis(ROUTE);
        // Still two minute rows, the second numbered 2, so a pause on the boundary neither adds a
        // row nor repeats minute 1.
        assertEquals(2, minutes.size());
        assertEquals(2, minutes.get(1).getMinutes().intValue());
    }

    @Test
    public void runUnderTenMetresIsDeletedAtStop() {
        service.runStart(ROUTE);
        fix(0, 50, 10);
        runFor(5);
        fix(0.05, 50, 10); // 5 m
        // The run row exists while running, so the null after stop shows that stop removed it.
        assertNotNull(RunDBHelper.getRunMainDao().loadRunMain(ROUTE));
        service.runStop(ROUTE);

        assertNull(RunDBHelper.getRunMainDao().loadRunMain(ROUTE));
    }
}
