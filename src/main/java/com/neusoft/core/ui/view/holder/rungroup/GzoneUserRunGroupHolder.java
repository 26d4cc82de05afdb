/*
 * Shows one run club from another user's club list. setData writes the club name and loads the
 * club head image, whose URL is built from the club id and the avatar version.
 */
package com.neusoft.core.ui.view.holder.rungroup;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.rungroup.OtherRunGroupEntity;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 他人的跑团: 跑团头像与名字
 */
public class GzoneUserRunGroupHolder extends ViewHolder<OtherRunGroupEntity.RunClubList> {

	private ImageView imgHead;
	private TextView txtName;

	public GzoneUserRunGroupHolder(Context context) {
		super(context);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_rungroup);
	}

	@Override
	protected void initViewHolder() {
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
	}

	@Override
	public void setData(int position, OtherRunGroupEntity.RunClubList data) {
		txtName.setText(data.getRunClubName());
		// No placeholder drawable is passed here, unlike holders that call displayImage with a
		// default icon.
		ImageLoaderUtil.displayImageDefault(ImageUrlUtil.getClubHeadUrl(data.getRunClubId(), data.getAvatarVersion()), imgHead);
	}
}
