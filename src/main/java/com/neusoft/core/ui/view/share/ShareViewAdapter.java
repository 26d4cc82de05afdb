/*
 * Builds the pages of a share-image pager. Positions below the background count get a ShareView
 * card drawn from the run entity and live name on that background, and later positions each show
 * one photo in a center-cropped ImageView. Each page view is added to the container and is also
 * returned as its key, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.neusoft.core.ui.view.share;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.core.entity.run.ShareIntentEntity;
import com.neusoft.core.utils.image.ImageLoaderUtil;

import java.util.List;

/**
 * 直播分享页的图片：第 0、1 页是两种背景的跑步卡片（ShareView），之后每页是用户加的一张照片。
 */
public class ShareViewAdapter extends PagerAdapter {

	private static final int[] CARD_BGS = { R.drawable.share_bg_1, R.drawable.share_bg_2 };

	private final Context mContext;
	private final List<String> mPhotos;
	private final ShareIntentEntity mEntity;
	private final String mLiveName;

	/**
	 * @param photos 照片地址（file://...）
	 */
	public ShareViewAdapter(Context context, List<String> photos, ShareIntentEntity entity, String liveName) {
		mContext = context;
		mPhotos = photos;
		mEntity = entity;
		mLiveName = liveName;
	}

	@Override
	public int getCount() {
		// One page per card background, followed by one page per photo, e.g. two backgrounds and
		// three photos give five pages.
		return CARD_BGS.length + mPhotos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		if (position < CARD_BGS.length) {
			view = new ShareView(mContext, mEntity, mLiveName, CARD_BGS[position]);
		} else {
			ImageView img = new ImageView(mContext);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The photo index is the position minus the card count, e.g. with two backgrounds
			// position 2 shows the first photo.
			ImageLoaderUtil.displayImage(mPhotos.get(position - CARD_BGS.length), img, R.drawable.icon_image_default);
			view = img;
		}
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
