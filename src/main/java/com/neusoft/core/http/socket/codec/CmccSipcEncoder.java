/*
 * Turns a byte-array command into a buffer that wraps the same array, adding no header or length
 * prefix of its own.
 */
package com.neusoft.core.http.socket.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 上行编码: byte[] 命令(short 命令代码开头)原样写出。
 * IoBuffer 命令不经过这里, ProtocolCodecFilter 直接发出。
 */
public class CmccSipcEncoder extends ProtocolEncoderAdapter {

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		// Any message that is not a byte array fails here with a ClassCastException.
		byte[] data = (byte[]) message;
		out.write(IoBuffer.wrap(data));
	}
}
