/*
 * Checks what ChatClient.handlerChatMessage does with one received chat message: which room's
 * history the message is filed under, whether it counts as unread, and which broadcasts it sends.
 * received() builds each message body field by field, the way the handler reads it. The third
 * argument to the handler is the chat currently open: -1 leaves every message unread, while the
 * sender's own id marks the message read. setUp fixes the current user and empties both chat
 * tables, so the unread totals below start from zero. room() inserts a room before messages
 * arrive, so they have somewhere to be counted.
 */
package com.neusoft.core.chat.service;

import android.content.Intent;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.db.ChatRoom;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.PrefConst;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A received chat message (command 322, as SocketService hands it over): where it is filed and how it counts as unread. */
@RunWith(RobolectricTestRunner.class)
public class ChatClientTest {

    /**
     * Current user. A single chat the server addresses to this id is filed under its sender
     * instead.
     */
    private static final long ME = 1024L;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Before
    public void setUp() {
        // Stored messages take their userId from this preference, as the assertion on getUserId
        // checks.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, ME);
        // Both tables are cleared so that queryAllUnReadMsgNum counts only this test's messages.
        ChatDBHelper.getChatMessageDao().deleteAll();
        ChatDBHelper.getChatRoomDao().deleteAll();
    }

    /**
     * Writes a length-prefixed string: the int is the UTF-8 byte count, not the char count. For
     * example, "ok" becomes 00 00 00 02 followed by two bytes.
     */
    private static void putString(IoBuffer b, String s) {
        byte[] bytes = s.getBytes(UTF_8);
        b.putInt(bytes.length).put(bytes);
    }

    /** Command 322 after its id: syncKey, chatId, chatType, type, groupType, groupId, createId, conType, format, imageVersion, strings. */
    private static IoBuffer received(int syncKey, int type, long groupId, long createId, int conType, String content) {
        // Auto-expand lets the four strings grow the buffer past 128 bytes.
        IoBuffer b = IoBuffer.allocate(128).setAutoExpand(true);
        // nanoTime gives each message its own chatId. groupType is 1 only for type 0 (single
        // chat). format is 0 and imageVersion is 2.
        b.putInt(syncKey).putLong(System.nanoTime()).putInt(0).putInt(type).putInt(type == 0 ? 1 : 0)
                .putLong(groupId).putLong(createId).putInt(conType).putInt(0).putInt(2);
        // The four strings are read in this order: sender name, an empty string, time, content.
        putString(b, "Sender");
        putString(b, "");
        putString(b, "2015-06-10 12:00:00");
        putString(b, content);
        // The flip sets position 0 and the limit to the written length, so the handler reads
        // exactly what was written.
        return b.flip();
    }

    private static ChatRoom room(long receiverId, int type) {
        ChatRoom room = new ChatRoom(null, ME, receiverId, type, receiverId, "Room " + receiverId, 0, 3, 0L, 0, 1);
        ChatDBHelper.getChatRoomDao().insert(room);
        return room;
    }

    /**
     * Collects the action of every broadcast the application has sent so far, in the order they
     * were sent.
     */
    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void messagesOfAChatNotOpenAreUnreadAndCountedInItsRoom() {
        room(5L, 1);

        // The handler returns the syncKey it read, 41 here. -1 means no chat is open, so the
        // message is unread.
        assertEquals(41, ChatClient.handlerChatMessage(RuntimeEnvironment.getApplication(), received(41, 1, 5L, 9L, 1, "run at 7"), -1L));
        ChatClient.handlerChatMessage(RuntimeEnvironment.getApplication(), received(42, 1, 5L, 8L, 1, "ok"), -1L);

        ChatRoom stored = ChatDBHelper.getChatRoomDao().queryRoomByRecieverId(5L);
        // Both messages are counted in group room 5, even though they come from different creators
        // (9 and 8).
        assertEquals(2, (int) stored.getUnReadMsg());
        assertTrue("room moved to now", stored.getTime() > 0);
        List<ChatMessage> history = ChatDBHelper.getChatMessageDao().queryHistory(5L);
        // History is in arrival order: index 0 is the first message.
        assertEquals("run at 7", history.get(0).getContent());
        // Status 1 marks an unread message.
        assertEquals(1, (int) history.get(1).getStatus());
        assertEquals(ME, (long) history.get(1).getUserId());
        assertEquals(2, ChatDBHelper.getChatMessageDao().queryAllUnReadMsgNum());
        assertTrue(broadcasts().contains("action_chat_receive_msg"));
        assertTrue(broadcasts().contains("action_chat_unreadmsg_num"));
    }

    @Test
    public void singleChatIsFiledUnderTheSenderAndReadWhileItIsOpen() {
        room(2L, 0);

        // the server addresses a single chat to me; it belongs to the chat with its sender
        ChatClient.handlerChatMessage(RuntimeEnvironment.getApplication(), received(1, 0, ME, 2L, 1, "hi"), 2L);

        ChatMessage chat = ChatDBHelper.getChatMessageDao().queryHistory(2L).get(0);
        assertEquals("hi", chat.getContent());
        assertEquals(0, (int) chat.getStatus());
        assertEquals(0, (int) ChatDBHelper.getChatRoomDao().queryRoomByRecieverId(2L).getUnReadMsg());
        // Nothing is filed under ME, even though the message's groupId is ME.
        assertEquals(0, ChatDBHelper.getChatMessageDao().queryHistory(ME).size());
    }

    @Test
    public void liveStartAndStopNotesMarkTheSenderAsLive() {
        ChatClient.handlerChatMessage(RuntimeEnvironment.getApplication(), received(1, 2, 6L, 9L, 10, "started"), -1L);
        // Type 2 with conType 10 marks creator 9 as live.
        assertTrue(AppContext.getPreUtils().getBoolean("9_is_live", false));

        ChatClient.handlerChatMessage(RuntimeEnvironment.getApplication(), received(2, 2, 6L, 9L, 19, "stopped"), -1L);
        // The default is true here, so this passes only if conType 19 actually wrote false, not if
        // the key is missing.
        assertFalse(AppContext.getPreUtils().getBoolean("9_is_live", true));
    }
}
