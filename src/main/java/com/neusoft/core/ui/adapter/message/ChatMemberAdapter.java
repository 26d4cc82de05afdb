/*
 * Lists chat group members with ChatMemberHolder rows. It keeps the group type given at
 * construction, which getType hands back and which has no setter.
 */
package com.neusoft.core.ui.adapter.message;

import android.content.Context;

import com.neusoft.core.entity.message.ChatMemberResp;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.message.ChatMemberHolder;

/**
 * 聊天组成员列表
 */
public class ChatMemberAdapter extends CommonAdapter<ChatMemberResp.ChatMember> {

	/** 1 活动, 其他为俱乐部 */
	private int type;

	public ChatMemberAdapter(Context context, int type) {
		super(context, ChatMemberHolder.class);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
