/*
 * Lists the user's live studios, one row each. The holder class passed in builds and fills every
 * row.
 */
package com.neusoft.core.ui.adapter.live;

import android.content.Context;

import com.neusoft.core.entity.live.MyLiveListResp;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;

/**
 * 我的直播间列表, one row per live studio.
 */
public class MyClubLiveAdapter extends CommonAdapter<MyLiveListResp.LiveStudio> {

	public MyClubLiveAdapter(Context context, Class<? extends ViewHolder> holderClass) {
		super(context, holderClass);
	}
}
