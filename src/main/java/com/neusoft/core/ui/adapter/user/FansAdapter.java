/*
 * Lists the user's followers, drawing each row with FansHolder.
 */
package com.neusoft.core.ui.adapter.user;

import android.content.Context;

import com.neusoft.core.entity.user.FansEntity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.user.FansHolder;

/**
 * 粉丝列表 adapter
 */
public class FansAdapter extends CommonAdapter<FansEntity.FollowerList> {

	public FansAdapter(Context context) {
		super(context, FansHolder.class);
	}
}
