package com.neusoft.core.ui.adapter.message;

import com.neusoft.core.entity.message.NoticeEntity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.fragment.message.NoticeListFragment;
import com.neusoft.core.ui.view.holder.message.NoticeHolder;

/**
 * 通知列表; a club notice opens its details for a result that comes back to the fragment.
 */
public class NoticeAdapter extends CommonAdapter<NoticeEntity> {

	private NoticeListFragment fragment;

	public NoticeAdapter(NoticeListFragment fragment) {
		super(fragment.getActivity(), NoticeHolder.class);
		this.fragment = fragment;
	}

	public NoticeListFragment getFragment() {
		return fragment;
	}
}
