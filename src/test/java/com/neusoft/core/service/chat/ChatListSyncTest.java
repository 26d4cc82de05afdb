/*
 * Seeds chat.db with one stored room and two messages for group 5, then runs ChatListSync against
 * the test server. It idles the main looper until the sync's handler receives a message, and only
 * then reads the database to check how the server's rooms were merged with the stored one. The
 * handler's what code is the completion signal.
 */
package com.neusoft.core.service.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.db.ChatRoom;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.fragment.message.ChatListFragment;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/** The chat room list fetched from the server (message/getChatList.do) and merged into chat.db. */
@RunWith(RobolectricTestRunner.class)
public class ChatListSyncTest {

    /**
     * User id written to preferences in setUp; the stored room, the messages and the final room
     * query all use it.
     */
    private static final long ME = 1024L;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, ME);
        // Clearing both tables first keeps the unread counts and the room total from including
        // rows left by an earlier test.
        ChatDBHelper.getChatMessageDao().deleteAll();
        ChatDBHelper.getChatRoomDao().deleteAll();
    }

    /**
     * Adds one message for the given group, owned by ME. Each call gives a separate row, and the
     * merge counts these rows per room as unread.
     */
    private static void unread(long groupId) {
        ChatDBHelper.getChatMessageDao().insert(new ChatMessage(null, System.nanoTime(), 0, 1, "new", 9L, "Nine", 0,
                groupId, 0, 0, "", "2015-06-10 12:00:00", 1, ME, 1));
    }

    @Test
    public void serverRoomsAreMergedWithTheStoredOnesAndCountTheirUnreadMessages() throws Exception {
        ChatDBHelper.getChatRoomDao().insert(new ChatRoom(null, ME, 2L, 0, 2L, "Old name", 0, 0, 100L, 5, 0));
        unread(5L);
        unread(5L);
        // -1 stands for no message yet; any what the handler receives replaces it and ends the
        // wait below.
        final AtomicInteger what = new AtomicInteger(-1);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what.set(msg.what);
            }
        };

        new ChatListSync().start(handler);
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return what.get() != -1;
            }
        });

        assertEquals(ChatListFragment.UPDATE_CHATROOMLIST, what.get());
        Map<Long, ChatRoom> rooms = new HashMap<Long, ChatRoom>();
        List<ChatRoom> stored = ChatDBHelper.getChatRoomDao().queryAllRoomByUserID(ME);
        // Rooms are keyed by receiver id for lookup. The size check runs on the list itself, so a
        // room stored twice would still fail it.
        for (ChatRoom room : stored) {
            rooms.put(room.getReceiverId(), room);
        }
        // the three of the server, the assistant and the all-star live group, each once
        assertEquals(5, stored.size());
        assertEquals("晨跑活动", rooms.get(5L).getXName());
        assertEquals(2, (int) rooms.get(5L).getUnReadMsg());
        assertEquals(12, (int) rooms.get(5L).getMemberCount());
        assertEquals(0L, (long) rooms.get(7L).getTime());
        assertEquals(Config.ASSISTANT_NAME, rooms.get(Config.ASSISTANT_ID).getXName());
        assertEquals("全明星直播", rooms.get(0L).getXName());
        // the stored room takes the server's name and picture but keeps its own time and push setting
        ChatRoom two = rooms.get(2L);
        assertEquals("Two", two.getXName());
        assertEquals(4, (int) two.getAvatarVersion());
        assertEquals(100L, (long) two.getTime());
        assertEquals(0, (int) two.getIsPush());
        assertEquals(0, (int) two.getUnReadMsg());
    }
}
