/*
 * Fills the image grid of one post. The post's trace id is fixed at construction, and each cell's
 * image URL combines that id with the image's file name.
 */
package com.neusoft.core.ui.adapter.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.core.entity.track.TrackImage;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

import java.util.List;

/**
 * 一条动态的图片网格 adapter
 */
public class TrackImageAdapter extends CommonAdapter<TrackImage> {

	/**
	 * This id is shared by every cell. Images from another post need a new adapter, since nothing
	 * resets it.
	 */
	private long mTraceId;

	public TrackImageAdapter(Context context, long traceId) {
		super(context);
		mTraceId = traceId;
	}

	public void setImages(List<TrackImage> images) {
		setData(images);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_griditem_img, parent, false);
		}
		// Cells are recycled, so the image is loaded on every call for the current position.
		ImageLoaderUtil.displayImageDefault(
				ImageUrlUtil.getTrackImageUrl(mTraceId, getItem(position).getmFilename()),
				(ImageView) convertView.findViewById(R.id.img));
		return convertView;
	}
}
