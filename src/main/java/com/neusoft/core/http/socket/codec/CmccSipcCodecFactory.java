package com.neusoft.core.http.socket.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 长连接编解码。
 * <p>
 * 上行(客户端 -> 服务器): 每条命令就是 short 命令代码 + 该命令的定长/自带长度字段的内容, 没有另外的帧头。
 * 已经是 IoBuffer 的命令(LocationClient、心跳)由 ProtocolCodecFilter 原样发出, byte[] 命令
 * (ChatClient 的聊天消息)由 {@link CmccSipcEncoder} 原样写出。
 * <p>
 * 下行(服务器 -> 客户端): int 长度 + short 命令代码 + 内容, 长度为其后字节数(含命令代码)。
 * {@link CmccSipcDecoder} 去掉长度, 把 "命令代码 + 内容" 作为一个 IoBuffer 交给 MessageHandler。
 * 所有数值为大端。
 */
public class CmccSipcCodecFactory implements ProtocolCodecFactory {

	private final CmccSipcEncoder encoder = new CmccSipcEncoder();
	private final CmccSipcDecoder decoder = new CmccSipcDecoder();

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}
}
