package com.neusoft.core.ui.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.db.ChatRoom;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.common.chat.ChatActivity;
import com.neusoft.library.ui.button.NeuSwitchButton;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.Screens;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.neusoft.testutil.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message screen's notice and chat tabs, a club's notices and a chat's push settings, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * User id written to preferences in setUp and used as the owner of inserted messages and
     * rooms.
     */
    private static final long ME = 1024L;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, ME);
        // Emptying both tables means row counts start only from what the test inserts plus what
        // the screens load.
        ChatDBHelper.getChatMessageDao().deleteAll();
        ChatDBHelper.getChatRoomDao().deleteAll();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass fills in the component, so both a bare new Intent and an intent taken from a
        // started activity open cls.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Data rows only: the adapter count less header and footer views, or 0 while no adapter is
     * set. A list with one header, one footer and an adapter count of 6 has 4 rows.
     */
    private static int count(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Builds the row fresh through the adapter at the header offset, so position 0 is the first
     * data row whether or not it is laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /**
     * txt_name of each data row, in adapter order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < count(list); i++) {
            names.add(text(row(list, i), R.id.txt_name));
        }
        return names;
    }

    /**
     * Waits for an exact count, not a minimum, so a missing or extra row keeps the wait going.
     */
    private static void waitForRows(final ListView list, final int rows) throws Exception {
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(list) == rows;
            }
        });
    }

    @Test
    public void noticeTabListsTheNoticesAndAClubNoticeOpensTheClubsNotices() throws Exception {
        // as HomeFragment opens it when there are new notices
        MessageActivity activity = open(MessageActivity.class, new Intent().putExtra("type", 0));
        // Extra type 0 opens the screen on the notice tab.
        assertTrue(activity.findViewById(R.id.txt_tab_notice).isSelected());

        ListView notices = (ListView) activity.findViewById(R.id.plv_notice);
        // Two notices come back: a club join request first, then a follow.
        waitForRows(notices, 2);
        View club = row(notices, 0);
        assertEquals("Nine", text(club, R.id.txt_name));
        assertEquals("申请加入跑步俱乐部", text(club, R.id.txt_content));
        assertEquals("关注了您", text(row(notices, 1), R.id.txt_content));

        // A club notice is started for result with the club id 31 in INTENT_CLUB_ID.
        club.performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ClubMessageActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(31L, next.intent.getLongExtra(ClubMessageActivity.INTENT_CLUB_ID, 0));

        // Counting requests first lets requestAfter look only at what the club screen sends.
        int before = server.requests().size();
        ClubMessageActivity clubNotices = open(ClubMessageActivity.class, next.intent);
        ListView list = (ListView) clubNotices.findViewById(R.id.lv_notification);
        waitForRows(list, 1);
        assertEquals("周六早上七点集合", text(row(list, 0), R.id.txt_name));
        // The time is matched as a pattern of date, hours and minutes rather than as an exact
        // string.
        assertTrue(text(row(list, 0), R.id.txt_time).matches("2015-06-1\\d \\d\\d:\\d\\d"));
        assertEquals("31", Screens.requestAfter(before, "/club/getClubMessage.do").params.get("clubId"));
    }

    @Test
    public void chatTabShowsTheSyncedRoomsFindsThemByFirstLettersAndOpensAChat() throws Exception {
        // A stored message is inserted before the screen opens; the activity room then shows one
        // unread message.
        ChatDBHelper.getChatMessageDao().insert(new ChatMessage(null, 1L, 0, 1, "new", 9L, "Nine", 0, 5L, 0, 0, "",
                "2015-06-10 12:00:00", 1, ME, 1));
        // Extra type 1 opens the screen on the chat tab.
        MessageActivity activity = open(MessageActivity.class, new Intent().putExtra("type", 1));
        assertTrue(activity.findViewById(R.id.txt_tab_chat).isSelected());

        ListView rooms = (ListView) activity.findViewById(R.id.lv_msg);
        waitForRows(rooms, 4);
        List<String> names = names(rooms);
        assertTrue(names.toString(), names.contains("晨跑活动"));
        assertTrue(names.contains("跑步俱乐部"));
        assertTrue(names.contains(Config.ASSISTANT_NAME));
        // the all-star live group shows only while it has unread messages
        assertFalse(names.contains("全明星直播"));
        View activityRoom = row(rooms, names.indexOf("晨跑活动"));
        assertEquals("1", text(activityRoom, R.id.txt_num));
        assertEquals(View.VISIBLE, activityRoom.findViewById(R.id.txt_num).getVisibility());
        // The club room shows its push icon.
        assertEquals(View.VISIBLE, row(rooms, names.indexOf("跑步俱乐部")).findViewById(R.id.img_push).getVisibility());

        EditText search = (EditText) activity.findViewById(R.id.edt_search);
        // Search matches first letters as well as text: pbj leaves only the club room, and the
        // Chinese text only the activity room.
        search.setText("pbj");
        assertEquals("[跑步俱乐部]", names(rooms).toString());
        search.setText("晨跑");
        assertEquals("[晨跑活动]", names(rooms).toString());
        // The clear button empties the search, bringing back all four rooms.
        activity.findViewById(R.id.img_clear).performClick();
        assertEquals(4, count(rooms));

        // Names are read again after the filter is cleared, so the index used for the click
        // matches the current adapter.
        names = names(rooms);
        // The click starts ChatActivity with resId 5, the room name followed by a count in
        // brackets, and type 1.
        rooms.performItemClick(null, names.indexOf("晨跑活动"), 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(5L, chat.getLongExtra("resId", 0));
        assertEquals("晨跑活动(12)", chat.getStringExtra("name"));
        assertEquals(1, chat.getIntExtra("type", -1));
        // Opening the chat sets the room's unread count in the database to 0.
        assertEquals(0, (int) ChatDBHelper.getChatRoomDao().queryRoomByRecieverId(5L).getUnReadMsg());
    }

    @Test
    public void pushSettingsListTheMembersAndKeepTheSwitchInTheRoom() throws Exception {
        // A room for resource 5 exists before the screen opens, so the switch has a row to update.
        ChatDBHelper.getChatRoomDao().insert(new ChatRoom(null, ME, 5L, 1, 5L, "晨跑活动", 0, 3, 0L, 0, 1));
        // as ChatActivity opens it for an activity's group chat
        MsgPushSetActivity activity = open(MsgPushSetActivity.class,
                new Intent().putExtra("isPush", 1).putExtra("resId", 5L).putExtra("type", 1));
        NeuSwitchButton push = (NeuSwitchButton) activity.findViewById(R.id.swt_set);
        assertTrue(push.isChecked());

        ListView members = (ListView) activity.findViewById(R.id.lv_member);
        // Four members load; the row check below expects the organiser at position 0.
        waitForRows(members, 4);
        // the organiser comes first, marked
        assertEquals("Bob Lee", text(row(members, 0), R.id.txt_name));
        assertEquals("活动发起人", text(row(members, 0), R.id.txt_content));
        // The tip shows the member total in brackets.
        assertEquals("活动成员(4)", ((TextView) activity.findViewById(R.id.txt_tip)).getText().toString());

        // Switching off writes isPush 0 to the stored room straight away, before leaving the
        // screen.
        push.setChecked(false);
        assertEquals(0, (int) ChatDBHelper.getChatRoomDao().queryRoomByRecieverId(5L).getIsPush());
        int before = server.requests().size();
        // Back sets result 1002 carrying the new isPush and sends setChatPushSetting with resId 5
        // and pushSetting 0.
        activity.onBackPressed();
        assertEquals(1002, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("isPush", -1));
        StandInServer.Request sent = Screens.requestAfter(before, "/message/setChatPushSetting.do");
        assertEquals("5", sent.params.get("resId"));
        assertEquals("0", sent.params.get("pushSetting"));
    }
}
