/*
 * Binds a link-share track entry. It loads a rounded icon from the picture id and shows the
 * content text. The whole link block opens NoticeWebActivity with the entry's URL, and the content
 * is used as the page title.
 */
package com.neusoft.core.ui.view.holder.track;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.track.TrackEntity;
import com.neusoft.core.ui.activity.rungroup.notice.NoticeWebActivity;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 *
 * 动态列表页面导圆形跳URL holder
 *
 */
public class WebViewHolder extends AbsTrackListViewHolder {

	private LinearLayout linearUrl;
	
	private ImageView imgIcon;
	private TextView urlContentTxt;

	public WebViewHolder(Context mContext) {
		super(mContext);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_track_web);
	}

	@Override
	protected void initViewHolder() {
		super.initViewHolder();

		linearUrl = (LinearLayout) findViewById(R.id.linear_url);
		imgIcon = (ImageView) findViewById(R.id.img_icon);
		urlContentTxt = (TextView) findViewById(R.id.url_content_txt);
	}

	@Override
	public void setData(int position, final TrackEntity data) {
		super.setData(position, data);

		String imgUrl = ImageUrlUtil.getWebHeadUrl(data
				.getPictureId());

		// 加载图片
		ImageLoaderUtil.displayImageCorner(imgUrl, imgIcon, R.drawable.icon_rungroup_image_default, 5);
		urlContentTxt.setText(data.getContent());
		// A new listener is attached on each bind and captures this call's data, so a reused row
		// opens the link it currently shows.
		linearUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toWebUrl(data.getUrl(), data.getContent());
			}
		});
	}
	
	/**
	 * 进入url访问界面
	 * @param url
	 * @param title
	 */
	private void toWebUrl(String url, String title) {
		// The extras keys are "intent_web_url" and "intent_web_title". The caller passes the
		// entry's content as the title.
		Intent intent = new Intent(mContext, NoticeWebActivity.class);
		intent.putExtra("intent_web_url", url);
		intent.putExtra("intent_web_title", title);
		mContext.startActivity(intent);
	}
}
