/*
 * Binds one live room in the room list: its theme image, name, member count and the number of
 * members who are live now. The base constructor inflates the row and finds its views. setData
 * only fills the image and the texts.
 */
package com.neusoft.core.ui.view.holder.live;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.live.MyLiveListResp;
import com.neusoft.core.ui.adapter.live.MyClubLiveAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 直播间列表的一行: 主题图, 名称, 成员数和正在直播的人数.
 */
public class MyClubLiveHolder extends ViewHolder<MyLiveListResp.LiveStudio> {

	private ImageView imgTheme;
	private TextView txtName;
	private TextView txtSize;
	private TextView txtLiveCount;

	public MyClubLiveHolder(Context context, MyClubLiveAdapter adapter) {
		super(context, adapter);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_my_club_live);
	}

	@Override
	protected void initViewHolder() {
		imgTheme = (ImageView) findViewById(R.id.img_live_theme);
		txtName = (TextView) findViewById(R.id.txt_live_name);
		txtSize = (TextView) findViewById(R.id.txt_live_size);
		txtLiveCount = (TextView) findViewById(R.id.txt_live_count);
	}

	@Override
	public void setData(int position, MyLiveListResp.LiveStudio data) {
		// The theme image uses the club head URL helper, keyed by the live studio id and the theme
		// image version.
		ImageLoaderUtil.displayImageDefault(
				ImageUrlUtil.getClubHeadUrl(data.getLiveStudioId(), data.getThemeImageVersion()), imgTheme);
		txtName.setText(data.getName());
		txtSize.setText("成员 " + data.getSize() + " 人");
		txtLiveCount.setText(data.getLiveCount() + " 人直播中");
	}
}
