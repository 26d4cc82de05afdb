/*
 * Holds the server's chat room list as ChatRoom objects, the same type used by the chat database
 * package.
 */
package com.neusoft.core.entity.message;

import com.neusoft.core.chat.db.ChatRoom;
import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 服务器上的聊天室列表
 */
public class ChatListResponse extends CommonResp {

	private List<ChatRoom> chatList;

	public List<ChatRoom> getChatList() {
		return chatList;
	}

	public void setChatList(List<ChatRoom> chatList) {
		this.chatList = chatList;
	}
}
