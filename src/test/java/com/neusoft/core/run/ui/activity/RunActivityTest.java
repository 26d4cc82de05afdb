/*
 * Opens RunActivity with Robolectric, bound to a GPSService set up in the test, and drives runs
 * through its buttons, simulated fixes and the main looper's clock. It checks the screen, run.db
 * and the upload request. setUp resets run.db, sets user 1024, grants fine location, and registers
 * the service's binder so the activity's bindService connects to that same instance; tests then
 * read the run status straight from the service. Helpers open the screen, send fixes 100.08 m
 * apart, advance time, read views and press dialog buttons. runThreeLegs builds the standard 300 m
 * run.
 */
package com.neusoft.core.run.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.IntentConst;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.service.GPSService;
import com.neusoft.core.run.ui.fragment.RunStepFragment;
import com.neusoft.core.ui.dialog.share.ShareRunLiveDialog;
import com.neusoft.testutil.RunDb;
import com.neusoft.testutil.Screens;
import com.neusoft.testutil.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The run screen bound to the real GPSService: a run from start to its saved detail, and an unfinished one.
 * (The service package is instrumented so its System.currentTimeMillis follows the test clock.) */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.neusoft.core.run.service")
public class RunActivityTest {

    private GPSService service;
    private ShadowLocationManager locations;
    private RunActivity activity;

    @Before
    public void setUp() throws Exception {
        RunDb.fresh();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service = Robolectric.setupService(GPSService.class);
        // Hands the service's onBind result to any bindService for this component, so the activity
        // controls the service the test holds rather than a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GPSService.class),
                service.onBind(new Intent(app, GPSService.class)));
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /** The run screen stays subscribed to the bus; later tests get a new one. */
    @After
    public void tearDown() throws Exception {
        RunDb.fresh();
    }

    private void open() {
        activity = Robolectric.buildActivity(RunActivity.class).setup().get(); // as the home tab's run button
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Sends a GPS fix with 10 m accuracy, k steps of 0.0009° north of a fixed start (about 100.08
     * m each), and idles the main looper so the screen updates before the asserts.
     */
    private void fix(int k) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.03 + 0.0009 * k);
        location.setLongitude(121.44);
        location.setAccuracy(10);
        location.setTime(ShadowSystem.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        shadowOf(getMainLooper()).idle();
    }

