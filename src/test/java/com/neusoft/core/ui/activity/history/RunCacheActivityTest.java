package com.neusoft.core.ui.activity.history;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.db.dao.RouteInfo;
import com.neusoft.testutil.RunDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The older runs (app.db ROUTE_INFO) still to back up, as the track page opens the list. */
@RunWith(RobolectricTestRunner.class)
public class RunCacheActivityTest {

    @Before
    public void setUp() throws Exception {
        RunDb.fresh();
    }

    private static void route(String routeId, int backedUp) {
        RouteInfo route = new RouteInfo();
        route.setRouteId(routeId);
        route.setRouteInfo("{\"startTime\":1481889600,\"length\":6000,\"timespan\":1800,\"calorie\":373}");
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
    public void withNothingToBackUpItSaysSo() {
        RunCacheActivity activity = Robolectric.buildActivity(RunCacheActivity.class).setup().get();

        TextView noData = (TextView) activity.findViewById(R.id.no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("没有待上传的记录", noData.getText().toString());
    }
}
