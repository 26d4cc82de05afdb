/*
 * Builds the socket login command from the current user ID and reads the one-byte login reply;
 * login writes nothing when the session is null.
 */
package com.neusoft.core.http.socket.client;

import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.util.LogUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

public class SystemClient {

	/**
	 * 登录长连接: 命令代码 8 + 用户ID(long)
	 * 
	 * @param session
	 */
	public static void login(IoSession session) {
		if (session != null) {
			// 10 bytes exactly: 2 for the short command code plus 8 for the long user ID.
			IoBuffer ioBuffer = IoBuffer.allocate(10);
			ioBuffer.putShort((short) 8);
			ioBuffer.putLong(UserUtil.getUserId());
			// flip sets the limit to the 10 written bytes and the position back to 0, so the whole
			// command is sent from its start.
			ioBuffer.flip();
			session.write(ioBuffer);
		}
	}

	/**
	 * 解析登录响应: 1个字节, 0 为成功
	 * 
	 * @param ioBuffer
	 * @return
	 */
	public static boolean responeLogin(IoBuffer ioBuffer) {
		// Consumes one signed byte and advances the buffer; any non-zero value, negatives
		// included, makes the method return false.
		int result = ioBuffer.get();
		LogUtil.e("SystemClient", "login result: " + result);
		if (result == 0) {
			return true;
		} else {
			return false;
		}
	}
}
