/*
 * Shows the first-run guide as swipeable full-screen images with a row of dot indicators, then
 * sends the user on. initView decides how many pages to show and builds one dot per page, and
 * initData fills the page list and attaches the adapter and page listener. Both the skip text and
 * a tap on the last page call skipAction. skipAction opens the verification web page, the home
 * tabs or the login choice screen, then finishes this activity so that back does not return to the
 * guide.
 */
package com.neusoft.core.ui.activity.prepare;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.home.HomeTabActivity;
import com.neusoft.core.ui.activity.login.LoginWayActivity;
import com.neusoft.core.utils.AppUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class GuideViewActivity extends BaseActivity {
    private ViewPager viewPager;
    private ImageView imageView;
    private ImageView[] imageViews;
    private LinearLayout pointGroup;
    private TextView skipGuideTxt;
    private ArrayList<String> mUrlList = null;
    /**
     * Pages in display order; the last entry is the one left out when AppUtil.isEcnu() is true.
     */
    private int imageGuides[] = {R.drawable.image_guide_1,
            R.drawable.image_guide_2, R.drawable.image_guide_3,
            R.drawable.image_guide_4, R.drawable.image_guide_5,
            R.drawable.image_guide_6};
    private int imageGuidesLength;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide_view);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pointGroup = (LinearLayout) findViewById(R.id.point_group);
        skipGuideTxt = (TextView) findViewById(R.id.skip_guide);

        //该版本的引导图不需要公益认证那页图片
        if (AppUtil.isEcnu()) {
            imageGuidesLength = imageGuides.length - 1;
        } else {
            imageGuidesLength = imageGuides.length;
        }

        // One dot per page is kept in imageViews so the page listener can repaint them; the first
        // dot starts selected because the pager opens on page 0.
        imageViews = new ImageView[imageGuidesLength];
        for (int i = 0; i < imageGuidesLength; i++) {
            imageView = new ImageView(this);
            imageView.setPadding(10, 10, 10, 10);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i]
                        .setImageResource(R.drawable.icon_rungroup_item_selected);
            } else {
                imageViews[i]
                        .setImageResource(R.drawable.icon_rungroup_item_unselected);
            }
            pointGroup.addView(imageViews[i]);
        }
        skipGuideTxt.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getCount reads this list's size, so it must hold imageGuidesLength entries; the page
        // images themselves are loaded from imageGuides by position.
        mUrlList = new ArrayList<String>();
        for (int i = 0; i < imageGuidesLength; i++) {
            mUrlList.add(ImageDownloader.Scheme.DRAWABLE.wrap(imageGuides[i]
                    + ""));
        }
        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.skip_guide:
                //判断预先暂存的当前用户id的值是否存在，然后才进入主页
                skipAction();
                break;
        }
    }

    /**
     * 跳过引导页的行为
     */
    private void skipAction() {
        // A stored 0 under ecnu_has_verify means verification is still pending, and any other
        // value skips it; this is the same rule the welcome screen's launch check uses.
        int isEcnuFlag = AppContext.getPreAppUtils().getInt("ecnu_has_verify", 0);
        if (AppUtil.isEcnu() && isEcnuFlag == 0) {
            //去公益认证
            Bundle bundle = new Bundle();
            bundle.putString(EcnuVerifyActivity.INTENT_WEB_URL, "https://verify.example/portal/signup.html");
            startActivity(mContext, EcnuVerifyActivity.class, bundle);
        } else {
            // A nonzero user id counts as logged in and opens the home tabs; 0 sends the user to
            // choose a login method.
            if (0L != AppContext.getUserId_2()) {
                startActivity(mContext, HomeTabActivity.class);
            } else {
                startActivity(mContext, LoginWayActivity.class);
            }
        }
        // Finishing here removes the guide from the back stack, whichever branch was taken.
        finish();
    }

    /**
     * Keeps the dot row and the skip text in step with the page the user swipes to.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Marks the selected page's dot and resets every other dot; with 5 pages and position
            // 2, dot 2 is selected and dots 0, 1, 3 and 4 are unselected.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position]
                        .setImageResource(R.drawable.icon_rungroup_item_selected);
                if (position != i) {
                    imageViews[i]
                            .setImageResource(R.drawable.icon_rungroup_item_unselected);
                }
            }
            // On the last page the skip text is hidden, since tapping the image there does the
            // same job; swiping back shows it again.
            if (position == imageViews.length - 1) {
                skipGuideTxt.setVisibility(View.INVISIBLE);
            } else {
                skipGuideTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns each page's root view as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pairs with the addView in instantiateItem so the container holds only the pages the
            // pager keeps alive.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(GuideViewActivity.this).inflate(
                    R.layout.item_share_img, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setImageResource(imageGuides[position]);
            container.addView(view);
            // Only the final page gets a click handler, so a tap on it ends the guide through
            // skipAction.
            if (position == imageGuidesLength - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //判断预先暂存的当前用户id的值是否存在，然后才进入主页
                        skipAction();
                    }
                });
            }
            return view;
        }
    }
}
