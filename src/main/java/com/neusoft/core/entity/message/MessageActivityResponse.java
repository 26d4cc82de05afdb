/*
 * Holds club notices as MessageEntity items. Call initTime on each item before reading its
 * showTime.
 */
package com.neusoft.core.entity.message;

import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 俱乐部通知列表
 */
public class MessageActivityResponse extends CommonResp {

	private List<MessageEntity> messageList;

	public List<MessageEntity> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessageEntity> messageList) {
		this.messageList = messageList;
	}
}
