/*
 * Opens the run detail activities over run.db data and the test server, and checks their figures,
 * dialogs and the requests they send. The own-run tests save route 61216120001024 for user 1024
 * with RunDb.saveRun, then open RunInfoActivity or RunInfoCacheActivity with its id. The friend
 * test opens RunInfoFriendActivity for user 2048 with nothing stored and waits for the download.
 * Network results arrive asynchronously, so await idles until a condition holds and then asserts
 * it, and lastRequestTo reads what the server received.
 */
package com.neusoft.core.run.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.ui.activity.home.HomeTabActivity;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.core.ui.dialog.share.ShareRunInfoDialog;
import com.neusoft.testutil.RunDb;
import com.neusoft.testutil.Screens;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The run detail screens: one's own run from run.db, its upload, and another runner's run downloaded. */
@RunWith(RobolectricTestRunner.class)
public class RunInfoActivityTest {

    /**
     * Route id shared by every test; the friend test passes it both as a long and as a string.
     */
    private static final String ROUTE = "61216120001024";

    /**
     * Shared test server; lastRequestTo scans its request log.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        RunDb.fresh();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
    }

    /**
     * Builds the activity from an Intent carrying only the extras, takes it through setup, and
     * idles the main looper so its posted work has run.
     */
    private static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        T activity = Robolectric.buildActivity(cls, new Intent().putExtras(extras)).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }


    /**
     * Searches the request log from newest to oldest, so a repeated path gives its latest request.
     * Returns null if that path was never requested.
     */
    private StandInServer.Request lastRequestTo(String path) {
        List<StandInServer.Request> requests = server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /**
     * Lets the test server and looper run until done holds, then asserts it. If idling stops
     * first, the test fails here rather than at a later, less clear check.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        TestServer.idleUntil(done);
        assertTrue(done.call());
    }

    @Test
    public void ownRunShowsItsSummaryDescriptionAndKilometresFromTheDatabase() throws Exception {
        RunDb.saveRun(ROUTE, 1024L);
        Bundle extras = new Bundle();
        extras.putString("intent_route_id", ROUTE); // as RunActivity opens it after a run
        final RunInfoActivity activity = open(RunInfoActivity.class, extras);

        // The saved run covers 5234 m in 1650 s: 5.23 km, 27:30, and 1650 / 5.234 ≈ 315 s/km,
        // shown as 05′15″.
        assertEquals("5.23", Screens.text(activity, R.id.txt_length));
        assertEquals("27:30", Screens.text(activity, R.id.txt_run_time));
        assertEquals("05′15″", Screens.text(activity, R.id.txt_run_pace));
        assertEquals("325.3", Screens.text(activity, R.id.txt_run_calorie));
        assertEquals("Shanghai", Screens.text(activity, R.id.txt_city));
        assertEquals("Minhang", Screens.text(activity, R.id.txt_start_place));
        assertEquals("0.87", Screens.text(activity, R.id.txt_stride));
        LinearLayout kms = (LinearLayout) activity.findViewById(R.id.lin_km_rows);
        // Five whole kilometres plus the last 234 m make six rows. The last row's two 30 s
        // hectometres over 200 m give 300 s/km, shown as 05′00″.
        assertEquals(6, kms.getChildCount());
        assertEquals("05′00″", Screens.text(kms.getChildAt(5), R.id.txt_time_cost)); // last 234 m: two 30 s rows
        // The run is not yet uploaded, so the upload bar shows and the share bar is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_upload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_share).getVisibility());
        // The day rank comes from the server, so the test waits for it.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.text(activity, R.id.txt_run_day_rank).equals("当日排名 NO.3");
            }
        });

        // Back from this detail opens the home tabs and finishes the activity.
        activity.onBackPressed();
        assertEquals(HomeTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadSendsTheRunAndSwapsUploadForShare() throws Exception {
        RunDb.saveRun(ROUTE, 1024L);
        Bundle extras = new Bundle();
        extras.putString("intent_route_id", ROUTE);
        final RunInfoActivity activity = open(RunInfoActivity.class, extras);

        // The share bar appearing marks the end of the request, the reply and the screen change,
        // so the test waits on it.
        activity.findViewById(R.id.txt_upload).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.lin_share).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.lin_upload).getVisibility());
        assertEquals(1, RunDBHelper.getRunMainDao().loadRunMain(ROUTE).getUpload().intValue());
        StandInServer.Request upload = lastRequestTo("/run/uploadRoute.do");
        assertEquals(ROUTE, upload.params.get("routeId"));
        String body = upload.params.get("body");
        // 5234 m is sent as distance 5234.0 and distanceToOrigin 5200, with the track file named
        // after the route id plus .gps.
        assertTrue(body.contains("\"distance\":5234.0"));
        assertTrue(body.contains("\"distanceToOrigin\":5200"));
        assertTrue(body.contains("filename=\"" + ROUTE + ".gps\""));
    }

    @Test
    public void uploadedRunFromHistoryReportsTheMapSwitchAndGoesBackToTheList() throws Exception {
        RunMain main = RunDb.saveRun(ROUTE, 1024L);
        main.setUpload(1);
        RunDBHelper.getRunMainDao().update(main);
        Bundle extras = new Bundle();
        extras.putString("intent_route_id", ROUTE); // as the day history opens a version 5 run
        // The upload flag is set and the version is 5, so share shows in place of upload.
        extras.putInt("version", 5);
        RunInfoCacheActivity activity = open(RunInfoCacheActivity.class, extras);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_share).getVisibility());
        // Opened from history, back only finishes; no other activity is started.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Leaving sends the map visibility as 0 asynchronously, so the test waits for the request.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastRequestTo("/run/setRunMapVisible.do") != null;
            }
        });
        assertEquals("0", lastRequestTo("/run/setRunMapVisible.do").params.get("mapVisible"));
    }

    @Test
    public void friendsRunIsDownloadedAndShownWithoutOwnerActions() throws Exception {
        // Both sets of extras are given: routeId and userId as longs, intent_route_id and
        // intent_user_id as well.
        Bundle extras = new Bundle(); // as the track list opens a friend's version 5 run
        extras.putLong("routeId", Long.parseLong(ROUTE));
        extras.putLong("userId", 2048L);
        extras.putString("intent_route_id", ROUTE);
        extras.putLong("intent_user_id", 2048L);
        final RunInfoFriendActivity activity = open(RunInfoFriendActivity.class, extras);

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.text(activity, R.id.txt_length).equals("10.05");
            }
        });
        // 10.05 km and Pudong come from the downloaded run, since run.db held nothing for user
        // 2048 beforehand.
        assertEquals("Pudong", Screens.text(activity, R.id.txt_start_place));
        // the name comes with the run's detail, asked for once the downloaded run is shown
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.text(activity, R.id.txt_user_name).equals("Runner");
            }
        });
        assertEquals("Runner", Screens.text(activity, R.id.txt_user_name));
        // The download is stored under user 2048 as uploaded, with its two hectometre rows.
        RunMain saved = RunDBHelper.getRunMainDao().loadRunMain(2048L, ROUTE);
        assertEquals(1, saved.getUpload().intValue());
        assertEquals(2, RunDBHelper.getHectometreAnalysisDao().loadHectometreAnalysis(ROUTE).size());
        // The owner-only controls, the action frame and the hide-map switch, are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fra_action).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_hide_map).getVisibility());
    }

    @Test
    public void lengthWarningAndHiddenMapHintExplainThemselvesAndClose() {
        RunMain main = RunDb.saveRun(ROUTE, 1024L);
        main.setValidMileage(5000.0); // 234 m of the 5234 recorded fall off the route
        RunDBHelper.getRunMainDao().update(main);
        Bundle extras = new Bundle();
        extras.putString("intent_route_id", ROUTE);
        RunInfoActivity activity = open(RunInfoActivity.class, extras);

        activity.findViewById(R.id.img_length_error).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment length = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("illegal_length_dialog");
        // 5.234 km recorded against 5.00 km valid: the message shows 5.23, 5.00 and the 0.234 km
        // gap as 0.23.
        assertEquals("您本次记录了5.23公里，而路线长度为5.00公里，超出的部分可能是由定位偏差所造成的，偏离距离为0.23公里。",
                Screens.text(length.getView(), R.id.txt_first));
        // The shutdown button dismisses each dialog, so isAdded turns false.
        length.getView().findViewById(R.id.shutdown).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(length.isAdded());

        activity.findViewById(R.id.img_notice_hint).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment hint = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("hide_running_map_dialog");
        hint.getView().findViewById(R.id.shutdown).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(hint.isAdded());
    }

    @Test
    public void uploadedRunIsSharedToTheFeedFromTheShareDialog() throws Exception {
        RunMain main = RunDb.saveRun(ROUTE, 1024L);
        main.setUpload(1);
        RunDBHelper.getRunMainDao().update(main);
        Bundle extras = new Bundle();
        extras.putString("intent_route_id", ROUTE);
        RunInfoActivity activity = open(RunInfoActivity.class, extras);

        // The run is uploaded, so share detail opens ShareRunInfoDialog, whose track_btn shares
        // the run to the feed.
        activity.findViewById(R.id.txt_share_detail).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment share = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareRunInfoDialog.class.getName());
        share.getView().findViewById(R.id.track_btn).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The success toast appears only once the share has gone through, so the test
                // waits for it.
                return "已分享到动态".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The share request carries the route id, and the dialog has closed.
        assertEquals(ROUTE, lastRequestTo("/trace/shareByRouteW.do").params.get("routeId"));
        assertFalse(share.isAdded());
    }

    @Test
    public void tooFastStretchesAreMarkedAndListed() {
        RunDb.saveRun(ROUTE, 1024L);
        for (HectometreAnalysis hm : RunDBHelper.getHectometreAnalysisDao().loadHectometreAnalysis(ROUTE)) {
            // Hectometres 2100, 2200 and 2300 get 10 s each and status 3.
            if (hm.getHectometre() > 2000 && hm.getHectometre() <= 2300) {
                hm.setDuration(10f);
                hm.setStatus(3);
                RunDBHelper.getHectometreAnalysisDao().update(hm);
            } else if (hm.getHectometre() == 2400) { // slower, but long strides
                // The 2400 m row gets 15 s with 20 steps, a 5 m stride (100 m / 20).
                hm.setDuration(15f);
                hm.setSteps(20f);
                hm.setStatus(3);
                RunDBHelper.getHectometreAnalysisDao().update(hm);
            }
        }
        Bundle extras = new Bundle();
        extras.putString("intent_route_id", ROUTE);
        RunInfoActivity activity = open(RunInfoActivity.class, extras);

        activity.findViewById(R.id.txt_illegal).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("illegal_length_analyse_dialog");
        ListView list = (ListView) dialog.getView().findViewById(R.id.analyse_list);
        // The four status-3 rows are listed in hectometre order, starting at 2100.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2100", ((TextView) row.findViewById(R.id.length)).getText().toString());
        // 10 s per 100 m is 100 s/km, shown as 01′40″ in the row's steps field.
        assertEquals("01′40″", ((TextView) row.findViewById(R.id.steps)).getText().toString());
        View stride = list.getAdapter().getView(3, null, list);
        // The 2400 m row shows its stride instead: 5.00 with the metre unit.
        assertEquals("5.00", ((TextView) stride.findViewById(R.id.steps)).getText().toString());
        assertEquals("米", ((TextView) stride.findViewById(R.id.steps_unit)).getText().toString());
    }
}
