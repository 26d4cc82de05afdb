/*
 * Builds a share card by inflating view_share_card into itself on the given background. It fills
 * two text views: one with the live room name, and one with the runner's name, the distance, and a
 * line with duration and pace, all taken from the ShareIntentEntity.
 */
package com.neusoft.core.ui.view.share;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.run.ShareIntentEntity;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.run.RunDataFormatUtil;

/**
 * 直播分享的跑步卡片：直播间名称、跑者、距离、时长和配速，画在给定的背景上。
 */
public class ShareView extends LinearLayout {

	public ShareView(Context context, ShareIntentEntity entity, String liveName, int bgResId) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(bgResId);
		// Passing true attaches the inflated children directly to this LinearLayout, so
		// findViewById on the next lines finds them.
		LayoutInflater.from(context).inflate(R.layout.view_share_card, this, true);
		((TextView) findViewById(R.id.txt_live_name)).setText(liveName);
		((TextView) findViewById(R.id.txt_share_data)).setText(StringUtil.getText(entity.getUserName()) + "\n"
				+ RunDataFormatUtil.getLengthFormate(entity.getLength()) + " 公里\n"
				+ RunDataFormatUtil.getTimeFormater(entity.getTimeSpan(), false) + "   "
				+ RunDataFormatUtil.getPace(entity.getTimeSpan(), entity.getLength()));
	}
}
