/*
 * Renders one club history entry as its content text and a date, using the run-group row layout
 * with the avatar hidden.
 */
package com.neusoft.core.ui.view.holder.rungroup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.rungroup.ClubTimeLineEntity;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DateUtil;

/**
 * 时光机的一条历史: 内容与日期
 */
public class TimeMachineHolder extends ViewHolder<ClubTimeLineEntity.HisList> {

	private TextView txtContent;
	private TextView txtTime;

	public TimeMachineHolder(Context context) {
		super(context);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_rungroup);
		// History entries have no avatar. GONE removes the shared layout's image, so the text
		// takes its space.
		findViewById(R.id.img_head).setVisibility(View.GONE);
	}

	@Override
	protected void initViewHolder() {
		// The entry content goes into the txt_name view of the shared layout.
		txtContent = (TextView) findViewById(R.id.txt_name);
		txtTime = (TextView) findViewById(R.id.txt_time);
	}

	@Override
	public void setData(int position, ClubTimeLineEntity.HisList data) {
		txtContent.setText(data.getContent());
		// The time is formatted as year, month and day in Chinese date form.
		txtTime.setText(DateUtil.formatDate(data.getTime(), "yyyy年MM月dd日"));
	}
}
