/*
 * Pages through share background images. Each page is a new full-size ImageView, center-cropped,
 * loaded from the URL at its position and tagged with that position as a string. Pages are added
 * to and removed from the container directly, and the page view itself serves as the key.
 */
package com.neusoft.core.ui.adapter.run;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.core.utils.image.ImageLoaderUtil;

import java.util.List;

/**
 * 分享图片的背景翻页: 每页一张图 (drawable:// 或 file:// 地址). 每页的 ImageView 以页序的字符串作 tag,
 * 调用方可用 findViewWithTag("" + 页序) 找到它.
 */
public class SharePhotoPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mUrls;

    public SharePhotoPagerAdapter(Context context, List<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = new ImageView(mContext);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // For example, page 2 gets the tag "2". A page that destroyItem has removed is no longer
        // in the container, so its tag can only be found while the pager keeps that page.
        img.setTag("" + position);
        ImageLoaderUtil.displayImage(mUrls.get(position), img);
        container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
