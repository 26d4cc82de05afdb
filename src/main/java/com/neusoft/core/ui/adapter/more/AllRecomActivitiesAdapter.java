/*
 * Lists recommended activities. The holder class passed to the constructor builds and fills each
 * row.
 */
package com.neusoft.core.ui.adapter.more;

import android.content.Context;

import com.neusoft.core.entity.more.AllTopActs;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;

/**
 * 推荐活动列表 (rows: AllRecomActivitiesHolder)
 */
public class AllRecomActivitiesAdapter extends CommonAdapter<AllTopActs.AllActList> {

	public AllRecomActivitiesAdapter(Context context, Class<? extends ViewHolder> holderClass) {
		super(context, holderClass);
	}
}
