/*
 * Hosts the app's main tabbed screen, swapping fragments in one container as the radio group
 * changes and routing activity results to whichever fragment is current. On first creation it
 * restores or builds the starting tab and then starts background work: socket service, record
 * upload, push setup, a recurring upload alarm, a version check and a milestone fetch. It also
 * resumes an in-progress run and closes out any unfinished run record. Intent extras about leaving
 * or creating an activity decide which tab is shown, both at launch and when the activity is
 * re-delivered through onNewIntent. Tab state lives in mCurrTab, which setTabSelection writes and
 * onStart, onNewIntent and onActivityResult read.
 */
package com.neusoft.core.ui.activity.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessageDao;
import com.neusoft.core.chat.entity.ChatMsgEntity;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.MobclickAgentConst;
import com.neusoft.core.entity.request.home.HomeUserResp;
import com.neusoft.core.entity.run.UserLifeSummaryResponse;
import com.neusoft.core.entity.settings.CheckVersionRequest;
import com.neusoft.core.entity.track.TrackMsgResp;
import com.neusoft.core.http.ex.HttpHomeApi;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.ex.HttpMessageApi;
import com.neusoft.core.http.ex.HttpTrackApi;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.receive.UploadRecordDataReceiver;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.service.GPSService;
import com.neusoft.core.run.ui.activity.RunActivity;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.service.async.UploadRecordDataThread;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.home.ActFragment;
import com.neusoft.core.ui.fragment.home.HomeFragment;
import com.neusoft.core.ui.fragment.home.MoreFragment;
import com.neusoft.core.ui.fragment.home.TrackFragment;
import com.neusoft.core.ui.fragment.rungroup.RunGroupFragment;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.common.DeviceUtil;
import com.neusoft.core.utils.home.HomeUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.core.utils.setting.SettingUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class HomeTabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Tab indices stored in mCurrTab. The radio group never selects HOME_TAB_RUN; running is
     * started from the separate img_run button instead.
     */
    public static final int HOME_TAB_HOME = 0;
    public static final int HOME_TAB_ACT = 1;
    public static final int HOME_TAB_RUN = 2;
    public static final int HOME_TAB_TRACK = 3;
    public static final int HOME_TAB_MORE = 4;

    private ImageView imgActNotice, imgTrackNotice;

    private RunGroupFragment runGroupFragment;
    private HomeFragment homeFragment;
    private ActFragment actFragment;
    private TrackFragment trackFragment;
    protected FragmentManager fragmentManager;
    private ChatMessageDao chatMsgDao;
    private MoreFragment moreFragment;
    private RadioGroup tabRadioGroup;
    private HomeUserResp resp;
    /**
     * Starts at 0, which is HOME_TAB_HOME, so code that reads it before the first setTabSelection
     * treats the screen as the home tab.
     */
    private int mCurrTab = 0;
    /**
     * Set from the "exit_act_success" intent extra; when true, the activity tab is chosen instead
     * of home.
     */
    private boolean isExitAct = false;//是否活动退出成功
    /**
     * Set from the "create_yx_act_success" extra and read only when AppUtil.isEcnu() is true.
     */
    private boolean isCreateYxAct = false; // 是否创建易走活动成功

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While the home tab is current, a re-delivered intent only refreshes home data and its
        // extras are ignored.
        if (mCurrTab == HOME_TAB_HOME) {
            homeFragment.refreshData();
        } else {
            isExitAct = intent.getBooleanExtra("exit_act_success",
                    false);

            if (isExitAct) {
                setTabSelection(HOME_TAB_ACT);
            } else {
                // performClick checks the home radio, and onCheckedChanged then switches tabs. The
                // refresh is posted 200 ms later so it runs after that switch, because the
                // fragment transaction is committed asynchronously.
                tabRadioGroup.findViewById(R.id.rbtn_home).performClick();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        homeFragment.refreshData();
                    }
                }, 200);
            }
            // 华师 创建校内活动
            if (AppUtil.isEcnu()) {
                // This branch runs after the exit check above, so when it is active a later home
                // click can override the tab chosen there.
                isCreateYxAct = intent.getBooleanExtra(
                        "create_yx_act_success", false);

                if (isCreateYxAct) {
                    createYxActSuccess();
                } else {
                    tabRadioGroup.findViewById(R.id.rbtn_home).performClick();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            homeFragment.refreshData();
                        }
                    }, 200);
                }
            }
        }

    }

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        this.setContentView(R.layout.activity_home_tab);
    }

    @Override
    protected void initView() {
        tabRadioGroup = (RadioGroup) findViewById(R.id.rg_home_tab);
        tabRadioGroup.setOnCheckedChangeListener(this);
        imgActNotice = (ImageView) findViewById(R.id.img_notice_act);
        imgTrackNotice = (ImageView) findViewById(R.id.img_notice_track);

        findViewById(R.id.img_run).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {

        fragmentManager = getSupportFragmentManager();
        // After a restore the fragment manager has already re-attached the tab fragments. Looking
        // them up by the same tags that setTabSelection uses lets it show them rather than add
        // duplicates.
        if (savedInstance != null) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("tab_home");
            actFragment = (ActFragment) fragmentManager.findFragmentByTag("tab_act");
            trackFragment = (TrackFragment) fragmentManager.findFragmentByTag("tab_track");
            moreFragment = (MoreFragment) fragmentManager.findFragmentByTag("tab_more");
        }
        isExitAct = getIntent().getBooleanExtra("exit_act_success",
                false);

        if (isExitAct) {
            setTabSelection(HOME_TAB_ACT);
        } else {
            setTabSelection(HOME_TAB_HOME);
        }
        // Runs after the first tab selection, so in the ECNU build the tab may be selected a
        // second time, either the activity tab or home again.
        isEcnuCreateYxAct();
        updateVersion();

        chatMsgDao = ChatDBHelper.getChatMessageDao();
        this.startService(new Intent(this, SocketService.class));
        new UploadRecordDataThread(this).startUpload();
        initJPush();
        ChatMsgEntity.reLoginChatRoom();
        initAlarm();
        // If GPS tracking is still running in the background, this opens RunActivity on top of the
        // home screen.
        this.gotoRunning();
        initMilestone();
        new HttpHomeApi(mContext).updateToken(StringUtil.getDeviceId(mContext),
                null);
        // A run row left unfinished for the current user is handed to finishRunException by its
        // route id, so a crashed or killed run is closed out at startup.
        RunMain main = RunDBHelper.getDaoSession().getRunMainDao()
                .loadRunMainUnFinish(AppContext.getUserId_2());
        if (main != null)
            RunUtil.finishRunException(main.getRouteId());

        newComerGuide();
    }

    /**
     * The activity tab is selected directly and also through its radio button, so the radio check
     * state matches the shown fragment. autoRefresh is called only when the fragment already
     * exists.
     */
    private void createYxActSuccess() {
        setTabSelection(HOME_TAB_ACT);
        tabRadioGroup.findViewById(R.id.rbtn_act).performClick();
        if (actFragment != null)
            actFragment.autoRefresh();
    }

    /**
     * 该活动是否是校内创建的
     */
    private void isEcnuCreateYxAct() {
        if (AppUtil.isEcnu()) {
            isCreateYxAct = getIntent().getBooleanExtra(
                    "create_yx_act_success", false);

            if (isCreateYxAct) {
                createYxActSuccess();
            } else {
                setTabSelection(HOME_TAB_HOME);
            }
        }
    }

    /**
     * The "guide_model_message" preference starts at 0. It is set to 1 before the assistant
     * message is pushed, so the push is requested at most once while the preference persists, even
     * if the request fails.
     */
    private void newComerGuide() {// 新用户引导
        if (AppContext.getPreAppUtils().getInt("guide_model_message", 0) == 0) {
            AppContext.getPreAppUtils().put("guide_model_message", 1);
            HttpMessageApi.pushAssistantMsg();
        }
    }

    /**
     * 统计运动统计
     */
    private void initStepService() {
        // 获取传感器管理器的实例
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    /**
     * Fetches the user's lifetime summary and caches it as Gson JSON through HomeUtil. A null
     * response leaves the previous cache unchanged.
     */
    private void initMilestone() {
        HttpLoginApi.getInstance(this).getUserLifeSummary(false,
                new HttpResponeListener<UserLifeSummaryResponse>() {

                    @Override
                    public void responeData(UserLifeSummaryResponse t) {
                        if (t != null) {
                            HomeUtil.saveMileston(mContext, new Gson()
                                    .toJson(t));
                        }
                    }
                });

    }

    /**
     * 如果重启app时，发现，后台跑GPS，则跳转至运动页面。
     */
    public void gotoRunning() {
        // Detection relies on whether GPSService is running, not on database state.
        if (RunUIUtil.isServiceRunning(mContext, GPSService.class.getName())) {
            startActivity(mContext, RunActivity.class);
        }
    }

    /**
     * Schedules UploadRecordDataReceiver to fire every 30 minutes from the next 01:00:00.000. For
     * example, at 14:20 the first trigger is 01:00 the next day, then 01:30, 02:00 and so on. At
     * 00:40 the first trigger is 01:00 the same day.
     */
    private void initAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, UploadRecordDataReceiver.class);
        // Request code 0 with the same intent yields the same PendingIntent on every launch, so
        // setRepeating replaces the earlier alarm rather than adding another.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        // 如果开始时间小于当前时间就将开始时间滞后到第二天的同一个时间
        if (Calendar.getInstance().getTimeInMillis() > calendar.getTimeInMillis()) {
            // The lenient default Calendar carries a day past the year's end into the next year.
            calendar.set(Calendar.DAY_OF_YEAR,
                    calendar.get(Calendar.DAY_OF_YEAR) + 1);
        }
        // 参数2为开始时间、时间间隔为半小时
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_HALF_HOUR, pi);
    }

    /**
     * 初始化极光推送相关配置
     */
    private void initJPush() {
        // 设置开启调试模式
        JPushInterface.setDebugMode(true);
        // 初始化上下文
        JPushInterface.init(this);
        // The alias is the numeric user id as a string, and it is set only when a user id is
        // known, meaning nonzero. The silence window below mutes pushes from 22:30 to 08:30.
        if (AppContext.getInstance().getUserId_2() != 0) {
            JPushInterface.setAliasAndTags(this,
                    "" + AppContext.getInstance().getUserId_2(), null);
        }
        JPushInterface.setSilenceTime(getApplicationContext(), 22, 30, 8, 30);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_run:
                // Records that the run button has been used and logs two analytics events.
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing RunActivity in this task
                // forward instead of stacking a new one.
                AppContext.getPreUtils().put("home_runbutton_click", true);
                MobclickAgent.onEvent(mContext, MobclickAgentConst.Running);
                Intent intent = new Intent();
                intent.setClass(mContext, RunActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                MobclickAgent.onEvent(this, "Run");
                break;
            default:
                break;
        }
    }

    private void updateVersion() {
        HttpUserApi.getInstance(this).checkVersion(false,
                new HttpResponeListener<CheckVersionRequest>() {

                    @Override
                    public void responeData(CheckVersionRequest t) {
                        if (t != null) {
                            // Both branches require the server's latest version to differ from the
                            // installed one. Value 1 is rate-limited as described below. Value 2
                            // shows the dialog on every check, and any other value shows nothing.
                            if (t.getNeedUpdate() == 1
                                    && !t.getLatestVersion().equals(
                                    AppContext.getInstance().getAppVersion())) {
                                long nowTime = System.currentTimeMillis();
                                long oldTime = AppContext.getPreAppUtils()
                                        .getLong("last_updateapp_time", 0);
                                // Dialogs for need-update value 1 are limited to one per 24 h
                                // (86,400,000 ms). The default of 0 means the first check always
                                // passes. The timestamp is written only when the dialog is
                                // shown, so the gap is measured from the last dialog.
                                if (nowTime - oldTime > (1000 * 60 * 60 * 24)) {
                                    SettingUtil.showNeedUpdateDialog(
                                            t.getNeedUpdate(), mContext,
                                            t.getDownloadURL(),
                                            t.getLatestVersion(),
                                            t.getUpdateInf(),
                                            getSupportFragmentManager());
                                    AppContext.getPreAppUtils().put(
                                            "last_updateapp_time", nowTime);
                                }
                            } else if (t.getNeedUpdate() == 2
                                    && !t.getLatestVersion().equals(
                                    AppContext.getInstance().getAppVersion())) {
                                SettingUtil.showNeedUpdateDialog(
                                        t.getNeedUpdate(), mContext,
                                        t.getDownloadURL(),
                                        t.getLatestVersion(), t.getUpdateInf(),
                                        getSupportFragmentManager());
                            }

                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment of the current tab, so a result for a fragment on a
        // different tab is not delivered to it. The track tab also logs a "FeedView" event for
        // each result.
        switch (mCurrTab) {
            case HOME_TAB_HOME:
                if (homeFragment != null) {
                    homeFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case HOME_TAB_ACT:
                if (actFragment != null) {
                    actFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case HOME_TAB_TRACK:
                MobclickAgent.onEvent(this, "FeedView");
                if (trackFragment != null) {
                    trackFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case HOME_TAB_MORE:
                if (moreFragment != null) {
                    moreFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Ensures the GPS prompt appears at most once per activity instance. A new instance prompts
     * again.
     */
    private boolean hasNoticeGpsEnable;

    @Override
    protected void onStart() {
        super.onStart();
        // Each start refreshes both badges: the track badge from the network and the activity
        // badge from the cached home info.
        checkTrackMsg();
        checkHasActivities();
        // The GPS prompt is shown only on the home tab, and only when the device reports GPS as
        // off.
        if (mCurrTab == HOME_TAB_HOME && !hasNoticeGpsEnable
                && !DeviceUtil.isGpsOpen(this)) {
            showOpenGPSDialog(this);
            hasNoticeGpsEnable = true;
        }

    }

    public void showOpenGPSDialog(Context mContext) {
        android.support.v7.app.AlertDialog.Builder ab = new android.support.v7.app.AlertDialog.Builder(
                mContext);
        ab.setMessage("为了能正常记录运动数据！请确保已经开启GPS定位功能！");
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick a
        // button.
        ab.setCancelable(false);
        ab.setNegativeButton("是",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens location settings. If no activity handles that action, it falls
                        // back to the general settings screen, and a failure there is ignored.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivity(intent);
                            } catch (Exception e1) {
                            }
                        }
                    }
                });
        ab.setPositiveButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ab.create().dismiss();
            }
        });
        ab.show();
    }

    public void checkHasActivities() {
        // Uses the cached home response rather than a request, so the badge reflects the last
        // saved hasNewTopAct value. A null cache leaves the badge as it is. Unlike the track
        // badge, INVISIBLE keeps the badge's layout space.
        resp = HomeUtil.getHomeInfoCache();
        if (resp != null) {
            imgActNotice
                    .setVisibility(resp.hasNewTopAct == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void checkTrackMsg() {
        HttpTrackApi.getInstance(this).getCommentsMessage(
                new HttpResponeListener<TrackMsgResp>() {

                    @Override
                    public void responeData(TrackMsgResp msgResp) {
                        // Any count above zero shows the track badge. A null response leaves it
                        // unchanged, and GONE removes it from the layout.
                        if (msgResp != null) {
                            imgTrackNotice
                                    .setVisibility(msgResp.getCount() > 0 ? View.VISIBLE
                                            : View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps radio ids to tab indices 0, 1, 3 and 4. An unmatched id changes nothing.
        switch (checkedId) {
            case R.id.rbtn_home:
                setTabSelection(0);
                break;
            case R.id.rbtn_act:
                setTabSelection(1);
                break;
            case R.id.rbtn_friends_life:
                setTabSelection(3);
                break;
            case R.id.tab_more:
                setTabSelection(4);
                break;
        }

    }

    /**
     * mCurrTab is written first so that onStart, called in the home case, sees the home tab. Every
     * existing fragment is hidden, and then the chosen one is either created and added under its
     * tag or shown. Index 2, or any other unlisted value, has no case, so the transaction only
     * hides fragments and nothing is shown.
     */
    public void setTabSelection(int index) {
        mCurrTab = index;
        // 每次选中之前先清楚掉上次的选中状态
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏所有的Fragment
        hideFragments(transaction);
        switch (index) {
            case HOME_TAB_HOME:
                // Calling onStart reruns the badge checks and the GPS prompt check each time home
                // is selected.
                this.onStart();
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fragment_container, homeFragment, "tab_home");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case HOME_TAB_ACT:
                if (actFragment == null) {
                    actFragment = new ActFragment();
                    transaction.add(R.id.fragment_container, actFragment, "tab_act");
                } else {
                    transaction.show(actFragment);
                }
                // Opening the activity tab clears its badge.
                hideNotice();
                break;
            case HOME_TAB_TRACK:
                if (trackFragment == null) {
                    trackFragment = new TrackFragment();
                    transaction.add(R.id.fragment_container, trackFragment, "tab_track");
                } else {
                    transaction.show(trackFragment);
                }
                break;
            case HOME_TAB_MORE:
                if (moreFragment == null) {
                    moreFragment = new MoreFragment();
                    transaction.add(R.id.fragment_container, moreFragment, "tab_more");
                } else {
                    transaction.show(moreFragment);
                    // refreshUI runs only for an already-created MoreFragment; a new one is only
                    // added.
                    moreFragment.refreshUI();
                }
                break;

        }
        transaction.commit();
    }

    /**
     * Clearing only when the badge is visible avoids a cache write when there is nothing to clear.
     * Writing hasNewTopAct = 0 back to the cache keeps checkHasActivities from showing the badge
     * again on the next onStart.
     */
    private void hideNotice() {
        if (imgActNotice.getVisibility() == View.VISIBLE) {
            imgActNotice.setVisibility(View.INVISIBLE);
            resp.hasNewTopAct = 0;
            HomeUtil.saveHomeInfoCache(resp);
        }

    }

    /**
     * Null checks cover tabs never opened, since fragments are created lazily.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (actFragment != null) {
            transaction.hide(actFragment);
        }
        if (trackFragment != null) {
            transaction.hide(trackFragment);
        }
        if (moreFragment != null) {
            transaction.hide(moreFragment);
        }

    }

    /**
     * True for 2000 ms after the first back press. A second press inside that window exits the
     * app.
     */
    private boolean isExit = false;

    @Override
    public void onBackPressed() {

        if (!isExit) {
            isExit = true;
            showToast("再按一次退出" + getResources().getString(R.string.app_name));
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // clearAllActivity runs before finish, so the whole app closes rather than only this
            // screen.
            clearAllActivity();
            finish();
        }

    }
}
