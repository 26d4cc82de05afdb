package com.neusoft.core.chat.service;

import android.content.Context;
import android.content.Intent;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.db.ChatMessageDao;
import com.neusoft.core.chat.db.ChatRoom;
import com.neusoft.core.chat.db.ChatRoomDao;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;

/**
 * 聊天命令。字符串一律为 int 字节数 + UTF-8 字节, 数值为大端。
 * <ul>
 * <li>257 登录聊天室(上行): 用户ID(long)</li>
 * <li>261 发送消息(上行): 客户端ID(long) + chatType + type + groupType(int) + groupId + createId(long)
 * + conType + format + imageVersion(int) + createName + option(字符串) + 内容(int 字节数 + 字节:
 * 文字为 UTF-8, 图片/语音为文件内容)</li>
 * <li>261 发送结果(下行): 客户端ID(long) + 结果(byte, 0 为成功)</li>
 * <li>322 收到消息(下行): syncKey(int) + chatId(long) + chatType + type + groupType(int) + groupId +
 * createId(long) + conType + format + imageVersion(int) + createName + option + time + content(字符串);
 * 图片/语音的 content 为服务器上的地址</li>
 * <li>322 收到确认(上行): syncKey(int)</li>
 * </ul>
 */
public class ChatClient {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/** 直播开始/结束提示的 conType (见 ChatMsgEntity) */
	private static final int CON_TYPE_LIVE_START = 10;
	private static final int CON_TYPE_LIVE_STOP = 19;

	/**
	 * 登录聊天室, 之后服务器推送本用户的单聊、群聊和直播间消息(命令 322)
	 * 
	 * @param session
	 */
	public static void loginChatRoom(IoSession session) {
		if (session != null) {
			IoBuffer ioBuffer = IoBuffer.allocate(10);
			ioBuffer.putShort((short) 257);
			ioBuffer.putLong(UserUtil.getUserId());
			ioBuffer.flip();
			session.write(ioBuffer);
		}
	}

	/**
	 * 文字消息
	 */
	public static byte[] getTextMsgByte(ChatMessage chat) throws IOException {
		return getMsgByte(chat, chat.getContent().getBytes(UTF_8));
	}

	/**
	 * 图片消息, content 为本地图片路径
	 */
	public static byte[] getImageMsgByte(ChatMessage chat) throws IOException {
		return getMsgByte(chat, readFile(chat.getContent()));
	}

	/**
	 * 语音消息, content 为本地录音路径
	 */
	public static byte[] getVoiceMsgByte(ChatMessage chat) throws IOException {
		return getMsgByte(chat, readFile(chat.getContent()));
	}

