/*
 * Checks the screen that lists runs saved in ROUTE_INFO that still wait to be backed up, against a
 * database that is wiped before each test. Each test seeds rows through route(), builds the
 * activity with Robolectric so the list loads at creation, then reads the adapter's rows, the
 * toasts after an upload click, or the empty-state text.
 */
package com.neusoft.core.ui.activity.history;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.db.dao.RouteInfo;
import com.neusoft.testutil.RunDb;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.neusoft.testutil.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The older runs (app.db ROUTE_INFO) still to back up, as the track page opens the list. */
@RunWith(RobolectricTestRunner.class)
public class RunCacheActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from an empty database, so rows inserted by one test never show up in
        // another.
        RunDb.fresh();
    }

    private static void route(String routeId, int backedUp) {
        RouteInfo route = new RouteInfo();
        route.setRouteId(routeId);
        // Worked row: length 6000 m shows as "6.00" km, and timespan 1800 s shows as "00:30:00".
        // The pace, 1800 s / 6 km = 300 s per km, shows as 05′00″.
        route.setRouteInfo("{\"startTime\":1481889600,\"length\":6000,\"timespan\":1800,\"calorie\":373}");
        // Only the JSON info above and the backup flag are read by the assertions.
        route.setRouteLatlng(new byte[48]);
        route.setStepByte(new byte[0]);
        // 0 keeps the run pending and 1 marks it backed up, so listsTheRoutesNotBackedUp expects
        // only the row of "501".
        route.setIsBackUp(backedUp);
        AppContext.getDaoSession().getRouteInfoDao().insert(route);
    }

    @Test
    public void listsTheRoutesNotBackedUp() {
        route("501", 0);
        route("502", 1);

        RunCacheActivity activity = Robolectric.buildActivity(RunCacheActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_run_cache);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("6.00", ((TextView) row.findViewById(R.id.txt_length)).getText().toString());
        assertEquals("00:30:00", ((TextView) row.findViewById(R.id.txt_duration)).getText().toString());
        assertEquals("05′00″", ((TextView) row.findViewById(R.id.txt_pace)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void uploadOfARunWhoseAddressLookupFindsNothingReportsOnlySuccess() throws Exception {
        route("501", 0);
        TestServer.get();
        RunCacheActivity activity = Robolectric.buildActivity(RunCacheActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_run_cache);

        list.getAdapter().getView(0, null, list).findViewById(R.id.txt_upload).performClick();
        waitFor(() -> ShadowToast.showedToast("上传成功"));

        assertFalse(ShadowToast.showedToast("上传失败"));
        // After the upload is handled, no pending route is left in the table.
        assertEquals(0, AppContext.getDaoSession().getRouteInfoDao().queryAllRouteWithNoUpload().size());
    }

    @Test
    public void withNothingToBackUpItSaysSo() {
        RunCacheActivity activity = Robolectric.buildActivity(RunCacheActivity.class).setup().get();

        TextView noData = (TextView) activity.findViewById(R.id.no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("没有待上传的记录", noData.getText().toString());
    }
}
