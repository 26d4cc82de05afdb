/*
 * Opens RunInfoShowActivity with the extras an older run's list passes: a route id, a user id and
 * a summary entity built by RunUIUtil.initEntity. The date, city, length, time and pace come from
 * the entity and are shown straight away. The day rank and the user name come from the server's
 * /rank/getRunDetail.do answer, so the test idles until the rank text appears. It then checks that
 * this request carried the user and route ids from the extras.
 */
package com.neusoft.core.ui.activity.run;

import android.content.Intent;
import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.Screens;
import com.neusoft.testutil.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The detail of an older run (data version under 5), as the day history and track list open it. */
@RunWith(RobolectricTestRunner.class)
public class RunInfoShowActivityTest {


    @Test
    public void showsTheListsSummaryAndTheServersRankAndName() throws Exception {
        final StandInServer server = TestServer.get();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        Bundle extras = new Bundle();
        extras.putLong("routeId", 3001L);
        extras.putLong("userId", 2048L);
        // The entity gives length 10050 and time 3000, shown as 10.05 and 50:00. The pace follows
        // as 3000 s / 10.05 = 298.5 s per kilometre, shown as 04′58″.
        extras.putSerializable("entity", RunUIUtil.initEntity(0, "Friend", 10050, 3000, 1481889600L, "3001", "Shanghai"));
        final RunInfoShowActivity activity = Robolectric.buildActivity(RunInfoShowActivity.class,
                new Intent().putExtras(extras)).setup().get();

        // The expected date is formatted with the app's own DateUtil and pattern, so the check
        // holds in any time zone.
        assertEquals(DateUtil.formatDate(1481889600L, "yyyy.MM.dd HH:mm"), Screens.text(activity, R.id.txt_date_time));
        assertEquals("Shanghai", Screens.text(activity, R.id.txt_city));
        assertEquals("10.05", Screens.text(activity, R.id.txt_length));
        assertEquals("50:00", Screens.text(activity, R.id.txt_run_time));
        assertEquals("04′58″", Screens.text(activity, R.id.txt_run_pace));
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.text(activity, R.id.txt_run_day_rank).length() > 0;
            }
        });
        assertEquals("当日排名 NO.3", Screens.text(activity, R.id.txt_run_day_rank));
        assertEquals("Runner", Screens.text(activity, R.id.txt_user_name));
        // The last matching request is kept. If none was made, request stays null and the next
        // line throws NullPointerException.
        StandInServer.Request request = null;
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equals("/rank/getRunDetail.do")) {
                request = r;
            }
        }
        assertEquals("2048", request.params.get("userId"));
        assertEquals("3001", request.params.get("routeId"));
    }
}