	/**
	 * 命令 261, 客户端ID 为 chatId, 发送结果按它回来
	 */
	private static byte[] getMsgByte(ChatMessage chat, byte[] content) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(64 + content.length);
		DataOutputStream out = new DataOutputStream(bos);
		out.writeShort(261);
		out.writeLong(chat.getChatId());
		out.writeInt(chat.getChatType());
		out.writeInt(chat.getType());
		out.writeInt(chat.getGroupType());
		out.writeLong(chat.getGroupId());
		out.writeLong(chat.getCreateId());
		out.writeInt(chat.getConType());
		out.writeInt(chat.getFormat());
		// 接收方用它取发送人头像
		out.writeInt(UserUtil.getUserImgVersion());
		writeString(out, chat.getCreateName());
		writeString(out, chat.getOption());
		out.writeInt(content.length);
		out.write(content);
		out.flush();
		return bos.toByteArray();
	}

	private static void writeString(DataOutputStream out, String str) throws IOException {
		byte[] b = str == null ? new byte[0] : str.getBytes(UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}

	private static String getString(IoBuffer buffer) {
		byte[] b = new byte[buffer.getInt()];
		buffer.get(b);
		return new String(b, UTF_8);
	}

	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * 命令 261 的响应: 客户端ID(long) + 结果(byte, 0 为成功)。更新本地消息状态并广播
	 * action_chat_send_msg_success / action_chat_send_msg_error (extra clientId)。
	 * 
	 * @param context
	 * @param buffer
	 */
	public static void sendMsgSuccess(Context context, IoBuffer buffer) {
		long clientId = buffer.getLong();
		int result = buffer.get();
		ChatMessageDao dao = ChatDBHelper.getChatMessageDao();
		Intent intent;
		if (result == 0) {
			List<ChatMessage> list = dao.queryBuilder()
					.where(ChatMessageDao.Properties.ChatId.eq(clientId)).list();
			for (ChatMessage chat : list) {
				chat.setStatus(0);
				dao.update(chat);
			}
			intent = new Intent("action_chat_send_msg_success");
		} else {
			dao.sendMsgError(clientId);
			intent = new Intent("action_chat_send_msg_error");
		}
		intent.putExtra("clientId", clientId);
		context.sendBroadcast(intent);
	}

	/**
	 * 命令 322: 保存收到的消息并通知界面, 返回要确认的 syncKey。
	 * 单聊消息按发送人归入会话; 不是当前打开的会话(currChatId)的消息记为未读(状态 1),
	 * 否则为已读(状态 0)。直播开始/结束提示(conType 10/19)记下发送人是否在直播。
	 * 
	 * @param context
	 * @param buffer
	 * @param currChatId 当前打开的会话, 没有时为 -1
	 * @return syncKey
	 */
	public static int handlerChatMessage(Context context, IoBuffer buffer, long currChatId) {
		int syncKey = buffer.getInt();
		ChatMessage chat = new ChatMessage();
		chat.setChatId(buffer.getLong());
		chat.setChatType(buffer.getInt());
		chat.setType(buffer.getInt());
		chat.setGroupType(buffer.getInt());
		long groupId = buffer.getLong();
		long createId = buffer.getLong();
		chat.setCreateId(createId);
		chat.setConType(buffer.getInt());
		chat.setFormat(buffer.getInt());
		chat.setImageVersion(buffer.getInt());
		chat.setCreateName(getString(buffer));
		chat.setOption(getString(buffer));
		chat.setTime(getString(buffer));
		chat.setContent(getString(buffer));
		// 单聊(type 0)的会话ID是对方, 即发送人
		if (chat.getType() == 0) {
			groupId = createId;
		}
		chat.setGroupId(groupId);
		chat.setUserId(UserUtil.getUserId());
		boolean isRead = groupId == currChatId;
		chat.setStatus(isRead ? 0 : 1);
		LogUtil.e("ChatClient", "receive chat " + chat.getChatId() + " group " + groupId);

		ChatMessageDao msgDao = ChatDBHelper.getChatMessageDao();
		msgDao.insert(chat);

		if (chat.getConType() == CON_TYPE_LIVE_START) {
			AppContext.getPreUtils().put(createId + "_is_live", true);
		} else if (chat.getConType() == CON_TYPE_LIVE_STOP) {
			AppContext.getPreUtils().put(createId + "_is_live", false);
		}

		// 会话时间与未读数
		ChatRoomDao roomDao = ChatDBHelper.getChatRoomDao();
		roomDao.updateChatRoomTime(groupId);
		if (!isRead) {
			ChatRoom room = roomDao.queryRoomByRecieverId(groupId);
			if (room != null) {
				room.setUnReadMsg(msgDao.countUnReadMsg(groupId));
				roomDao.update(room);
			}
		}

		// 聊天界面刷新
		context.sendBroadcast(new Intent("action_chat_receive_msg"));
		// 会话列表刷新
		context.sendBroadcast(new Intent("action_chat_unreadmsg_num"));
		// 首页红点 / 直播间聊天提示
		Intent clubIntent = new Intent("action_message_receice_chat");
		clubIntent.putExtra("intent_club_id", groupId);
		context.sendBroadcast(clubIntent);
		// 直播中的语音互动
		Intent liveIntent = new Intent("action_living_chat_receive_msg");
		liveIntent.putExtra("chat_data", chat);
		context.sendBroadcast(liveIntent);
		return syncKey;
	}

	/**
	 * 确认收到消息: 命令代码 322 + syncKey(int)
	 * 
	 * @param session
	 * @param syncKey
	 */
	public static void sendChatRecieveRespone(IoSession session, int syncKey) {
		if (session != null) {
			IoBuffer ioBuffer = IoBuffer.allocate(6);
			ioBuffer.putShort((short) 322);
			ioBuffer.putInt(syncKey);
			ioBuffer.flip();
			session.write(ioBuffer);
		}
	}
}
