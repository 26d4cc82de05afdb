/*
 * Fills each row of the user's run group list itself. A row layout is inflated only when no view
 * is recycled, and then the group name and the group avatar are set.
 */
package com.neusoft.core.ui.adapter.rungroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.rungroup.UserRunGroupListItemEntity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 我的跑团列表: 跑团头像与名字
 */
public class MyRunGroupAdapter extends CommonAdapter<UserRunGroupListItemEntity> {

	public MyRunGroupAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its layout. Both the name and the image are set again on every
		// call, so no earlier row's content stays.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_listitem_rungroup, parent, false);
		}
		UserRunGroupListItemEntity item = getItem(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(item.clubName);
		// The avatar URL is built from the club id and its avatar version.
		ImageLoaderUtil.displayImageDefault(ImageUrlUtil.getClubHeadUrl(item.clubId, item.avatarVersion),
				(ImageView) convertView.findViewById(R.id.img_head));
		return convertView;
	}
}
