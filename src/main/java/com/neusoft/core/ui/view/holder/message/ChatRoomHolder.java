/*
 * Binds one conversation row from a stored ChatRoom record. The room type picks which avatar URL
 * helper is used. Each nullable boxed field (avatar version, time, unread count, push flag) gets a
 * default before use, so a partly filled record still binds. setData sets the text or visibility
 * of every view on each bind.
 */
package com.neusoft.core.ui.view.holder.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.chat.db.ChatRoom;
import com.neusoft.core.ui.adapter.message.ChatRoomAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 会话列表的一行: 头像 (type 0 用户, 1 活动, 2 俱乐部), 名称, 最后聊天时间, 未读数, 免打扰标记.
 */
public class ChatRoomHolder extends ViewHolder<ChatRoom> {

	private ImageView imgHead;
	private TextView txtName;
	private TextView txtTime;
	private TextView txtNum;
	private ImageView imgPush;

	public ChatRoomHolder(Context context, ChatRoomAdapter adapter) {
		super(context, adapter);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_message);
	}

	@Override
	protected void initViewHolder() {
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtTime = (TextView) findViewById(R.id.txt_time);
		txtNum = (TextView) findViewById(R.id.txt_num);
		imgPush = (ImageView) findViewById(R.id.img_push);
	}

	@Override
	public void setData(int position, ChatRoom room) {
		// A missing avatar version is treated as 0.
		int version = room.getAvatarVersion() == null ? 0 : room.getAvatarVersion();
		String head;
		if (room.getType() == 0) {
			head = ImageUrlUtil.getUserHeadUrl(room.getXId(), version);
		} else if (room.getType() == 1) {
			head = ImageUrlUtil.getActivityHeadUrl(room.getXId(), version);
		} else {
			// Any type other than 0 or 1 falls back to the club avatar URL.
			head = ImageUrlUtil.getClubHeadUrl(room.getXId(), version);
		}
		ImageLoaderUtil.displayHeadDefault(head, "", imgHead);
		txtName.setText(room.getXName());
		long time = room.getTime() == null ? 0 : room.getTime();
		// A missing or zero time shows empty text instead of a formatted epoch-zero date.
		txtTime.setText(time > 0 ? DateUtil.formatDate(time, "MM-dd HH:mm") : "");
		int unRead = room.getUnReadMsg() == null ? 0 : room.getUnReadMsg();
		// The badge shows only for a count above 0. Its text is still set, for example "0", while
		// it is hidden.
		txtNum.setVisibility(unRead > 0 ? View.VISIBLE : View.GONE);
		txtNum.setText(String.valueOf(unRead));
		// The do-not-disturb icon shows only when isPush is non-null and equals 0. A null value
		// hides it.
		imgPush.setVisibility(room.getIsPush() != null && room.getIsPush() == 0 ? View.VISIBLE : View.GONE);
	}
}
