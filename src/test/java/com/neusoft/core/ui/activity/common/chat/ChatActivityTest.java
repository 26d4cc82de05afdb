/*
 * Drives ChatActivity, and ChatLiveActivity for a club's live chat, through Robolectric, with the
 * chat database as both input and evidence. Each test starts from the empty message and room
 * tables and the user id and nickname that setUp writes. It seeds rows with stored() or the DAOs,
 * opens the screen with an intent like singleChat(), and acts on it through send() or clicks. It
 * then reads both the rebuilt list rows from row() and the stored status from status(). The
 * connection state depends on whether a ConnectedSocket is started before the activity opens, and
 * server replies arrive either over that socket or as a buffer handed straight to ChatClient.
 */
package com.neusoft.core.ui.activity.common.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.db.ChatMessageDao;
import com.neusoft.core.chat.db.ChatRoom;
import com.neusoft.core.chat.service.ChatClient;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.http.socket.ConnectedSocket;
import com.neusoft.core.ui.activity.live.room.LivePersonActivity;
import com.neusoft.core.ui.activity.message.MsgPushSetActivity;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.Screens;
import com.neusoft.testutil.TestServer;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static com.neusoft.testutil.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen: messages stored in chat.db, and a sent text going from sending to sent or failed. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * ME is the logged-in user id that setUp writes. TWO is both the other user's id and, in a
     * single chat, the group id that messages are stored under and the resId the screen is opened
     * with.
     */
    private static final long ME = 1024L;
    private static final long TWO = 2L;

    @Before
    public void setUp() {
        // These are written before any activity opens, and the sent-message assertions expect
        // outgoing messages to carry this creator id and name.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, ME);
        AppContext.getPreUtils().put(PrefConst.PreSettingsConst.SETTINGS_NICKNAME, "Me");
        // chat.db stays open across the tests of a run
        ChatDBHelper.getChatMessageDao().deleteAll();
        ChatDBHelper.getChatRoomDao().deleteAll();
    }

    /** As GzoneActivity opens a single chat with a user. */
    private static Intent singleChat() {
        // Type 0 with resId TWO opens the one-to-one chat whose messages are stored under group id
        // TWO.
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("resId", TWO).putExtra("type", 0).putExtra("name", "Two");
    }

    private static ChatMessage stored(long groupId, long createId, String content, int status) {
        // Every row is owned by ME (the second-to-last argument) whatever its creator. The creator
        // name is chosen from createId, so ME gives "Me" and any other id gives "Two". The last
        // argument is the status that the tests later read through status().
        ChatMessage chat = new ChatMessage(null, System.nanoTime(), 0, 1, content, createId, createId == ME ? "Me" : "Two",
                0, groupId, 1, 0, "", "2015-06-10 12:00:00", 0, ME, status);
        ChatDBHelper.getChatMessageDao().insert(chat);
        return chat;
    }

    private static View row(ListView list, int position) {
        // Adapter positions count header views, so position 0 here is the first message row.
        // getView with a null convertView builds a fresh row on each call, so callers must call
        // row() again after a change to see the new state.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static int status(long chatId) {
        // Expects exactly one stored message with this chat id; if there is none, unique() returns
        // null and the getStatus() call fails.
        return ChatDBHelper.getChatMessageDao().queryBuilder()
                .where(ChatMessageDao.Properties.ChatId.eq(chatId)).unique().getStatus();
    }

    private static void send(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.edt_content)).setText(text);
        // The send click reads whatever text is already in edt_content, so setText must come
        // first.
        activity.findViewById(R.id.txt_send).performClick();
    }

    @Test
    public void opensWithTheStoredMessagesOfMineAndTheOther() {
        // The end of this test expects status 1 on the other's message and status 2 on mine to
        // become 0 and 3 once the screen has opened.
        ChatMessage other = stored(TWO, TWO, "hi from two", 1);
        ChatMessage mine = stored(TWO, ME, "hello two", 2);
        // This message is stored under group 3, so it must not show in the chat with TWO; the
        // count of 2 below checks that.
        stored(3L, 3L, "another chat", 1);

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, singleChat()).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.lv_chat);
        // Header and footer views are subtracted so that only message rows are counted.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View first = row(list, 0);
        assertEquals("hi from two", text(first, R.id.txt_context));
        assertEquals("Two", text(first, R.id.txt_name));
        // The other's row layout has no progress bar at all, so findViewById returns null rather
        // than a hidden view.
        assertTrue("the other's row has no send state", first.findViewById(R.id.prb_jdu) == null);
        View second = row(list, 1);
        assertEquals("hello two", text(second, R.id.txt_context));
        // a message left sending when the chat was last closed is shown failed, to be sent again
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_error).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.prb_jdu).getVisibility());
        // without a socket the title says so and offers a retry
        assertTrue(text(activity.getWindow().getDecorView(), R.id.txt_title_name).startsWith("失去连接"));
        // With no connection, img_action is shown as the retry and the push bell stays hidden; the
        // connected test below expects the bell to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_action).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_ispush).getVisibility());
        // opening reads the unread message
        assertEquals(0, status(other.getChatId()));
        assertEquals(3, status(mine.getChatId()));
    }

    @Test
    public void textSentWithoutAConnectionIsStoredAndShownAsFailed() {
        // The room is inserted before sending so that the send has a room to update; the room-time
        // assertion below looks it up by receiver TWO.
        ChatRoom room = new ChatRoom(null, ME, TWO, 0, TWO, "Two", 0, 0, 0L, 0, 1);
        ChatDBHelper.getChatRoomDao().insert(room);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, singleChat()).setup().get();

        send(activity, "are you running?");

        ListView list = (ListView) activity.findViewById(R.id.lv_chat);
        View row = row(list, 0);
        assertEquals("are you running?", text(row, R.id.txt_context));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_error).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.prb_jdu).getVisibility());
        // The input box is cleared once the text has been handed on, even though the text was not
        // delivered.
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_content)).getText().toString());
        // This history holds only the new message because setUp emptied the table.
        ChatMessage chat = ChatDBHelper.getChatMessageDao().queryHistory(TWO).get(0);
        assertEquals("are you running?", chat.getContent());
        // Status 3 is the failed value, the same one the first test expects for a message left
        // sending.
        assertEquals(3, (int) chat.getStatus());
        assertEquals(ME, (long) chat.getCreateId());
        assertEquals("Me", chat.getCreateName());
        assertEquals(0, (int) chat.getType());
        assertEquals(1, (int) chat.getGroupType());
        assertTrue("room moved to now", ChatDBHelper.getChatRoomDao().queryRoomByRecieverId(TWO).getTime() > 0);

        // tapping the failed mark without a connection asks the socket to reconnect
        row.findViewById(R.id.img_error).performClick();
        // Other broadcasts may be sent while the screen runs, so every recorded broadcast is
        // checked for the reconnect action, not only the last one.
        boolean reconnect = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            reconnect |= "action_chat_socket_reconnect".equals(sent.getAction());
        }
        assertTrue(reconnect);
    }

    @Test
    public void sentTextTurnsFromSendingToSentWhenTheServerAcknowledgesIt() throws Exception {
        // The socket is started before the activity so that the screen opens connected: the title
        // then shows only the name, and the push bell is visible.
        ConnectedSocket socket = new ConnectedSocket().start();
        try {
            ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, singleChat()).setup().get();
            assertEquals("Two", text(activity.getWindow().getDecorView(), R.id.txt_title_name));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.img_ispush).getVisibility());

            send(activity, "on my way");
            final ListView list = (ListView) activity.findViewById(R.id.lv_chat);
            // Right after sending, the progress bar marks the message as sending.
            assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.prb_jdu).getVisibility());
            final long chatId = ChatDBHelper.getChatMessageDao().queryHistory(TWO).get(0).getChatId();

            // Lets the app run until a freshly built row shows the progress bar gone, which
            // happens once the server's acknowledgement has come back.
            TestServer.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return row(list, 0).findViewById(R.id.prb_jdu).getVisibility() == View.GONE;
                }
            });
            View row = row(list, 0);
            assertEquals(View.GONE, row.findViewById(R.id.prb_jdu).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.img_error).getVisibility());
            // The acknowledged message is stored with status 0.
            assertEquals(0, status(chatId));
            // The socket server's record of what it received includes a 261 entry carrying the
            // sender id.
            assertTrue(socket.server.received().contains("261 " + ME));

            // the push bell opens the push settings of this chat
            activity.findViewById(R.id.img_ispush).performClick();
            // The push settings screen is opened for a result with code 1002, for this chat's
            // resId, with isPush 1.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MsgPushSetActivity.class.getName(), next.intent.getComponent().getClassName());
            assertEquals(1002, next.requestCode);
            assertEquals(TWO, next.intent.getLongExtra("resId", 0));
            assertEquals(1, next.intent.getIntExtra("isPush", 0));
        } finally {
            // Stopped in finally so that a failing assertion does not leave the socket running
            // into later tests.
            socket.stop();
        }
    }

    @Test
    public void errorResultOfTheServerMarksTheMessageFailed() {
        // Stored with status 0, so the change to 3 asserted below can only come from the reply.
        ChatMessage mine = stored(TWO, ME, "lost one", 0);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, singleChat()).setup().get();

        // SocketService hands command 261 (client id, result byte) to ChatClient
        IoBuffer reply = IoBuffer.allocate(9);
        // Nine bytes hold the 8-byte chat id and the 1-byte result. flip() sets the limit to 9 and
        // the position back to 0, so ChatClient reads from the start rather than from the end.
        reply.putLong(mine.getChatId()).put((byte) 1).flip();
        ChatClient.sendMsgSuccess(RuntimeEnvironment.getApplication(), reply);
        // Runs whatever the reply posted to the main thread before the assertions are made.
        shadowOf(Looper.getMainLooper()).idle();

        // A result byte of 1 stores the message as failed (3) and shows the error mark on its row.
        assertEquals(3, status(mine.getChatId()));
        View row = row((ListView) activity.findViewById(R.id.lv_chat), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_error).getVisibility());
    }

    @Test
    public void atSignInAGroupChatPicksTheMemberToReplyTo() throws Exception {
        // The test server is started before the member screen asks it for the room's members.
        TestServer.get();
        // as WebFragment opens an activity's group chat
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("resId", 5L).putExtra("name", "晨跑活动").putExtra("type", 1)).setup().get();
        EditText input = (EditText) chat.findViewById(R.id.edt_content);
        // Typing "@" alone starts ChatMemberActivity for a result with request code 1003.
        input.setText("@");

        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChatMemberActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1003, pick.requestCode);
        // Robolectric does not launch the started activity, so the picker is built by hand from
        // the same intent.
        ChatMemberActivity members = Robolectric.buildActivity(ChatMemberActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) members.findViewById(R.id.lv_member);
        // The members come from a server request, so the test waits until the adapter holds three
        // rows.
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getCount() == 3;
            }
        });
        // everyone but me, the organiser marked
        assertEquals(3, list.getCount());
        assertEquals("Amy", text(row(list, 0), R.id.txt_name));
        assertEquals("活动发起人", text(row(list, 1), R.id.txt_content));
        String room = null;
        // The last request to the member path wins, and its chatroomId must be the resId the group
        // chat was opened with.
        for (StandInServer.Request request : TestServer.get().requests()) {
            if (request.path.equals("/message/getChatroomMember.do")) {
                room = request.params.get("chatroomId");
            }
        }
        assertEquals("5", room);

        ((EditText) members.findViewById(R.id.edt_nick)).setText(" AM");
        assertEquals(2, list.getCount());
        assertEquals("amanda", text(row(list, 1), R.id.txt_name));
        assertEquals(View.VISIBLE, members.findViewById(R.id.btn_cancel).getVisibility());
        list.performItemClick(null, 1, 1);
        assertTrue(members.isFinishing());
        Intent picked = shadowOf(members).getResultIntent();
        assertEquals("amanda", picked.getStringExtra(ChatMemberActivity.INTENT_CHAT_MEMBER));

        // The picker's result is handed back by hand; the input then holds "@", the picked name
        // and a trailing space.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals("@amanda ", input.getText().toString());
    }

    @Test
    public void liveChatMarksWhoIsRunningLiveAndOpensTheirLiveMap() {
        // This is room 31 of type 2, which the live chat below opens by the same resId and type.
        ChatDBHelper.getChatRoomDao().insert(new ChatRoom(null, ME, 31L, 2, 31L, "跑步俱乐部", 0, 30, 0L, 0, 1));
        ChatMessage older = new ChatMessage(null, 1L, 0, 10, "我开始直播了", 9L, "Nine", 0, 31L, 0, 0, "10",
                "2015-06-10 12:00:00", 2, ME, 0);
        ChatMessage last = new ChatMessage(null, 2L, 0, 10, "我又开始直播了", 9L, "Nine", 0, 31L, 0, 0, "10",
                "2015-06-10 12:30:00", 2, ME, 0);
        ChatDBHelper.getChatMessageDao().insert(older);
        ChatDBHelper.getChatMessageDao().insert(last);
        // The key joins the creator id 9 and "_is_live", which marks that user as running live for
        // the screen.
        AppContext.getPreUtils().put("9_is_live", true);

        // as LiveRoomActivity opens its club's live chat
        ChatLiveActivity activity = Robolectric.buildActivity(ChatLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatLiveActivity.class).putExtra("resId", 31L).putExtra("name", "跑步俱乐部").putExtra("type", 2)).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.lv_chat);
        assertEquals("我开始直播了", text(row(list, 0), R.id.txt_context));
        // Of the two messages from the live user, only the later one carries the live mark.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.img_live).getVisibility());
        View live = row(list, 1);
        assertEquals(View.VISIBLE, live.findViewById(R.id.img_live).getVisibility());

        live.findViewById(R.id.img_live).performClick();
        // This start is recorded on the application's shadow. resId is the creator 9, clubid is
        // the room 31, and clubName is the name the chat was opened with.
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivePersonActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(9L, map.getLongExtra("resId", 0));
        assertEquals(31L, map.getLongExtra("clubid", 0));
        assertEquals("跑步俱乐部", map.getStringExtra("clubName"));
    }
}
