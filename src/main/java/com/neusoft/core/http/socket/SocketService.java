/*
 * Background service that keeps one MINA TCP connection to URLConst.SOCKET_IP on port 8918.
 * onCreate starts a SocketThread, which calls connectT; connectT builds the connector on first
 * use, retries until a session exists, and then starts a heartbeat thread. Decoded frames reach
 * mCallBack through MessageHandler; onReceive reads a short message id and dispatches to the
 * login, chat, location and live-start helpers. The session lives in a static field that other
 * code reads through getSession; sessionClosed clears it and starts a new connect thread unless a
 * connect loop is running or the service was destroyed.
 */
package com.neusoft.core.http.socket;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.neusoft.core.app.RxBus;
import com.neusoft.core.chat.service.ChatClient;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.http.socket.client.LiveRoomClient;
import com.neusoft.core.http.socket.client.LocationClient;
import com.neusoft.core.http.socket.client.SystemClient;
import com.neusoft.core.http.socket.codec.CmccSipcCodecFactory;
import com.neusoft.core.http.socket.entity.MemberLocation;
import com.neusoft.core.http.socket.handler.MessageHandler;
import com.neusoft.core.utils.NetworkUtil;
import com.neusoft.library.util.LogUtil;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SocketService extends Service {

	public static final String INTENT_CHAT_MSG_DATA = "msg_data";
	public static final String INTENT_MEMBER_LOCATION_DATA = "msg_member";
	/**
	 * True while connectT loops; sessionClosed and the reconnect broadcast check it before
	 * starting another connect thread.
	 */
	private boolean isConnectIng;
	/**
	 * Chat id passed to ChatClient.handlerChatMessage for incoming chat messages; it stays -1
	 * until setChatId runs.
	 */
	private static long mCurrChatId = -1;
	/**
	 * Static and shared across threads; null means disconnected, and the heartbeat thread compares
	 * it by identity.
	 */
	private static IoSession session;
	private Context mContext;
	/**
	 * Keeps the retry loop in connectT running; onDestroy clears it to stop the loop.
	 */
	private boolean mReConn = true;
	/**
	 * Location messages (id 3) reach RxBus only while this is true.
	 */
	public static boolean isLive = false;

	SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	NioSocketConnector connector;

	public static void setLiving(boolean living) {
		isLive = living;
	}

	public static void setChatId(long chatId) {
		mCurrChatId = chatId;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.e("--->SocketService Create");
		// Connecting blocks through awaitUninterruptibly and sleeps, so it runs off the main
		// thread.
		new Thread(new SocketThread()).start();
	}

	public void socketInit() {
		connector = new NioSocketConnector();
		// The codec filter sits ahead of the handler, so MessageHandler receives decoded buffers.
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CmccSipcCodecFactory()));
		connector.setConnectTimeoutCheckInterval(30);
		connector.setHandler(new MessageHandler(this.mCallBack));
		connector.getSessionConfig().setTcpNoDelay(true);
		connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, 30000);
		connector.getSessionConfig().setMinReadBufferSize(2048);
		// This is the address used by the argument-less connector.connect() in connectT.
		connector.setDefaultRemoteAddress(new InetSocketAddress(URLConst.SOCKET_IP, 8918));
	}

	SocketReceiver socketReceiver;

	/**
	 * Blocks the caller and returns only after a session is obtained or mReConn is cleared; for
	 * example, with no network it waits 15 s per pass, and after a connect failure it waits 10 s
	 * per pass.
	 */
	public void connectT() {
		if (this.connector != null) {
			this.mReConn = true;
			LogUtil.e("--->socket conn");
			// Retry until a session is established
			while (this.mReConn) {
				try {
					this.isConnectIng = true;
					// Without network, it sleeps 15 s and loops again without calling connect.
					if (!NetworkUtil.hasNetwork(this)) {
						try {
							Thread.sleep(15000L);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						LogUtil.e("连接服务端    host : port  失败,,时间:" + this.sd.format(new Date()) + ", 网络异常,");
					} else {
						ConnectFuture future = this.connector.connect();
						// Blocks until the attempt ends; on failure, getSession throws
						// RuntimeIoException, which the catch below handles.
						future.awaitUninterruptibly();
						session = future.getSession();
						if (session != null) {
							// One heartbeat thread is started per established session. It stops
							// once the session field no longer holds that session.
							sendHeat();
							this.isConnectIng = false;
							LogUtil.e("连接服务端 host : port[成功],,时间:" + this.sd.format(new Date()));
							this.mReConn = false;
							return;
						}
					}
				} catch (RuntimeIoException e) {
					LogUtil.e("连接服务端    host : port  失败,,时间:" + this.sd.format(new Date())
							+ ", 连接MSG异常,请检查MSG端口、IP是否正确,MSG服务是否启动,异常内容:" + e.getMessage());
					try {
						Thread.sleep(10000L);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				} catch (Exception ex) {
				}
			}
		} else {
			// Builds the connector lazily, then recurses once, this time taking the non-null
			// branch.
			socketInit();
			connectT();
		}
	}

	class SocketReceiver extends BroadcastReceiver {
		SocketReceiver() {
		}

		public void onReceive(Context context, Intent intent) {
			if ("action_start_receive_friendlocation".equals(intent.getAction())) {
				// Passes the current static session, which is null while disconnected.
				LocationClient.sendStartReceiveLocaCMD(session);
				return;
			}
			if ("action_stop_receive_friendlocation".equals(intent.getAction())) {
				LocationClient.sendStopReceiveLocaCMD(session);
				return;
			}
			// Reconnects only when no connect loop is running; SocketThread itself also skips the
			// connect when a session already exists.
			if ("action_chat_reconnect".equals(intent.getAction()) && !SocketService.this.isConnectIng) {
				new Thread(new SocketService.SocketThread()).start();
			}
		}
	}

	/**
	 * Set by onDestroy so that sessionClosed stops reconnecting.
	 */
	boolean isClose = false;
	public MessageHandler.SocketCallBack mCallBack = new MessageHandler.SocketCallBack() {
		public void sessionClosed() {
			LogUtil.e("--->Session Closed");
			// Clearing the field also ends that session's heartbeat thread, whose loop compares
			// against it.
			session = null;
			if (!(isConnectIng) && !(isClose)) {
				new Thread(new SocketThread()).start();
			}
			sendBroadcast(new Intent("action_chat_socket_lost"));
		}

		public void sessionConnected() {
			LiveRoomClient.readLiveStopMsg(SocketService.this);
			sendBroadcast(new Intent("action_chat_socket_connect"));
		}

		@Override
		public void onReceive(IoSession session, IoBuffer buffer) throws Exception {
			LogUtil.e("SocketService", "Socket Receive Message");
			// The first two bytes are the message id, read as a big-endian signed short; for
			// example, bytes 0x01 0x42 give 322.
			int msgId = buffer.getShort();
			switch (msgId) {
			// A login response is followed by joining the chat room on the same session.
			case 8:
				SystemClient.responeLogin(buffer);
				ChatClient.loginChatRoom(session);
				break;

			case 3:
				try {
					if (isLive) {
						// Each received location is posted separately to RxBus on the io
						// scheduler; when isLive is false, the buffer is left unread.
						Observable.from(LocationClient.receiveMemberLocation(buffer))
						.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
						.subscribe(new Action1<MemberLocation>() {
							@Override
							public void call(final MemberLocation memberLocation) {
								RxBus.getInstance().post("action_receive_friendlocation",memberLocation);
							}
							 
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				break;

			// Ids 29 and 31 both broadcast the next byte as the live-start status.
			case 29:
				sendResultByStart(buffer.get());
				break;

			case 261:
				ChatClient.sendMsgSuccess(mContext, buffer);
				break;
			case 31:
				sendResultByStart(buffer.get());
				break;
			case 322:
				LogUtil.e("SocketService","Receive Chat Message");
				// The sync key returned by the handler is acknowledged back to the server on the
				// same session.
				int syncKey = ChatClient.handlerChatMessage(SocketService.this, buffer, SocketService.mCurrChatId);
				ChatClient.sendChatRecieveRespone(session,syncKey);
				break;

			default:
				break;
			}
		}
	};

	public static IoSession getSession() {
		return session;
	}

	/**
	 * Several of these threads can be started, by onCreate, sessionClosed and the reconnect
	 * broadcast; each one connects only if no session exists when it runs.
	 */
	class SocketThread implements Runnable {
		@Override
		public void run() {
			LogUtil.e("---->SocketThread Run");
			if (session == null)
				connectT();
		}
	}

	private void initReceiver() {
		this.socketReceiver = new SocketReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_start_receive_friendlocation");
		filter.addAction("action_stop_receive_friendlocation");
		filter.addAction("action_chat_reconnect");
		// From API 33, RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by
		// other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(socketReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(socketReceiver, filter);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// sendResultByStart and case 261 read mContext, which is first set here.
		this.mContext = this;
		if (this.socketReceiver == null)
			initReceiver();
		// On a repeated start with a live session, the service logs into the chat room again.
		if (session != null) {
			try {
				ChatClient.loginChatRoom(session);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(socketReceiver);
		// Both flags are cleared before closing, so the sessionClosed callback and any connect
		// loop stop instead of reconnecting.
		isClose = true;
		this.mReConn = false;
		closeSession();
		if (connector != null)
			connector.dispose();
	}

	public void closeSession() {
		if (session != null)
			session.close(false);
	}

	public void loginSocket() {
	}

	// Heartbeat: writes message id 7 every 10 seconds while the session is open
	private void sendHeat() {
		// Builds the 2-byte frame for id 7; IoBuffer is big-endian by default, giving 0x00 0x07,
		// and flip is needed before reading it out.
		IoBuffer buffer = IoBuffer.allocate(2);
		buffer.putShort((short) 7);
		buffer.flip();
		byte[] heat = new byte[2];
		buffer.get(heat);
		// The captured session lets the loop stop once the static field is replaced or cleared.
		final IoSession heatSession = SocketService.session;
		new Thread(new Runnable() {
			public void run() {
				while (heatSession != null && heatSession == SocketService.session) {
					heatSession.write(IoBuffer.wrap(heat));
					try {
						Thread.sleep(10000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	/**
	 * The same string is used as the action and the extra key; a status byte such as 0xFF arrives
	 * as the int -1.
	 */
	public void sendResultByStart(int status) {
		Intent intent = new Intent("action_message_start_live");
		intent.putExtra("action_message_start_live", status);
		this.mContext.sendBroadcast(intent);
	}

}
