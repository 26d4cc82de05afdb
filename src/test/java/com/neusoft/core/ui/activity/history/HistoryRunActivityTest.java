/*
 * Opens HistoryRunActivity with the extras its callers pass, then checks which period fragment it
 * shows, what it asks the server and which rows it lists. loadedList() lets the delayed auto
 * refresh fire and then waits for enough rows. lastRequestTo() finds the newest recorded request
 * to a path so that its parameters can be checked after each load. A row leads on to a run's
 * detail screen or to the next shorter period. In the offline case, cached runs are read from the
 * run database instead of the server.
 */
package com.neusoft.core.ui.activity.history;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.run.ui.activity.RunInfoCacheActivity;
import com.neusoft.core.ui.fragment.history.DayHistoryFragment;
import com.neusoft.core.ui.fragment.history.MonthHistoryFragment;
import com.neusoft.core.ui.fragment.history.WeekHistoryFragment;
import com.neusoft.core.ui.fragment.history.YearHistoryFragment;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.RunDb;
import com.neusoft.testutil.Screens;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Run history tabs as the home page and the personal space open them, filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRunActivityTest {

    /**
     * The shared test server, read for the requests each screen made.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
    }

    private static HistoryRunActivity open(Bundle extras) {
        // Only the extras matter here; no component is set on the intent.
        return Robolectric.buildActivity(HistoryRunActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    /** Waits for the list's auto refresh (posted 100 ms after start) and its reply, until it has the rows. */
    private static ListView loadedList(final HistoryRunActivity activity, final int rows) throws Exception {
        // Advances the main looper clock by 200 ms, past the 100 ms delay, so that the refresh
        // request goes out.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // The list is looked up inside whichever fragment currently holds fra_history, so it must
        // be found again after the fragment changes.
        final ListView list = (ListView) activity.findViewById(R.id.fra_history).findViewById(R.id.plv_history);
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait checks for at least the given number of rows, not exactly that many, so
                // extra rows do not stall it.
                return list.getAdapter() != null && Screens.rows(list) >= rows;
            }
        });
        return list;
    }

    private static String text(ListView list, int position, int id) {
        return Screens.text(Screens.row(list, position), id);
    }

    private StandInServer.Request lastRequestTo(String path) {
        List<StandInServer.Request> requests = server.requests();
        // Scans from the end so that the newest request is returned, since later loads reuse the
        // same path with other parameters.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        // Throwing AssertionError makes a missing request read as a test failure rather than as an
        // error.
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void todayOpensTheDayListWithTheServersRuns() throws Exception {
        Bundle extras = new Bundle();
        // is_today_history 3 opens the day fragment with the day tab selected.
        extras.putInt("is_today_history", 3);
        final HistoryRunActivity activity = open(extras);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fra_history) instanceof DayHistoryFragment);
        assertTrue(activity.findViewById(R.id.txt_tab_day).isSelected());
        ListView list = loadedList(activity, 1);
        assertEquals("5.23", text(list, 0, R.id.txt_mileage));
        assertEquals("Shanghai", text(list, 0, R.id.txt_city));
        assertEquals("05′15″", text(list, 0, R.id.txt_pace));
        // The day request is made for the logged-in user set in setUp.
        assertEquals("1024", lastRequestTo("/user/userRunHistoryOfDay.do").params.get("userId"));

        // Tapping the run opens its cached detail screen with the route id and version taken from
        // the reply.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunInfoCacheActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("61216120001024", next.getStringExtra("intent_route_id"));
        assertEquals(5, next.getIntExtra("version", 0));
    }

    @Test
    public void anotherUsersHistoryOpensOnYearsAndARowOpensItsMonths() throws Exception {
        Bundle extras = new Bundle();
        // Another user's id opens the year view, and it is also the userId that gets sent.
        extras.putLong("intent_user_id", 2048L);
        final HistoryRunActivity activity = open(extras);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fra_history) instanceof YearHistoryFragment);
        ListView list = loadedList(activity, 2); // totals and one year, below the pager header
        assertEquals("累计", text(list, 1, R.id.txt_history_date));
        assertEquals("123.45公里", text(list, 1, R.id.txt_history_mileage));
        assertEquals("2016年", text(list, 2, R.id.txt_history_date));
        StandInServer.Request years = lastRequestTo("/user/userRunHistory.do");
        assertEquals("2048", years.params.get("userId"));
        // Type 3 asks for years; the month load below sends 2, and the week test sends 1.
        assertEquals("3", years.params.get("type"));

        // Tapping the year row asks the index path for that year's day and switches to the month
        // fragment.
        list.performItemClick(null, 2, 0);
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentById(R.id.fra_history) instanceof MonthHistoryFragment;
            }
        });
        assertEquals("20161216", lastRequestTo("/user/userRunHistoryIndex.do").params.get("day"));
        assertTrue(activity.findViewById(R.id.txt_tab_month).isSelected());
        // Found again because the month fragment has its own list.
        list = loadedList(activity, 1);
        assertEquals("2016年12月", text(list, 0, R.id.txt_history_date));
        // This is the newest request to the years path, the one made by the month fragment.
        StandInServer.Request months = lastRequestTo("/user/userRunHistory.do");
        assertEquals("2", months.params.get("type"));
        assertEquals("4", months.params.get("sp"));
    }

    @Test
    public void weekTabListsWeeksFromTheirFirstToLastDay() throws Exception {
        HistoryRunActivity activity = open(new Bundle());
        // The first load is waited for so that the week load is the newest request when it is read
        // below.
        loadedList(activity, 2);
        activity.findViewById(R.id.txt_tab_week).performClick();
        // Runs the fragment swap started by the tab click.
        shadowOf(getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fra_history) instanceof WeekHistoryFragment);
        ListView list = loadedList(activity, 1);
        // A week row's date shows its first day in full and its last day without the year.
        assertEquals("2016.12.16-12.22", text(list, 0, R.id.txt_history_date));
        assertEquals("1", lastRequestTo("/user/userRunHistory.do").params.get("type"));
    }

    @Test
    public void offlineDayListShowsTheRunsWaitingForUpload() throws Exception {
        // Clears the run database, then saves one run for user 1024 under the same route id as the
        // server's day row.
        RunDb.fresh();
        RunDb.saveRun("61216120001024", 1024L);
        // With no active network, the day list is filled from the run database instead of the
        // server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Bundle extras = new Bundle();
        extras.putInt("is_today_history", 3);
        HistoryRunActivity activity = open(extras);

        ListView list = loadedList(activity, 1);
        assertEquals("5.23", text(list, 0, R.id.txt_mileage));
        // txt_cache is shown on the row of a run that is still waiting to be uploaded.
        assertEquals(View.VISIBLE, Screens.row(list, 0).findViewById(R.id.txt_cache).getVisibility());
    }
}
