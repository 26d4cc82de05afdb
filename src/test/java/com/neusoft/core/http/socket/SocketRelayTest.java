/*
 * Runs the relay between two socket users through one StandInSocketServer. User 1 is a real
 * SocketService; user 2 is a NioSocketConnector with the same codec and a MessageHandler that puts
 * every buffer in inbox. The USERID preference is switched to 2 while user 2 connects and then
 * back to 1, because the logins, the location report and the stored chat read it. await() watches
 * server.received() for entries such as "257 1", a command id followed by the user who sent it.
 * awaitInbox() takes what user 2 received, one command at a time.
 */
package com.neusoft.core.http.socket;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.db.ChatMessageDao;
import com.neusoft.core.chat.service.ChatClient;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.db.dao.RunLocation;
import com.neusoft.core.http.socket.client.LocationClient;
import com.neusoft.core.http.socket.codec.CmccSipcCodecFactory;
import com.neusoft.core.http.socket.entity.MemberLocation;
import com.neusoft.core.http.socket.handler.MessageHandler;
import com.neusoft.stub.socket.StandInSocketServer;
import com.neusoft.testutil.TestServer;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** User 1 runs SocketService, user 2 a connector set up the same way; the stand-in relays between them. */
@RunWith(RobolectricTestRunner.class)
public class SocketRelayTest {

    private final StandInSocketServer server = new StandInSocketServer();
    /** what user 2 received, from the command id on */
    private final List<IoBuffer> inbox = new CopyOnWriteArrayList<IoBuffer>();

    /**
     * Waits until the server has logged the entry, then asserts it, printing the whole log if it
     * is missing.
     */
    private void await(final String arrived) throws Exception {
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.received().contains(arrived);
            }
        });
        assertTrue(arrived + " in " + server.received(), server.received().contains(arrived));
    }

    /**
     * Finds a buffer whose leading short is the command id and removes it from inbox. This way the
     * two waits for command 3 get two different buffers.
     */
    private IoBuffer awaitInbox(final int id) throws Exception {
        final IoBuffer[] found = new IoBuffer[1];
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (IoBuffer b : inbox) {
                    if (b.getShort(0) == id && inbox.remove(b)) {
                        found[0] = b;
                        return true;
                    }
                }
                return false;
            }
        });
        assertTrue("command " + id + " for user 2", found[0] != null);
        // Skips the command id, so the caller reads the body from its first field.
        found[0].getShort();
        return found[0];
    }

    @Test
    public void locationAndChatAreRelayed() throws Exception {
        int port = server.start(0);
        // Set before the service starts, so its login (entry "257 1") is for user 1.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1L);
        ServiceController<SocketService> controller = Robolectric.buildService(SocketService.class).startCommand(0, 0);
        SocketService service = controller.get();
        service.socketInit();
        service.connector.setDefaultRemoteAddress(new InetSocketAddress("127.0.0.1", port));
        service.connectT();
        await("257 1");

        // User 2's login, entry "257 2", reads this value.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 2L);
        NioSocketConnector other = new NioSocketConnector();
        // The same codec as SocketService, so both sides frame and decode commands alike.
        other.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CmccSipcCodecFactory()));
        other.setHandler(new MessageHandler(new MessageHandler.SocketCallBack() {
            public void sessionClosed() {
            }

            public void sessionConnected() {
            }

            public void onReceive(IoSession session, IoBuffer buffer) {
                // Command 8 makes user 2 log into the chat room; the final check looks for that as
                // "9 2".
                if (buffer.getShort(0) == 8) {
                    ChatClient.loginChatRoom(session);
                }
                inbox.add(buffer);
            }
        }));
        IoSession session2 = other.connect(new InetSocketAddress("127.0.0.1", port)).awaitUninterruptibly().getSession();
        await("257 2");
        // Set back to user 1 for the location report and the chat SocketService stores.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1L);

        // user 2 asks for locations, user 1 reports one through SocketService's session
        LocationClient.sendStartReceiveLocaCMD(session2);
        // The first command 3 user 2 receives answers its request and starts with the int 0.
        assertEquals(0, awaitInbox(3).getInt());
        RunLocation rl = new RunLocation();
        rl.setLatitude(39.9);
        rl.setLongitude(116.4);
        rl.setSpeed(3.5f);
        rl.setUploadTime(1000L);
        LocationClient.sendMyLocation(rl);
        // The second command 3 carries the member locations, here only user 1's.
        List<MemberLocation> members = LocationClient.receiveMemberLocation(awaitInbox(3));
        assertEquals(1, members.size());
        assertEquals(1L, members.get(0).getUserId());
        assertEquals(39.9, members.get(0).getLat(), 0.01);
        assertEquals(116.4, members.get(0).getLng(), 0.01);
        // A speed of 3.5f arrives as 3.
        assertEquals(3, members.get(0).getSpeed());

        // user 2 sends user 1 a single-chat text; SocketService stores it and acknowledges it
        ChatMessage chat = new ChatMessage();
        chat.setChatId(777L);
        chat.setChatType(0);
        chat.setType(0);
        chat.setGroupType(0);
        chat.setGroupId(1L);
        chat.setCreateId(2L);
        chat.setConType(1);
        chat.setFormat(0);
        chat.setCreateName("Two");
        chat.setOption("");
        chat.setContent("hello 你好");
        session2.write(ChatClient.getTextMsgByte(chat));
        // Command 261 comes back to user 2 with the chatId and then a 0 byte.
        IoBuffer sent = awaitInbox(261);
        assertEquals(777L, sent.getLong());
        assertEquals(0, sent.get());
        // Waits for user 1's command 322 before querying the database.
        await("322 1");
        List<ChatMessage> stored = ChatDBHelper.getChatMessageDao().queryBuilder()
                .where(ChatMessageDao.Properties.ChatId.eq(777L)).list();
        assertEquals(1, stored.size());
        assertEquals("hello 你好", stored.get(0).getContent());
        // Stored with groupId 2, the sender, even though the message carried groupId 1.
        assertEquals(2L, (long) stored.get(0).getGroupId());
        assertEquals("Two", stored.get(0).getCreateName());

        // Everything is shut down before the last checks read the server's log.
        controller.destroy();
        session2.closeNow();
        other.dispose();
        service.connector.dispose();
        server.stop();
        assertTrue(server.received().contains("9 2"));
        assertTrue(server.received().contains("1 1"));
        assertTrue(server.received().contains("261 2"));
    }
}
