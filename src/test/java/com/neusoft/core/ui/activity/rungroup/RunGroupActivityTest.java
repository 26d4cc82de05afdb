/*
 * Robolectric tests that open each run group screen with the intent its caller builds, wait for
 * the asynchronous answers from the StandInServer to fill titles and lists, then check what is
 * shown, which screen a tap starts and what the last request to a path carried. Before each test
 * setUp takes the shared server and stores ME under the user id preference, so the screens are
 * built after that id is in place. The helpers open, count and row hide the Robolectric lifecycle
 * and the list header and footer rows, so tests speak in data positions. waitForRows,
 * Screens.waitFor and TestServer.idleUntil poll until a condition holds, and last finds the newest
 * matching request.
 */
package com.neusoft.core.ui.activity.rungroup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.rungroup.act.AppointUserActivity;
import com.neusoft.core.ui.activity.rungroup.act.RunGroupActDetailActivity;
import com.neusoft.core.ui.activity.rungroup.detail.PhotoWallDetailActivity;
import com.neusoft.core.ui.activity.rungroup.detail.RunGroupDetailActivity;
import com.neusoft.core.ui.activity.rungroup.event.RunGroupEventDetailActivity;
import com.neusoft.core.ui.activity.rungroup.notice.NoticeWebActivity;
import com.neusoft.core.ui.activity.rungroup.settings.RunGroupMemberManagerActivity;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.Screens;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.neusoft.testutil.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Run group screens as their callers open them, filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RunGroupActivityTest {

    /**
     * The signed-in user id; opening UserRunGroupActivity with this id gives the own-groups title,
     * while any other id gives the title built from the passed user name.
     */
    private static final long ME = 1024L;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field because last() scans this server's recorded requests.
        server = TestServer.get();
        // Must be stored here, before any activity is built, because each test opens its screens
        // only after setUp.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, ME);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass replaces any component on the intent, so callers pass a bare Intent holding
        // only extras; setup() drives the lifecycle up to a resumed, visible activity, so views
        // can be found as soon as it returns.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Counts data rows only: the adapter count minus header and footer views, so an adapter of 4
     * items with 1 header and 1 footer gives 2. A missing adapter counts as 0, so polling before
     * the list is filled does not throw.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // Adds the header count so position 0 is the first data row, and builds a fresh view with
        // no recycled view to reuse.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static String title(Activity activity) {
        // Reads the title bar text through the decor view, which contains every screen's layout.
        return text(activity.getWindow().getDecorView(), R.id.txt_title_name);
    }

    private static void waitForRows(final ListView list, final int rows) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an exact count, so a list that grows past the expected size keeps the
                // wait going.
                return count(list) == rows;
            }
        });
    }

    /**
     * Returns the newest request to the exact path, or null when none has been recorded.
     */
    private StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request request : server.requests()) {
            // The loop runs to the end and overwrites found on each match, so the last recorded
            // request wins; this matters where two screens call the same path, as the event and
            // act screens both do.
            if (request.path.equals(path)) {
                found = request;
            }
        }
        return found;
    }

    @Test
    public void myRunGroupsLeadToAGroupAndItsTimeMachine() throws Exception {
        // as MoreFragment opens it
        RunGroupActivity groups = open(RunGroupActivity.class, new Intent());
        // Checked right after setup, before any server answer, since the title is set without
        // waiting for data.
        assertEquals("跑团", title(groups));
        ListView list = (ListView) groups.findViewById(R.id.plv_user_rungroup);
        waitForRows(list, 2);
        // Position 1 is the second data row, because row() skips the headers.
        assertEquals("夜跑团", text(row(list, 1), R.id.txt_name));

        // performItemClick takes a raw position that includes headers, so passing the header count
        // selects the first data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // getNextStartedActivity returns and removes the intent the click started, so each started
        // screen is seen once.
        Intent detail = shadowOf(groups).getNextStartedActivity();
        assertEquals(RunGroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default 0 makes a missing extra fail the check rather than pass by chance.
        assertEquals(31L, detail.getLongExtra("intent_rungroup_id", 0));

        // Opening the captured intent gives the detail screen exactly the extras the list passed
        // it.
        final RunGroupDetailActivity group = open(RunGroupDetailActivity.class, detail);
        // The title is replaced only once the group's answer arrives, so the test polls until it
        // changes.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title(group).equals("跑步俱乐部");
            }
        });
        assertEquals("跑步俱乐部", title(group));
        group.findViewById(R.id.txt_time_machine).performClick();
        Intent machine = shadowOf(group).getNextStartedActivity();
        assertEquals(TimeMachineActivity.class.getName(), machine.getComponent().getClassName());

        // The time machine is opened from the intent the detail screen started, again keeping its
        // extras.
        TimeMachineActivity timeMachine = open(TimeMachineActivity.class, machine);
        ListView history = (ListView) timeMachine.findViewById(R.id.plv_rungroup);
        waitForRows(history, 2);
        assertEquals("跑步俱乐部", title(timeMachine));
        assertEquals("始于2015年06月10日", text(timeMachine.getWindow().getDecorView(), R.id.txt_rungroup_date));
        assertEquals("跑团成立", text(row(history, 0), R.id.txt_name));
        assertEquals("2015年07月11日", text(row(history, 1), R.id.txt_time));
        // The time line request must carry the club id that came down the chain from the list row,
        // plus paging values start 0 and size 3, all read back as strings.
        StandInServer.Request request = last("/rungroup/getClubTimeLine.do");
        assertEquals("31", request.params.get("clubId"));
        assertEquals("0", request.params.get("start"));
        assertEquals("3", request.params.get("size"));
    }

    @Test
    public void userRunGroupsAreMineOrAnotherUsers() throws Exception {
        // as GzoneActivity opens them
        UserRunGroupActivity mine = open(UserRunGroupActivity.class,
                new Intent().putExtra("intent_user_id", ME).putExtra("intent_user_name", "Me"));
        // Opening with ME selects the own-groups title variant.
        assertEquals("我的跑团", title(mine));
        ListView myList = (ListView) mine.findViewById(R.id.plv_user_rungroup);
        waitForRows(myList, 2);
        assertEquals("跑步俱乐部", text(row(myList, 0), R.id.txt_name));
        // tap() checks that the started screen is the group detail and returns its intent.
        assertEquals(32L, tap(mine, myList, 1).getLongExtra("intent_rungroup_id", 0));

        UserRunGroupActivity others = open(UserRunGroupActivity.class,
                new Intent().putExtra("intent_user_id", 9L).putExtra("intent_user_name", "Amy"));
        // With a user id other than ME, the title is built from the passed name, "Amy" here.
        assertEquals("Amy的跑团", title(others));
        ListView otherList = (ListView) others.findViewById(R.id.plv_user_rungroup);
        waitForRows(otherList, 2);
        assertEquals("私密跑团", text(row(otherList, 1), R.id.txt_name));
        // The other user's id reaches the request as targetId.
        assertEquals("9", last("/rungroup/getRunClubsFromPersonalSpace.do").params.get("targetId"));
        assertEquals(40L, tap(others, otherList, 0).getLongExtra("intent_rungroup_id", 0));
        assertNull(tap(others, otherList, 1)); // a private group stays closed
    }

    /** What a tap on a group row opens: its detail, or nothing. */
    private static Intent tap(Activity host, ListView list, int position) {
        // Passes the built row view along with the header-adjusted raw position, so the click
        // handler gets both the view and the right item.
        list.performItemClick(row(list, position), list.getHeaderViewsCount() + position, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        // The target is checked only when something was started, so a tap that opens nothing
        // returns null for the caller to assert.
        if (next != null) {
            assertEquals(RunGroupDetailActivity.class.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    @Test
    public void appointmentListShowsTheDayAndWhoBooked() throws Exception {
        // The activity id and date are passed as extras. The date extra reaches the request as the
        // day string checked below, and the list header shows the same day.
        AppointUserActivity activity = open(AppointUserActivity.class,
                new Intent().putExtra("intent_activity_id", 55).putExtra("intent_activity_date", 1433937600L));
        ListView list = (ListView) activity.findViewById(R.id.plv_appoint);
        waitForRows(list, 2);
        assertEquals("Bob Lee", text(row(list, 1), R.id.txt_name));
        // the list header names the day
        assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith("06月10日  "));
        StandInServer.Request request = last("/rungroup/getActAppointAndSignList.do");
        assertEquals("55", request.params.get("activityId"));
        // The date param is the day of the date extra, written as year, month and day digits.
        assertEquals("20150610", request.params.get("date"));
    }

    /**
     * One member of each role 1 and 2 and two of role 3; the tests show role 1 is never listed, an
     * owner (role 1) sees the other 3, and an admin (role 2) sees only the two role 3 members.
     */
    private static final String MEMBERS = "{\"memberList\":["
            + "{\"role\":1,\"user\":{\"userId\":1,\"name\":\"Owner\"}},"
            + "{\"role\":2,\"user\":{\"userId\":12,\"name\":\"Admin\"}},"
            + "{\"role\":3,\"user\":{\"userId\":34,\"name\":\"Runner\"}},"
            + "{\"role\":3,\"user\":{\"userId\":56,\"name\":\"Walker\"}}]}";

    /**
     * Action 0 opens the delete-members screen and action 1 the name-admins screen, as the titles
     * asserted in the tests show; role is the viewer's own role.
     */
    private static Intent members(int action, int role) {
        return new Intent().putExtra("intent_rungroup_member", MEMBERS).putExtra("intent_rungroup_id", 31L)
                .putExtra(RunGroupMemberManagerActivity.INTENT_ACTION, action)
                .putExtra(RunGroupMemberManagerActivity.INTENT_ROLE, role);
    }

    @Test
    public void memberManagerDeletesTheCheckedMembersTheRoleMayRemove() throws Exception {
        final RunGroupMemberManagerActivity owner = open(RunGroupMemberManagerActivity.class, members(0, 1));
        assertEquals("删除成员", title(owner));
        ListView list = (ListView) owner.findViewById(R.id.lv_member);
        // Four members minus the role 1 entry gives 3 rows, with Admin first.
        assertEquals(3, count(list));
        assertEquals("Admin", text(row(list, 0), R.id.txt_name));
        // an admin may remove ordinary members only
        RunGroupMemberManagerActivity admin = open(RunGroupMemberManagerActivity.class, members(0, 2));
        assertEquals(2, count((ListView) admin.findViewById(R.id.lv_member)));

        ((EditText) owner.findViewById(R.id.edt_search)).setText("er");
        assertEquals(2, count(list));
        // With the filter on, position 1 is Walker, id 56.
        list.performItemClick(null, 1, 1);
        ((EditText) owner.findViewById(R.id.edt_search)).setText("");
        // After clearing the filter the full list is back and position 0 is Admin, id 12.
        list.performItemClick(null, 0, 0);
        // Walker is now row 2 of the full list and still checked, so a selection made while
        // filtered survives clearing the filter.
        assertTrue(((CheckBox) row(list, 2).findViewById(R.id.ckb_select)).isChecked());
        // The title bar's right button submits the checked members.
        owner.findViewById(R.id.lin_title_right).performClick();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last("/club/deleteClubMember.do") != null;
            }
        });
        // Both checked ids are joined with commas in list order, Admin 12 then Walker 56.
        assertEquals("12,56", last("/club/deleteClubMember.do").params.get("deleteId"));
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return owner.isFinishing();
            }
        });
        // After the delete answer the screen finishes with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(owner).getResultCode());
    }

    @Test
    public void atMostTwoAdminsAreNamed() throws Exception {
        RunGroupMemberManagerActivity activity = open(RunGroupMemberManagerActivity.class, members(1, 1));
        assertEquals("指定管理员", title(activity));
        ListView list = (ListView) activity.findViewById(R.id.lv_member);
        // the admin starts checked
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.ckb_select)).isChecked());

        // Checking Runner (34) brings the selection to two.
        list.performItemClick(null, 1, 1);
        // Checking Walker would make three, so it is refused with the toast and the count stays at
        // 2.
        list.performItemClick(null, 2, 2);
        assertEquals("最多设置2名管理员", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.getSelectCount());
        activity.findViewById(R.id.lin_title_right).performClick();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last("/rungroup/editClubManager.do") != null;
            }
        });
        StandInServer.Request request = last("/rungroup/editClubManager.do");
        assertEquals("31", request.params.get("clubId"));
        // The request carries the two admins left checked, Admin 12 and Runner 34.
        assertEquals("12,34", request.params.get("ids"));
    }

    @Test
    public void pushedEventsAndActsShowTheirPageNamedAfterThem() throws Exception {
        // as JpushReceiver's notification opens them
        final RunGroupEventDetailActivity event = open(RunGroupEventDetailActivity.class,
                new Intent().putExtra("intent_rungroup_event_id", 55L));
        // The title arrives with the event detail answer, so the test polls until it is replaced.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title(event).equals("官方马拉松");
            }
        });
        assertEquals("官方马拉松", title(event));
        WebView web = (WebView) event.findViewById(R.id.webv_event_result);
        // The page loaded in the web view comes from the event detail answer, not from the intent.
        assertEquals("http://127.0.0.1/act/101/intro.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("55", last("/rungroup/getEventDetail.do").params.get("activityId"));

        // The act detail screen calls the same event detail path, with its own id as activityId.
        open(RunGroupActDetailActivity.class, new Intent().putExtra("intent_rungroup_act_id", 56L));
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // last() already finds the earlier request for 55, so it cannot return null here;
                // the wait ends only when the newest request carries 56.
                return "56".equals(last("/rungroup/getEventDetail.do").params.get("activityId"));
            }
        });
        assertEquals("56", last("/rungroup/getEventDetail.do").params.get("activityId"));

        // as a track's web row opens a notice page
        NoticeWebActivity notice = open(NoticeWebActivity.class, new Intent()
                .putExtra("intent_web_url", "http://127.0.0.1/notice/1.html").putExtra("intent_web_title", "公告"));
        // The notice title and URL come straight from the intent extras, with no server call
        // awaited.
        assertEquals("公告", title(notice));
        assertEquals("http://127.0.0.1/notice/1.html",
                shadowOf((WebView) notice.findViewById(R.id.webv_event_result)).getLastLoadedUrl());
    }

    @Test
    public void photoWallShowsTheActivitysAlbum() throws Exception {
        // as WebFragment's pathToAlbum opens it
        PhotoWallDetailActivity activity = open(PhotoWallDetailActivity.class, new Intent().putExtra("id", 55L)
                .putExtra("name", "官方马拉松").putExtra("actType", 1));
        // The title is taken from the name extra at once.
        assertEquals("官方马拉松", title(activity));
        final GridView grid = (GridView) activity.findViewById(R.id.gv_album);
        // The album grid fills asynchronously, so the test polls until both photos are in the
        // adapter.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 2;
            }
        });
        assertEquals(2, grid.getAdapter().getCount());
        // The id extra is sent to the album list request as resId.
        assertEquals("55", last("/album/getAlbumList.do").params.get("resId"));
    }
}
