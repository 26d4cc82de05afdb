/*
 * Shows a swipeable, zoomable full-screen gallery of image URLs passed in the launching intent,
 * opening at a given index. initView binds the pager, back button and title and attaches the page
 * listener; initData then reads the URL list and start position, fills data and sets the adapter,
 * so it relies on the views initView found. Each page is a PhotoView that ImageLoader fills from
 * its URL, and the title reads position over count, kept in step with mCurr by the page listener.
 * Tapping an image or the back button closes the screen with no transition animation.
 */
package com.neusoft.core.ui.activity.common.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ChatImageGalleryActivity extends BaseActivity {

    /**
     * Intent extra holding the ArrayList of image URLs, read with getStringArrayListExtra.
     */
    public static final String INTENT_KEY_DATA          = "data";
    /**
     * Intent extra for the zero-based index of the page to open first; 0 when absent.
     */
    public static final String INTENT_KEY_CURRPOSITION  = "curr_position";

    protected ViewPager        mViewPager;

    protected ImageView        imgBack;
    protected TextView         txtTitle;

    /**
     * URLs backing the pager; getCount and instantiateItem read it by position, so it must be
     * filled before the adapter is set.
     */
    protected List<String>     data                     = new ArrayList<String>();

    /**
     * Zero-based index of the visible page, shown to the user as one-based.
     */
    public int                 mCurr                    = 0;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_chat_image_gallery);
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_album);
        imgBack = (ImageView) findViewById(R.id.img_title_back);
        txtTitle = (TextView) findViewById(R.id.txt_title_name);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setPageSelect();
    }

    @Override
    protected void initData(Bundle bundle) {

        mCurr = getIntent().getIntExtra(INTENT_KEY_CURRPOSITION, 0);
        List<String> temp = getIntent().getStringArrayListExtra(INTENT_KEY_DATA);
        updateViewPage(temp);
        // The title is one-based over the total, e.g. mCurr 2 with 5 URLs reads "3/5".
        txtTitle.setText(String.valueOf(mCurr + 1) + "/" + data.size());
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        mViewPager.setAdapter(adapter);
        // Called after setAdapter so the pager already has pages to jump to.
        mViewPager.setCurrentItem(mCurr);
    }

    protected void setPageSelect() {
        // Keeps mCurr and the title in step with swipes; the scroll callbacks are left empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurr = position;
                txtTitle.setText(String.valueOf(mCurr + 1) + "/" + data.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // update Img
    protected void updateViewPage(List<String> temp) {
        // A null or empty extra leaves data empty, giving an adapter with zero pages.
        if (temp != null && temp.size() > 0) {
            data.addAll(temp);
            // Because data starts empty, index 0 is temp's first entry; only a leading null or
            // blank entry is dropped, not later ones.
            if (temp.get(0) == null || "".equals(temp.get(0))) {    //首项为空时去掉
                data.remove(0);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations closes without a transition; the back button and the image tap
        // both go through here.
        overridePendingTransition(0, 0);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A fresh PhotoView per page gives pinch zoom; it is added to the container and also
            // returned as the page key, which isViewFromObject compares by identity.
            PhotoView photoView = new PhotoView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setLayoutParams(params);
            container.addView(photoView);
            String url = data.get(position);
            // The default icon shows while loading, for an empty URL and on failure; no
            // downscaling and 4-byte ARGB_8888 pixels keep full detail for zooming, memory and
            // disk caching avoid refetching when a page is recreated, and EXIF orientation is
            // applied.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_image_default)
                    .showImageForEmptyUri(R.drawable.icon_image_default)
                    .showImageOnFail(R.drawable.icon_image_default)
                    .imageScaleType(ImageScaleType.NONE)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer()).resetViewBeforeLoading(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
            ImageLoader.getInstance().displayImage(url, photoView, options);

            // 控件点击退出事件
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key is the view itself, so removing it undoes instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
