/*
 * Binds one recommended-activity row. setHolderView picks the row layout, initViewHolder fills the
 * four view fields from it, and setData writes an AllTopActs.AllActList item into those fields.
 * Binding only writes into the stored views and never looks them up again.
 */
package com.neusoft.core.ui.view.holder.more;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.more.AllTopActs;
import com.neusoft.core.ui.adapter.more.AllRecomActivitiesAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 推荐活动的一行：活动图、名称、起止日期、已参加标记。
 */
public class AllRecomActivitiesHolder extends ViewHolder<AllTopActs.AllActList> {

	private ImageView imgAct;
	private TextView txtName;
	private TextView txtTime;
	private TextView txtJoin;

	public AllRecomActivitiesHolder(Context context, AllRecomActivitiesAdapter adapter) {
		super(context, adapter);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_recom_activities);
	}

	@Override
	protected void initViewHolder() {
		imgAct = (ImageView) findViewById(R.id.img_act);
		txtName = (TextView) findViewById(R.id.txt_act_name);
		txtTime = (TextView) findViewById(R.id.txt_act_time);
		txtJoin = (TextView) findViewById(R.id.txt_act_join);
	}

	@Override
	public void setData(int position, AllTopActs.AllActList data) {
		// The image URL is built from the activity id together with its version. The default event
		// icon drawable is passed along with it.
		ImageLoaderUtil.displayImage(ImageUrlUtil.getTopActivityImg(data.getActId(), data.getActVersion()),
				imgAct, R.drawable.icon_home_event_default);
		txtName.setText(data.getActName());
		// Times are in seconds.
		txtTime.setText(DateUtil.formatDate(data.getActStartTime(), "yyyy.MM.dd") + " - "
				+ DateUtil.formatDate(data.getActEndTime(), "yyyy.MM.dd"));
		// Only an isJoin value of exactly 1 shows the joined marker. A value of 0, or any other
		// value, sets it to GONE rather than INVISIBLE, so it takes no space in the row.
		txtJoin.setVisibility(data.getIsJoin() == 1 ? View.VISIBLE : View.GONE);
	}
}
