/*
 * Lists the people who booked an activity. The holder class passed in builds and fills every row.
 */
package com.neusoft.core.ui.adapter.rungroup;

import android.content.Context;

import com.neusoft.core.entity.rungroup.ActAppointAndSignEntity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;

/**
 * 活动预约名单
 */
public class AppointUserAdapter extends CommonAdapter<ActAppointAndSignEntity.AppointAndSign> {

	public AppointUserAdapter(Context context, Class<? extends ViewHolder> holderClass) {
		super(context, holderClass);
	}
}