    /** Most of a second past, so the run timer's tick for the last whole second (a little late each time) has run. */
    private static void runFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 900));
    }

    /** Starts at once (countdown off) and runs three legs of 100.08 m, a fix every 30.9 s. */
    private void runThreeLegs() {
        open();
        AppContext.getPreUtils().put("count_down", 0);
        activity.findViewById(R.id.img_start).performClick();
        // Fixes go out at 0, 30.9, 61.8 and 92.7 s, and each is followed by 30.9 s. The run ends
        // near 123.6 s with 300.24 m covered.
        for (int k = 0; k <= 3; k++) {
            fix(k);
            runFor(30);
        }
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return Screens.text(activity, id);
    }

    /**
     * Clicks a button of the newest AlertDialog and idles so its handler's posted work finishes.
     * The cast fails if the latest dialog is not an AlertDialog.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void runStartsAfterTheCountdownShowsItsFiguresAndOfflineSaveOpensTheDetail() {
        // The countdown is left on here, so start shows the countdown and the go text skips it.
        open();
        activity.findViewById(R.id.img_start).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.rel_countdown));
        activity.findViewById(R.id.txt_run_start_go).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, visibility(R.id.rel_countdown));
        assertEquals(GPSService.RunStatus.START, service.getRunStatus());

        fix(0);
        assertEquals(View.VISIBLE, visibility(R.id.img_pause));
        assertEquals(View.VISIBLE, visibility(R.id.img_save));
        assertEquals(View.GONE, visibility(R.id.img_start));
        runFor(30);
        fix(1);
        // One fix 100.08 m further on, 30 s later, shows as 0.10 km.
        assertEquals("0.10", text(R.id.txt_mileage_1));
        assertEquals("00:30", text(R.id.txt_time_1));
        assertEquals("04′59″", text(R.id.txt_pace)); // 30 s over 100.08 m
        ListView paces = (ListView) activity.findViewById(R.id.lv_per_km);
        assertEquals(1, paces.getAdapter().getCount());
        View speed = activity.findViewById(R.id.view_run_speed_average);
        // 100.08 m in 30 s is 3.336 m/s, or 12.01 km/h, shown to one decimal.
        assertEquals("12.0", ((TextView) speed.findViewById(R.id.txt_value)).getText().toString()); // km/h

        // Tapping the empty map area toggles between the full-screen map (info hidden, the outline
        // with its own mileage shown) and the controls.
        activity.findViewById(R.id.layout_empty_map).performClick(); // the map fills the screen
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, visibility(R.id.layout_run_info));
        assertEquals(View.VISIBLE, visibility(R.id.layout_outline));
        assertEquals("0.10", text(R.id.txt_mileage_2));
        activity.findViewById(R.id.layout_empty_map).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(R.id.layout_controller));

        activity.findViewById(R.id.img_pause).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(R.id.img_resume));
        activity.findViewById(R.id.img_resume).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(R.id.img_pause));

        // With no active network, the save is made offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.img_save).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Two seconds let the save and the detail launch run before anything is checked.
        runFor(2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunInfoActivity.class.getName(), detail.getComponent().getClassName());
        String route = activity.getRouteId();
        // The detail gets the activity's route id under intent_route_id. run.db holds that run as
        // saved (status 1) with its single 100.08 m leg.
        assertEquals(route, detail.getStringExtra("intent_route_id"));
        RunMain saved = RunDBHelper.getRunMainDao().loadRunMain(route);
        assertEquals(1, saved.getStatus().intValue());
        assertEquals(100.08, saved.getMileage(), 0.5);
    }

    @Test
    public void runSavedOnlineIsUploadedAndOpensTheDetail() throws Exception {
        // Counts the requests made so far, so the upload is looked up only among the ones this
        // test sends.
        int before = TestServer.get().requests().size();
        runThreeLegs();
        activity.findViewById(R.id.img_save).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        runFor(2);

        String body = Screens.requestAfter(before, "/run/uploadRoute.do").params.get("body");
        // The body carries 300.24 m as distance, 122 s as duration, 300 as distanceToOrigin, and
        // the track file named after the route id.
        assertTrue(body.contains("\"distance\":300."));
        assertTrue(body.contains("\"duration\":122,"));
        assertTrue(body.contains("\"distanceToOrigin\":300"));
        assertTrue(body.contains("filename=\"" + activity.getRouteId() + ".gps\""));
        // The upload flag is set asynchronously, so it is polled rather than read once.
        Screens.waitFor(() -> RunDBHelper.getRunMainDao().loadRunMain(activity.getRouteId()).getUpload() == 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunInfoActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void paceListGivesEachHundredMetresOfASteadyRunItsOwnPace() {
        runThreeLegs();

        ListView paces = (ListView) activity.findViewById(R.id.lv_per_km);
        String[] expected = {"04′59″", "05′09″", "05′09″"}; // 30 s, then 31 s a row, over 100.08 m
        // 30 s / 0.10008 km = 299.8 s/km shows as 04′59″, and 31 s gives 309.8 s/km, shown as
        // 05′09″: the seconds are cut, not rounded.
        for (int i = 0; i < 3; i++) {
            View row = paces.getAdapter().getView(i, null, paces);
            assertEquals(expected[i], ((TextView) row.findViewById(R.id.txt_spid)).getText().toString());
        }
    }

    @Test
    public void unfinishedRunIsShownAndContinuesFromItsSavedTime() {
        // The saved run (5.23 km, 27:30) is made to look unfinished: RunMain status 0 and its last
        // track point RUNNING.
        RunMain main = RunDb.saveRun("61216120001024", 1024L);
        main.setStatus(0); // the app stopped during the run
        RunDBHelper.getRunMainDao().update(main);
        GpsTrack last = RunDBHelper.getGpsTrackDao().loadLastGps("61216120001024");
        last.setStatus(GPSService.RunStatus.RUNNING.ordinal());
        RunDBHelper.getGpsTrackDao().update(last);

        // Opening the screen shows the unfinished run's figures and route id with a dialog; the
        // dialog's negative button continues the run.
        open();
        assertEquals("5.23", text(R.id.txt_mileage_1));
        assertEquals("27:30", text(R.id.txt_time_1));
        assertEquals("61216120001024", activity.getRouteId());
        press(DialogInterface.BUTTON_NEGATIVE); // 继续跑步

        assertEquals(GPSService.RunStatus.RUNNING, service.getRunStatus());
        assertEquals(View.VISIBLE, visibility(R.id.img_pause));
        assertEquals(View.VISIBLE, visibility(R.id.img_save));
        runFor(10);
        // Ten more seconds are added to the saved 27:30 instead of the timer starting from zero.
        assertEquals("27:40", text(R.id.txt_time_1));
    }

    @Test
    public void liveRunOffersToShareTheLiveRoomWithoutTheFeedButton() {
        // A live entity extra makes the screen open its share dialog at once.
        Intent live = new Intent(RuntimeEnvironment.getApplication(), RunActivity.class); // as a live room starts a live run
        live.putExtra("intent_live_entity", IntentConst.initLiveEntity("晨跑直播间", 12, 2, 501, 0, 1));
        activity = Robolectric.buildActivity(RunActivity.class, live).setup().get();
        shadowOf(getMainLooper()).idle();

        DialogFragment share = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareRunLiveDialog.class.getName());
        assertEquals(View.VISIBLE, share.getView().findViewById(R.id.txt_share_title).getVisibility());
        assertEquals(View.GONE, share.getView().findViewById(R.id.track_btn).getVisibility());
        share.getView().findViewById(R.id.qq_btn).performClick();
        shadowOf(getMainLooper()).idle();
        // Pressing qq_btn ends in its failure toast, and the dialog is dismissed.
        assertEquals("分享到QQ失败", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isAdded());
    }

    @Test
    public void stepListTurnsToTenMinuteRowsAfterTenMinutes() {
        open();
        AppContext.getPreUtils().put("count_down", 0); // countdown off: starts at once
        activity.findViewById(R.id.img_start).performClick();
        fix(0);
        // Twelve minutes and 0.9 s of running on a single fix.
        runFor(12 * 60);

        ListView steps = null;
        // Scans the added fragments for RunStepFragment. If none is found, steps stays null and
        // the count line throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RunStepFragment) {
                steps = (ListView) fragment.getView().findViewById(R.id.lv_per_km);
            }
        }
        // Past ten minutes the step list holds ten-minute rows: 12 minutes give two rows, the
        // second numbered 20.
        assertEquals(2, steps.getAdapter().getCount());
        View row = steps.getAdapter().getView(1, null, steps);
        assertEquals("20", ((TextView) row.findViewById(R.id.txt_num)).getText().toString());
    }
}
