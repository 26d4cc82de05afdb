/*
 * Binds one followed user to a list row: preparedHolder picks the shared relation row layout,
 * initViewHolder looks up the avatar, name, mileage and rank views, and setData fills them for
 * each position.
 */
package com.neusoft.core.ui.view.holder.user;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.user.AttentionEntity;
import com.neusoft.core.ui.adapter.user.AttentionAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

public class AttentionHolder extends ViewHolder<AttentionEntity.FriendList> {

	private TextView txtName;
	private ImageView imgHead;
	// 跑步统计
	private TextView txtMileage;
	private TextView txtRank;

	public AttentionHolder(Context context, AttentionAdapter adapter) {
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
	public void setData(int position, AttentionEntity.FriendList data) {
		// The avatar URL comes from the friend id together with its resource version, so a new
		// version gives a new URL.
		String headUrl = ImageUrlUtil.getUserHeadUrl(data.getFriendId(),
				data.getResVersion());
		ImageLoaderUtil.displayHeadDefault(headUrl, data.getUserGender(),
				imgHead);
		txtName.setText(data.getNickName());
		// Total mileage is divided by 1000.0 and shown as 公里 with two decimals, e.g. 12345 becomes
		// 12.345 before formatting.
		txtMileage.setText("总跑量"
				+ DecimalUtil.format2decimal(data.getTotalMileage() / 1000.0)
				+ "公里");
		txtRank.setText("总排名" + data.getRank());
	}

}
