/*
 * Fills one row of an appointment list from an ActAppointAndSignEntity.AppointAndSign. The
 * nickname goes to the name text, and the avatar is loaded from the user id and avatar version.
 */
package com.neusoft.core.ui.view.holder.rungroup;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.rungroup.ActAppointAndSignEntity;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 预约名单: 用户头像与昵称
 */
public class AppointUserHolder extends ViewHolder<ActAppointAndSignEntity.AppointAndSign> {

	private ImageView imgHead;
	private TextView txtName;

	public AppointUserHolder(Context context) {
		super(context);
	}

	@Override
	protected void preparedHolder() {
		// Uses the view_listitem_rungroup row layout, the same one the other run-group holders
		// use, which supplies img_head and txt_name.
		setHolderView(R.layout.view_listitem_rungroup);
	}

	@Override
	protected void initViewHolder() {
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
	}

	@Override
	public void setData(int position, ActAppointAndSignEntity.AppointAndSign data) {
		txtName.setText(data.getNickName());
		UserUtil.displayUserHead(imgHead, data.getUserId(), data.getAvatarVersion());
	}
}
