/*
 * Shows a line-share track entry. After the base bind, it builds an image URL from the entry's
 * picture id and loads it into the one share image.
 */
package com.neusoft.core.ui.view.holder.track;

import android.content.Context;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.core.entity.track.TrackEntity;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 *
 * 动态线路分享类型
 *
 */
public class OutLinePicViewHolder extends AbsTrackListViewHolder {

	private ImageView imgOutLineShare;

	public OutLinePicViewHolder(Context mContext) {
		super(mContext);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_track_outline_pic);
	}

	@Override
	protected void initViewHolder() {
		super.initViewHolder();
		imgOutLineShare = (ImageView) findViewById(R.id.img_outline_share);
	}

	@Override
	public void setData(int position, final TrackEntity data) {
		super.setData(position, data);

		// Only the picture id chooses the image; this method reads no other field of the entry.
		String imgUrl = ImageUrlUtil.getOutLinePicUrl(data.getPictureId());

		// 加载图片
		ImageLoaderUtil.displayImageDefault(imgUrl, imgOutLineShare);
	}

}
