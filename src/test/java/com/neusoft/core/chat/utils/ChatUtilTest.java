/*
 * Checks ChatUtil.getChatList, which reads the "chatList" array of a JSON object into ChatMessage
 * objects. The current user from preferences becomes each message's userId. Parsing stops at the
 * first entry that lacks a field, and text that is not JSON gives an empty list.
 */
package com.neusoft.core.chat.utils;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.constant.PrefConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat list JSON ("chatList") as ChatUtil turns it into messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatUtilTest {

    /**
     * Builds one complete entry. The format argument is either a "format" field with its trailing
     * comma, or an empty string that leaves the field out.
     */
    private static String entry(long chatId, String format) {
        return "{\"chatId\":" + chatId + ",\"chatType\":0,\"conType\":1,\"content\":\"text " + chatId + "\","
                + "\"createId\":2,\"createName\":\"Two\"," + format + "\"groupId\":5,\"groupType\":0,"
                + "\"imageVersion\":3,\"option\":\"\",\"time\":\"2015-06-10 12:00:00\",\"type\":1}";
    }

    @Test
    public void messagesAreReadInOrderAndBelongToTheCurrentUser() {
        // The parsed messages take this id as their userId.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);

        List<ChatMessage> list = ChatUtil.getChatList("{\"chatList\":[" + entry(1, "\"format\":2,") + ","
                + entry(2, "") + "]}");

        assertEquals(2, list.size());
        assertEquals("text 1", list.get(0).getContent());
        assertEquals(2, (int) list.get(0).getFormat());
        assertEquals(5L, (long) list.get(0).getGroupId());
        assertEquals(1024L, (long) list.get(0).getUserId());
        // a missing format counts as 0; the message is kept
        assertEquals(2L, (long) list.get(1).getChatId());
        assertEquals(0, (int) list.get(1).getFormat());
    }

    @Test
    public void aMessageMissingAFieldEndsTheListAndBadJsonGivesNone() {
        // The second entry loses its createName field.
        String broken = entry(2, "").replace("\"createName\":\"Two\",", "");

        List<ChatMessage> list = ChatUtil.getChatList("{\"chatList\":[" + entry(1, "") + "," + broken + ","
                + entry(3, "") + "]}");

        // Entry 1 is kept. Entry 3, which is valid but comes after the broken entry, is dropped
        // too.
        assertEquals(1, list.size());
        assertEquals(1L, (long) list.get(0).getChatId());
        // Unparseable text gives an empty list rather than an exception.
        assertTrue(ChatUtil.getChatList("not json").isEmpty());
    }
}
