/*
 * Lists another user's run groups. The holder class given at construction builds and fills every
 * row.
 */
package com.neusoft.core.ui.adapter.rungroup;

import android.content.Context;

import com.neusoft.core.entity.rungroup.OtherRunGroupEntity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;

/**
 * 他人的跑团列表
 */
public class GzoneUserRunGroupAdapter extends CommonAdapter<OtherRunGroupEntity.RunClubList> {

	public GzoneUserRunGroupAdapter(Context context, Class<? extends ViewHolder> holderClass) {
		super(context, holderClass);
	}
}
