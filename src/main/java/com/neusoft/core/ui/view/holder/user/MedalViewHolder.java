/*
 * Grid cell holder whose data item is a plain String URL; setData loads that URL into the single
 * medal image.
 */
package com.neusoft.core.ui.view.holder.user;

import android.content.Context;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.image.ImageLoaderUtil;

/**
 * 勋章网格条目：一枚勋章图标 (item is the icon url)
 */
public class MedalViewHolder extends ViewHolder<String> {

	private ImageView imgMedal;

	public MedalViewHolder(Context context) {
		super(context);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_griditem_medal);
	}

	@Override
	protected void initViewHolder() {
		imgMedal = (ImageView) findViewById(R.id.img_medal);
	}

	@Override
	public void setData(int position, String url) {
		// The position argument is not used; the URL alone decides the icon.
		ImageLoaderUtil.displayImageDefault(url, imgMedal);
	}
}
