/*
 * Lists the users being followed, drawing each row with AttentionHolder.
 */
package com.neusoft.core.ui.adapter.user;

import android.content.Context;

import com.neusoft.core.entity.user.AttentionEntity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.user.AttentionHolder;

/**
 * 关注列表 adapter
 */
public class AttentionAdapter extends CommonAdapter<AttentionEntity.FriendList> {

	public AttentionAdapter(Context context) {
		super(context, AttentionHolder.class);
	}
}
