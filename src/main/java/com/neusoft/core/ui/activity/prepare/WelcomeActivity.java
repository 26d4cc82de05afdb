/*
 * Shows a splash screen with a poster, refreshes the cached poster list, and after a fixed delay
 * opens the next screen. initData shows a poster from the file cache written on an earlier launch
 * and requests a new list to overwrite that cache. The finally block then schedules goToNextAct,
 * even if the poster steps throw. The delayed task picks the guide, the verification web page, the
 * home tabs or the login choice screen from stored preferences and the saved user id, then
 * finishes the splash.
 */
package com.neusoft.core.ui.activity.prepare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.entity.home.PosterListResp;
import com.neusoft.core.http.ex.HttpHomeApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.home.HomeTabActivity;
import com.neusoft.core.ui.activity.login.LoginWayActivity;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.FileUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.PreferenceUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WelcomeActivity extends BaseActivity {
    ImageView imgBg;
    /**
     * Name of the cache file that holds the last accepted poster list as JSON; updateImgPoster
     * reads it and initBgImg writes it.
     */
    private String cacheName = "welcom_loading";//自定义

    @Override
    protected void onActivityCreate(Bundle arg0) {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initView() {
        imgBg = (ImageView) findViewById(R.id.img_poster);
    }

    @Override
    protected void initData(Bundle arg0) {
        // Asks the analytics SDK to refresh its online configuration at launch.
        MobclickAgent.updateOnlineConfig(mContext);
        //请求loading页
        try {
            initBgImg();
            resetGuid();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            goToNextAct();
        }
    }

    /**
     * 获取欢迎页的海报
     */
    public void initBgImg() {
        // The cached list is shown before the request goes out, so a poster fetched now only
        // appears on the next launch.
        updateImgPoster();

        HttpHomeApi httpApi = new HttpHomeApi(this);
        httpApi.getPosterList(new HttpResponeListener<PosterListResp>() {
            @Override
            public void responeData(PosterListResp t) {
                // A nonzero status, an empty response or an empty list leaves the previous cache
                // in place instead of overwriting it.
                if (ObjectUtil.isNullOrEmpty(t) || t.getStatus() != 0 || ObjectUtil.isNullOrEmpty(t.getPosterList())) {
                    return;
                }

                FileUtil.saveCacheFile(mContext, cacheName, new Gson().toJson(t));
            }
        });
    }

    /**
     * 海报缓存文件的获取，并设置欢迎页海报
     */
    public void updateImgPoster() {
        PosterListResp posterListResp = null;
        try {
            // A malformed cache file is logged and then treated like a missing one.
            posterListResp = new Gson().fromJson(FileUtil.readCacheFile(mContext, cacheName), PosterListResp.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // With no cached list, the image view keeps whatever the layout set.
        if (ObjectUtil.isNullOrEmpty(posterListResp) || ObjectUtil.isNullOrEmpty(posterListResp.getPosterList())) {

        } else {
            List<String> urls = new ArrayList<String>();
            for (PosterListResp.PosterEntity entity : posterListResp.getPosterList()) {
                // Deadlines are compared in seconds, so the current time is divided by 1000; a
                // poster whose deadline equals the current second is already dropped.
                if (entity.getDeadline() > System.currentTimeMillis() / 1000) {
                    urls.add(ImageUrlUtil.getAlbumUrl(entity.getPosterURL()));
                }
            }
            // When no poster is still live, the default drawable is shown; the other branches use
            // the same drawable as the loading placeholder.
            if (urls.size() == 0) {
                imgBg.setImageResource(R.drawable.welcome_loading);
            } else if (urls.size() == 1) {
                String url = urls.get(0);
                ImageLoaderUtil.displayImage(url, imgBg, R.drawable.welcome_loading);
            } else {
                int maxRandom = urls.size();
                Random r = new Random();
                // nextInt returns 0 to size minus 1, so each live poster is equally likely; with 3
                // posters the position is 0, 1 or 2.
                int position = r.nextInt(maxRandom);
                if (position > urls.size() - 1) {
                    position = urls.size() - 1;
                }
                String url = urls.get(position);
                ImageLoaderUtil.displayImage(url, imgBg, R.drawable.welcome_loading);
            }
        }
    }

    /**
     * 首次闪屏的设置(后台暂存数据)
     */
    private void resetGuid() {
        // Reads the key from getPreUtils but writes into getPreAppUtils, the store that
        // goToNextAct reads; only a nonzero value causes a write, and the value written is 1.
        int guideId = AppContext.getPreUtils().getInt("guide_open_app", 0);
        PreferenceUtil mPreference = AppContext.getPreAppUtils();
        if (guideId != 0) {
            mPreference.put("guide_open_app", 1);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the push SDK's resume and pause calls paired with this screen's lifecycle.
        JPushInterface.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(mContext);
    }

    @Override
    public void onBackPressed() {
    }

    //设置闪屏时间
    private final int SWITCH_ACTIVITY_DELAY_TIME = 3000;

    private void goToNextAct() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //实际判断首次启动的地方
                int guideId = AppContext.getPreAppUtils().getInt("guide_open_app", 0);
                int isEcnuFlage = AppContext.getPreAppUtils().getInt("ecnu_has_verify", 0);
                // 8 marks the guide as seen: a fresh install reads 0, shows the guide and stores
                // 8, and later launches read 8 and skip it; any stored value below 8, such as the
                // 1 that resetGuid can write, brings the guide back.
                if (guideId < 8) {
                    startActivity(mContext, GuideViewActivity.class);
                    AppContext.getPreAppUtils().put("guide_open_app", 8);
                } else if (AppUtil.isEcnu() && isEcnuFlage == 0) {
                    //去公益认证
                    Bundle bundle = new Bundle();
                    bundle.putString(EcnuVerifyActivity.INTENT_WEB_URL, "https://verify.example/portal/signup.html");
                    startActivity(mContext, EcnuVerifyActivity.class, bundle);
                } else {
                    //判断预先暂存的当前用户id的值是否存在，然后才进入主页
                    if (0L != UserUtil.getUserId()) {
                        Intent intent = new Intent();
                        intent.setClass(WelcomeActivity.this, HomeTabActivity.class);
                        startActivity(intent);
                    } else {
                        startActivity(mContext, LoginWayActivity.class);
                    }
                }
                // Finishing removes the splash from the back stack, so back from the next screen
                // does not return here.
                finish();
            }
        }, SWITCH_ACTIVITY_DELAY_TIME);

    }
}
