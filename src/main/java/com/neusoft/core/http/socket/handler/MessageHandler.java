package com.neusoft.core.http.socket.handler;

import com.neusoft.core.http.socket.client.SystemClient;
import com.neusoft.library.util.LogUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * SocketService 的 MINA 处理器: 连接建立时登录, 收到的每条消息(解码后从命令代码开始)
 * 交给 SocketCallBack 按命令代码分发, 连接关闭时通知 SocketService 重连。
 */
public class MessageHandler extends IoHandlerAdapter {

	public interface SocketCallBack {
		/** 连接已断开 */
		void sessionClosed();

		/** 连接已建立(登录命令已发出) */
		void sessionConnected();

		/** 收到一条消息, buffer 从 short 命令代码开始 */
		void onReceive(IoSession session, IoBuffer buffer) throws Exception;
	}

	private SocketCallBack mCallBack;

	public MessageHandler(SocketCallBack callBack) {
		this.mCallBack = callBack;
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		LogUtil.e("MessageHandler", "session opened");
		// 先登录, 登录响应(命令 8)到达后 SocketService 再登录聊天室
		SystemClient.login(session);
		mCallBack.sessionConnected();
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		mCallBack.sessionClosed();
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		mCallBack.onReceive(session, (IoBuffer) message);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		// 读写的 IOException 由 MINA 自行关闭连接, 之后走 sessionClosed
		LogUtil.e("MessageHandler", "exception: " + cause);
	}
}
