/*
 * Shows one follower in the same relation row layout as AttentionHolder: the layout is set in
 * preparedHolder, its four views are found in initViewHolder, and setData writes avatar, nickname,
 * distance and rank.
 */
package com.neusoft.core.ui.view.holder.user;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.user.FansEntity;
import com.neusoft.core.ui.adapter.user.FansAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * Class name: FansHolder <BR>
 * Class description: 粉丝列表条目holder
 */
public class FansHolder extends ViewHolder<FansEntity.FollowerList> {

	private TextView txtName;
	private ImageView imgHead;
	// 跑步统计
	private TextView txtMileage;
	private TextView txtRank;

	public FansHolder(Context context, FansAdapter adapter) {
		super(context, adapter);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_relation);
	}

	@Override
	protected void initViewHolder() {
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtMileage = (TextView) findViewById(R.id.txt_mileage);
		txtRank = (TextView) findViewById(R.id.txt_rank);
	}

	@Override
	public void setData(int position, FansEntity.FollowerList data) {
		// The avatar URL is built from the follower id, not the viewer's, plus the resource
		// version.
		String headUrl = ImageUrlUtil.getUserHeadUrl(data.getFollowerId(),
				data.getResVersion());
		ImageLoaderUtil.displayHeadDefault(headUrl, data.getUserGender(),
				imgHead);
		txtName.setText(data.getNickName());
		// The mileage value is divided by 1000.0 and passed to format2decimal, so 5000 is shown as
		// 5 公里 in two-decimal form.
		txtMileage.setText("总跑量"
				+ DecimalUtil.format2decimal(data.getTotalMileage() / 1000.0)
				+ "公里");
		txtRank.setText("总排名" + data.getRank());
	}

}
