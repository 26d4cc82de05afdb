/*
 * Splits downstream socket bytes into frames: it waits until a 4-byte length prefix and the full
 * body it announces are buffered, then emits that body as its own buffer, without the prefix.
 */
package com.neusoft.core.http.socket.codec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 下行解码: int 长度 + (short 命令代码 + 内容)。
 * 不足一帧时留在累积缓冲区等下一次读取; 一次读到多帧时逐帧交出。
 */
public class CmccSipcDecoder extends CumulativeProtocolDecoder {

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		// 长度头和整帧都到齐才解码, 否则位置不动, 等更多数据
		if (!in.prefixedDataAvailable(4)) {
			// Returning false makes the cumulative decoder keep these bytes unread and call again
			// once more data arrives.
			return false;
		}
		int length = in.getInt();
		// For a prefix of 6, 4 + 6 bytes had to be present; the body is then the 2-byte command
		// code plus 4 bytes of content.
		byte[] body = new byte[length];
		in.get(body);
		// 交给处理器的缓冲区从命令代码开始
		out.write(IoBuffer.wrap(body));
		// Returning true makes the decoder call again on any leftover bytes, so several frames
		// read together are each emitted.
		return true;
	}
}
