package com.neusoft.core.chat.entity;

import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.service.ChatClient;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.user.UserUtil;

import org.apache.mina.core.session.IoSession;

import java.io.IOException;

/**
 * 直播间聊天消息: 构建群聊文字消息, 发送直播开始/结束提示, 重新登录聊天室.
 * 直播间聊天的 type 为 2, groupType 为 0.
 */
public class ChatMsgEntity {

	/** 直播开始提示的 conType / option */
	private static final int CON_TYPE_LIVE_START = 10;
	/** 直播结束提示的 conType / option */
	private static final int CON_TYPE_LIVE_STOP = 19;

	/**
	 * 构建当前用户发到直播间 groupId 的文字消息, 状态为发送中(2). 未保存, 未发送.
	 */
	public static ChatMessage getChatMsgWithGroup(long groupId, String content) {
		ChatMessage chat = new ChatMessage();
		chat.setChatId(System.currentTimeMillis());
		chat.setCreateId(UserUtil.getUserId());
		chat.setChatType(0);
		chat.setConType(1);
		chat.setContent(content);
		chat.setCreateName(UserUtil.getUserNickName());
		chat.setFormat(0);
		chat.setGroupId(groupId);
		chat.setGroupType(0);
		chat.setImageVersion(0);
		chat.setOption("");
		chat.setTime(DateUtil.getCurrSimpleDateFormat());
		chat.setType(2);
		chat.setUserId(UserUtil.getUserId());
		chat.setStatus(2);
		return chat;
	}

	/**
	 * 向直播间发送直播开始提示
	 */
	public static void sendLiveStartMsg(long groupId) {
		sendLiveMsg(groupId, CON_TYPE_LIVE_START, "我开始直播啦, 快来看看吧!");
	}

	/**
	 * 向直播间发送直播结束提示
	 */
	public static void sendLiveStopMsg(long groupId) {
		sendLiveMsg(groupId, CON_TYPE_LIVE_STOP, "我的直播结束了");
	}

	/**
	 * 用当前 socket 连接重新登录聊天室; 没有连接时什么也不做, 连上后 SocketService 会自行登录.
	 */
	public static void reLoginChatRoom() {
		IoSession session = SocketService.getSession();
		if (session != null) {
			try {
				ChatClient.loginChatRoom(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存并发送直播提示. 没有连接时保存为发送失败(3).
	 */
	private static void sendLiveMsg(long groupId, int conType, String content) {
		ChatMessage chat = getChatMsgWithGroup(groupId, content);
		chat.setConType(conType);
		chat.setOption(String.valueOf(conType));
		IoSession session = SocketService.getSession();
		if (session == null) {
			chat.setStatus(3);
		}
		ChatDBHelper.getChatMessageDao().insert(chat);
		if (session != null) {
			try {
				session.write(ChatClient.getTextMsgByte(chat));
			} catch (IOException e) {
				e.printStackTrace();
				ChatDBHelper.getChatMessageDao().sendMsgError(chat.getChatId());
			}
		}
	}
}
