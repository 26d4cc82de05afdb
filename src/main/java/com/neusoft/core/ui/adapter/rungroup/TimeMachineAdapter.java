/*
 * Lists a run group's timeline entries. The holder class passed to the constructor builds and
 * fills each row.
 */
package com.neusoft.core.ui.adapter.rungroup;

import android.content.Context;

import com.neusoft.core.entity.rungroup.ClubTimeLineEntity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;

/**
 * 跑团时光机
 */
public class TimeMachineAdapter extends CommonAdapter<ClubTimeLineEntity.HisList> {

	public TimeMachineAdapter(Context context, Class<? extends ViewHolder> holderClass) {
		super(context, holderClass);
	}
}
