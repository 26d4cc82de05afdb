package com.neusoft.core.ui.adapter.live;

import android.content.Context;

import com.neusoft.core.http.json.live.LiveAllMembersEntity.MemberListEntity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;

/**
 * 直播间全部成员列表. The page start is the number of members taken in by addDataIncrement since
 * the last setPageStart, i.e. the adapter's start index.
 */
public class LiveAllMembersAdapter extends CommonAdapter<MemberListEntity> {

	public LiveAllMembersAdapter(Context context, Class<? extends ViewHolder> holderClass) {
		super(context, holderClass);
	}

	/**
	 * 下一页请求的起始位置
	 */
	public int getPageStart() {
		return getStartIndex();
	}

	public void setPageStart(int pageStart) {
		setStartIndex(pageStart);
	}
}
