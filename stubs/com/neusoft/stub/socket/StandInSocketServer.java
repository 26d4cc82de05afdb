/*
 * Stand-in for the app's socket server (URLConst.SOCKET_IP, port 8918; MINA): live locations and chat.
 * A small working replacement speaking the client's codec (see CmccSipcCodecFactory): client messages are a
 * short command id and its fields with no length header; server frames are int length + short id + fields,
 * written through the project's CmccSipcEncoder. It answers logins (8, 257) with ok, keeps each user's last
 * location and relays it as command 3 to the users in the same team/room and to those that asked (9, until 10),
 * answers running starts (29, 31) with a status, acknowledges each chat message to its sender (261) and relays
 * it as 322 to the target user (single chat) or to every other chat-logged-in user (it holds no group lists).
 * Every message that arrives is kept as "command userId" for tests.
 */
package com.neusoft.stub.socket;

import com.neusoft.core.http.socket.codec.CmccSipcEncoder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class StandInSocketServer {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String USER = "user", CHAT = "chat", ROOM = "room", WATCH = "watch";

    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** userId -> last location as a command 3 member: userId, lat, lng (double), speed (int), status (byte) */
    private final Map<Long, byte[]> locations = new ConcurrentHashMap<Long, byte[]>();
    private final AtomicInteger syncKey = new AtomicInteger();
    private NioSocketAcceptor acceptor;

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        acceptor = new NioSocketAcceptor();
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CmccSipcEncoder(), new UpDecoder()));
        acceptor.setHandler(new Handler());
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        return acceptor.getLocalAddress().getPort();
    }

    public void stop() {
        acceptor.unbind();
        acceptor.dispose(true);
    }

    /** What arrived so far, "command userId" each (userId from the message for 8/257, else the session's login). */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    /** Waits for a whole client message: its length follows from the command id and its fields. */
    private static class UpDecoder extends CumulativeProtocolDecoder {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
            int len = length(in);
            if (len < 0 || in.remaining() < len) {
                return false;
            }
            byte[] msg = new byte[len];
            in.get(msg);
            out.write(IoBuffer.wrap(msg));
            return true;
        }

        private static int length(IoBuffer in) throws ProtocolDecoderException {
            int p = in.position(), n = in.remaining();
            if (n < 2) {
                return -1;
            }
            short id = in.getShort(p);
            switch (id) {
            case 7: case 9: case 10:
                return 2;
            case 322:
                return 6;
            case 8: case 257:
                return 10;
            case 1:
                return 31;
            case 2:
                return n < 6 ? -1 : 6 + in.getInt(p + 2) * 29;
            case 26: case 28: case 29: case 30: case 31: case 32:
                return 38;
            case 261:
                // fixed fields, then createName, option and content, each int length + bytes
                int len = 50;
                for (int i = 0; i < 3; i++) {
                    if (n < len + 4) {
                        return -1;
                    }
                    len += 4 + in.getInt(p + len);
                }
                return len;
            default:
                throw new ProtocolDecoderException("unknown command " + id);
            }
        }
    }

    private class Handler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            IoBuffer in = (IoBuffer) message;
            short id = in.getShort();
            if (id == 8 || id == 257) {
                session.setAttribute(USER, in.getLong());
            }
            Long user = (Long) session.getAttribute(USER);
            received.add(id + " " + user);
            switch (id) {
            case 8:
            case 257:
                if (id == 257) {
                    session.setAttribute(CHAT, true);
                }
                IoBuffer ok = frame(id);
                ok.put((byte) 0);
                send(session, ok);
                break;
            case 1: // lat, lng (double), uploadTime (long), speed (float), flag (byte)
                double lat = in.getDouble(), lng = in.getDouble();
                in.getLong();
                int speed = (int) in.getFloat();
                putLocation(session, user, lat, lng, speed, in.get());
                break;
            case 2: // count, then as command 1; the last one counts
                int count = in.getInt();
                for (int i = 0; i < count; i++) {
                    lat = in.getDouble();
                    lng = in.getDouble();
                    in.getLong();
                    speed = (int) in.getFloat();
                    byte flag = in.get();
                    if (i == count - 1) {
                        putLocation(session, user, lat, lng, speed, flag);
                    }
                }
                break;
            case 9:
                session.setAttribute(WATCH, true);
                List<byte[]> others = new ArrayList<byte[]>();
                for (Map.Entry<Long, byte[]> e : locations.entrySet()) {
                    if (!e.getKey().equals(user)) {
                        others.add(e.getValue());
                    }
                }
                send(session, members(others));
                break;
            case 10:
                session.removeAttribute(WATCH);
                break;
            case 26: case 28: case 29: case 30: case 31: case 32:
                // userId (int), team/room id (long), lat, lng (double), time in seconds (long)
                in.getInt();
                session.setAttribute(ROOM, in.getLong());
                lat = in.getDouble();
                lng = in.getDouble();
                // speed carries the location time while live; 2 = stopped
                putLocation(session, user, lat, lng, (int) in.getLong(), (byte) (id == 30 || id == 32 ? 2 : 1));
                if (id == 29 || id == 31) {
                    IoBuffer status = frame(id);
                    status.put((byte) 0);
                    send(session, status);
                }
                break;
            case 261:
                chat(session, in);
                break;
            default: // 7 heartbeat, 322 receipt
                break;
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            session.closeNow();
        }
    }

    private void putLocation(IoSession from, Long user, double lat, double lng, int speed, byte status) {
        IoBuffer m = IoBuffer.allocate(29);
        m.putLong(user).putDouble(lat).putDouble(lng).putInt(speed).put(status);
        byte[] member = m.array();
        locations.put(user, member);
        byte[] out = bytes(members(Collections.singletonList(member)));
        Object room = from.getAttribute(ROOM);
        for (IoSession s : acceptor.getManagedSessions().values()) {
            if (s != from && s.getAttribute(USER) != null
                    && (s.containsAttribute(WATCH) || room != null && room.equals(s.getAttribute(ROOM)))) {
                s.write(out);
            }
        }
    }

    private static IoBuffer members(List<byte[]> list) {
        IoBuffer b = frame(3);
        b.putInt(list.size());
        for (byte[] m : list) {
            b.put(m);
        }
        return b;
    }

    /** 261: answer the sender, then relay as 322 to the target user (type 0) or the other chat users. */
    private void chat(IoSession from, IoBuffer in) {
        long clientId = in.getLong();
        int chatType = in.getInt(), type = in.getInt(), groupType = in.getInt();
        long groupId = in.getLong(), createId = in.getLong();
        int conType = in.getInt(), format = in.getInt(), imageVersion = in.getInt();
        byte[] createName = string(in), option = string(in), content = string(in);

        IoBuffer ack = frame(261);
        ack.putLong(clientId).put((byte) 0);
        send(from, ack);

        IoBuffer b = frame(322);
        b.putInt(syncKey.incrementAndGet()).putLong(clientId).putInt(chatType).putInt(type).putInt(groupType)
                .putLong(groupId).putLong(createId).putInt(conType).putInt(format).putInt(imageVersion);
        putString(b, createName);
        putString(b, option);
        putString(b, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).getBytes(UTF_8));
        putString(b, content);
        byte[] out = bytes(b);
        Object sender = from.getAttribute(USER);
        for (IoSession s : acceptor.getManagedSessions().values()) {
            Object user = s.getAttribute(USER);
            if (s != from && s.containsAttribute(CHAT)
                    && (type == 0 ? Long.valueOf(groupId).equals(user) : !user.equals(sender))) {
                s.write(out);
            }
        }
    }

    private static byte[] string(IoBuffer in) {
        byte[] b = new byte[in.getInt()];
        in.get(b);
        return b;
    }

    private static void putString(IoBuffer b, byte[] s) {
        b.putInt(s.length).put(s);
    }

    /** A server frame: int length (filled in by bytes) + short command id, fields to follow. */
    private static IoBuffer frame(int id) {
        IoBuffer b = IoBuffer.allocate(64).setAutoExpand(true);
        b.putInt(0).putShort((short) id);
        return b;
    }

    private static byte[] bytes(IoBuffer b) {
        b.putInt(0, b.position() - 4);
        b.flip();
        byte[] out = new byte[b.remaining()];
        b.get(out);
        return out;
    }

    private static void send(IoSession s, IoBuffer b) {
        s.write(bytes(b));
    }
}
