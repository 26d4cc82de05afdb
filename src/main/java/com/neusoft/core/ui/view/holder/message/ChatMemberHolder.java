/*
 * Binds one chat group member: an avatar built from the user id alone, the nickname, and a role
 * label. A member with role 1 is labelled by the adapter's type: type 1 gives the
 * activity-initiator text and any other type the club-manager text. Every other role gets an empty
 * label.
 */
package com.neusoft.core.ui.view.holder.message;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.message.ChatMemberResp;
import com.neusoft.core.ui.adapter.message.ChatMemberAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 聊天组成员的一行: 头像, 昵称, 管理者标记.
 */
public class ChatMemberHolder extends ViewHolder<ChatMemberResp.ChatMember> {

	private ImageView imgHead;
	private TextView txtName;
	private TextView txtContent;
	private ChatMemberAdapter memberAdapter;

	public ChatMemberHolder(Context context, ChatMemberAdapter adapter) {
		super(context, adapter);
		// Kept with its concrete type for getType. It is assigned after super returns, which is
		// fine because only setData reads it.
		memberAdapter = adapter;
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_message);
	}

	@Override
	protected void initViewHolder() {
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtContent = (TextView) findViewById(R.id.txt_content);
	}

	@Override
	public void setData(int position, ChatMemberResp.ChatMember member) {
		ImageLoaderUtil.displayHeadDefault(ImageUrlUtil.getUserHeadUrl(member.getUserId()), "", imgHead);
		txtName.setText(member.getNickName());
		if (member.getRole() == 1) {
			txtContent.setText(memberAdapter.getType() == 1 ? "活动发起人" : "俱乐部管理者");
		} else {
			// The label is cleared on purpose, since a reused row would otherwise keep a previous
			// member's role text.
			txtContent.setText("");
		}
	}
}
