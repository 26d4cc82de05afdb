/*
 * Binds one club notice in the shared message row layout. The avatar is hidden, the name view
 * carries the notice content, and the time view shows the prepared display time. The holder is
 * built without an adapter.
 */
package com.neusoft.core.ui.view.holder.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.message.MessageEntity;
import com.neusoft.core.ui.view.holder.ViewHolder;

/**
 * 跑团通知的一行: 内容和时间 (initTime has filled the shown time).
 */
public class NoticeDetailClubViewHolder extends ViewHolder<MessageEntity> {

	private TextView txtContent;
	private TextView txtTime;

	public NoticeDetailClubViewHolder(Context context) {
		super(context);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_message);
		// Hidden once when the row is created. setData never shows it again, so reused rows keep
		// it hidden.
		findViewById(R.id.img_head).setVisibility(View.GONE);
	}

	@Override
	protected void initViewHolder() {
		txtContent = (TextView) findViewById(R.id.txt_name);
		txtTime = (TextView) findViewById(R.id.txt_time);
	}

	@Override
	public void setData(int position, MessageEntity message) {
		txtContent.setText(message.getContent());
		txtTime.setText(message.getShowTime());
	}
}
