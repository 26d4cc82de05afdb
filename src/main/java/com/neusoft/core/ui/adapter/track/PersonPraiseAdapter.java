/*
 * Fills a grid with the head pictures of the users who praised a post. Each cell reuses or
 * inflates an image layout and loads the user's head picture, whose URL is built from the user id
 * and the image version.
 */
package com.neusoft.core.ui.adapter.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.core.entity.track.TrackPraised;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

import java.util.List;

/**
 * 点赞人头像网格 adapter
 */
public class PersonPraiseAdapter extends CommonAdapter<TrackPraised> {

	public PersonPraiseAdapter(Context context) {
		super(context);
	}

	/** 功能：显示点赞人 (kept by reference) */
	public void setPraise(List<TrackPraised> praises) {
		setData(praises);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_griditem_img, parent, false);
		}
		TrackPraised praised = getItem(position);
		// A recycled cell's image view is loaded again with the current user's URL, so no earlier
		// head picture stays in it.
		ImageLoaderUtil.displayHeadDefault(
				ImageUrlUtil.getUserHeadUrl(praised.getpUserId(), praised.getpImgVersion()), "",
				(ImageView) convertView.findViewById(R.id.img));
		return convertView;
	}
}
