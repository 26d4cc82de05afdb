/*
 * Lists chat sessions, drawing each row with ChatRoomHolder.
 */
package com.neusoft.core.ui.adapter.message;

import android.content.Context;

import com.neusoft.core.chat.db.ChatRoom;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.message.ChatRoomHolder;

/**
 * 会话列表
 */
public class ChatRoomAdapter extends CommonAdapter<ChatRoom> {

	public ChatRoomAdapter(Context context) {
		super(context, ChatRoomHolder.class);
	}

	/**
	 * 打开会话后, 该会话的未读数清零
	 */
	public void refresh(ChatRoom room) {
		// The room is changed in place, so the redraw shows a zero count only for a room object
		// held in the list.
		room.setUnReadMsg(0);
		notifyDataSetChanged();
	}
}
