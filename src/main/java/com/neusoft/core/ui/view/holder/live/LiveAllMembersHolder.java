/*
 * Binds one entry in a live room's full member list: an avatar whose URL is built from the
 * member's user id and avatar version, and the member's name. The base constructor inflates the
 * row and finds both views.
 */
package com.neusoft.core.ui.view.holder.live;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.http.json.live.LiveAllMembersEntity.MemberListEntity;
import com.neusoft.core.ui.adapter.live.LiveAllMembersAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 全部成员列表的一行: 头像和昵称.
 */
public class LiveAllMembersHolder extends ViewHolder<MemberListEntity> {

	private ImageView imgHead;
	private TextView txtName;

	public LiveAllMembersHolder(Context context, LiveAllMembersAdapter adapter) {
		super(context, adapter);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_live_all_members);
	}

	@Override
	protected void initViewHolder() {
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
	}

	@Override
	public void setData(int position, MemberListEntity data) {
		// Reads data.user directly, so every entry bound here must carry a non-null user.
		ImageLoaderUtil.displayHeadDefault(ImageUrlUtil.getUserHeadUrl(data.user.userId, data.user.avatarVersion), "",
				imgHead);
		txtName.setText(data.user.name);
	}
}
