/*
 * Shows the detail screen of one run identified by a route id, built from a header, map,
 * description and chart fragment that each receive only that id. initData reads the run from the
 * local database, or downloads it when no row exists and then tells all four fragments to refresh.
 * For the viewer's own run it also shows an upload bar or a share bar depending on the upload
 * flag. A server call sets the map-visibility switch, and onClick routes clicks on the switch and
 * on the map, share and upload controls. onShowMapAction and onHintMapAction toggle a full-screen
 * map mode, and isMapShown decides what back does.
 */
package com.neusoft.core.run.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.MobclickAgentConst;
import com.neusoft.core.entity.run.ShareIntentEntity;
import com.neusoft.core.entity.run.detail.RunInfoWEntity;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpRunApi;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.service.RunHttpSyncTask;
import com.neusoft.core.run.ui.fragment.RunInfoFragment;
import com.neusoft.core.run.ui.fragment.info.RunInfoAnalyseFragment;
import com.neusoft.core.run.ui.fragment.info.RunInfoDescFragment;
import com.neusoft.core.run.ui.fragment.info.RunInfoMapFragment;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.home.HomeTabActivity;
import com.neusoft.core.ui.activity.share.SharePhotoActivity;
import com.neusoft.core.ui.dialog.run.HideRunningMapDialog;
import com.neusoft.core.ui.dialog.share.ShareRunInfoDialog;
import com.neusoft.core.ui.view.run.RunInfoScrollView;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.run.CaloriUtil;
import com.neusoft.core.utils.run.RunDataFormatUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.ui.widget.NeuTextView;
import com.neusoft.library.util.NetworkUtil;
import com.neusoft.library.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @description : 跑步详情页 显示运动地图--无痕；标题title--跑步详情
 */
public class RunInfoActivity extends BaseActivity {

    /**
     * Extra keys read in initData. The route id must be a numeric string, because it goes through
     * Long.parseLong for the visibility request and the share dialog.
     */
    public static final String INTENT_ROUTE_ID = "intent_route_id";
    public static final String INTENT_USER_ID = "intent_user_id";
    /**
     * Local run record. It is null when the database has no row for this user and route, until a
     * download succeeds. The switch and the action bar read its upload flag, where 0 means not
     * uploaded.
     */
    protected RunMain mRunMain;

    // 图表分析--数据版本号
    protected int detailVersion;

    /**
     * Holds the upload and share bars. It is shown only for the viewer's own runs and hides or
     * reappears as the scroll moves.
     */
    protected FrameLayout fraAction;

    //选中菜单 上传或者分享
    protected LinearLayout linUplad;
    protected LinearLayout linShare;

    protected RunInfoAnalyseFragment mRunInfoAnalyseFragment;

    protected String mRouteId;
    protected long mUserId;

    protected TextView txtUpload;
    //map/hind map back
    protected LinearLayout linearHideMap;
    protected NeuImageView imgMapBack;
    protected TextView txtMap;
    protected NeuTextView txtWebShare;
    protected NeuTextView txtImgShare;

    protected Switch swMapShown;

    protected RelativeLayout relTitle;
    protected RelativeLayout relMidMap;
    protected LinearLayout linBottom;

    protected RunInfoFragment mRunInfoFragment;
    protected RunInfoDescFragment mRunInfoDescFragment;
    protected RunInfoMapFragment mRunInfoMapFragment;

    protected RunInfoScrollView vScroll;
    protected FrameLayout mRunInfoLayout;

    protected PtrFrameLayout ptr;

    protected ImageView imgNotice;

    /**
     * Scroll offset saved on entering full-screen map mode and restored on leaving it.
     */
    private int mMapTop;

    /**
     * True while the full-screen map is shown. onBackPressed uses it to leave map mode before
     * leaving the screen.
     */
    private boolean isMapShown;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_run_info);
    }

    @Override
    protected void initView() {
        mRunInfoLayout = (FrameLayout) findViewById(R.id.fragment_runinfo_container);
        imgMapBack=(NeuImageView) findViewById(R.id.img_map_back);
        vScroll = (RunInfoScrollView) findViewById(R.id.scorll_info);
        relTitle = (RelativeLayout) findViewById(R.id.title_bar);
        relMidMap = (RelativeLayout) findViewById(R.id.rel_mid_map);
        linBottom = (LinearLayout) findViewById(R.id.lin_bottom);
        txtMap = (TextView) findViewById(R.id.txt_map);
        txtWebShare = (NeuTextView) findViewById(R.id.txt_share_detail);
        txtImgShare = (NeuTextView) findViewById(R.id.txt_share_img);
        linShare = (LinearLayout) findViewById(R.id.lin_share);
        linearHideMap=(LinearLayout)findViewById(R.id.linear_hide_map);
        swMapShown = (Switch)findViewById(R.id.map_switch);
        // Switch clicks reach onClick, which checks the upload state before the new position is
        // applied to the map.
        swMapShown.setOnClickListener(this);
        imgNotice = (ImageView) findViewById(R.id.img_notice_hint);

        txtMap.setOnClickListener(this);
        imgMapBack.setOnClickListener(this);
        txtWebShare.setOnClickListener(this);
        txtImgShare.setOnClickListener(this);
        imgNotice.setOnClickListener(this);

        ptr = (PtrFrameLayout) findViewById(R.id.ptr);
        fraAction = (FrameLayout) findViewById(R.id.fra_action);
        fraAction.setVisibility(View.VISIBLE);

        linUplad = (LinearLayout) findViewById(R.id.lin_upload);
        txtUpload = (TextView) findViewById(R.id.txt_upload);
        txtUpload.setOnClickListener(this);
        //linearHideMap
        linearHideMap.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        initTitle("跑步详情");
        mRouteId = getIntent().getStringExtra(INTENT_ROUTE_ID);
        // Without a user id extra the viewer's own id is used, so callers that pass only a route
        // id open the viewer's own run.
        mUserId = getIntent().getLongExtra(INTENT_USER_ID, UserUtil.getUserId());
        // 图表分析数据版本号
        detailVersion = getIntent().getIntExtra("version", 5);

        // The lookup is keyed by both user and route. A missing row triggers the download below,
        // while the fragments are still created right away from the route id alone.
        mRunMain = RunDBHelper.getRunMainDao().loadRunMain(mUserId, mRouteId);
        if (mRunMain != null) {
            //数据库有记录
            if (mUserId == UserUtil.getUserId()) {
                //判断是否上传
                refreshActionUI();
            }
        } else {
            //数据库没有记录,网络获取
            initRunInfo(mUserId, mRouteId);
        }

        //----------------------头部--------------------
        mRunInfoFragment = RunInfoFragment.newInstance(mRouteId);
        // Each fragment loads its own data from the route id. refreshUI asks all four to reload
        // after a download finishes.
        instantiateFrament(R.id.fragment_runinfo_container, mRunInfoFragment);

        //----------------------地图--------------------
        mRunInfoMapFragment = RunInfoMapFragment.newInstance(mRouteId);
        instantiateFrament(R.id.fragment_runinfo_map, mRunInfoMapFragment);

        //----------------------中间--------------------
        mRunInfoDescFragment = RunInfoDescFragment.newInstance(mRouteId);
        instantiateFrament(R.id.frag_mid, mRunInfoDescFragment);

        //----------------------下面折线图--------------------
        mRunInfoAnalyseFragment = RunInfoAnalyseFragment.newInstance(mRouteId);
        instantiateFrament(R.id.frag_bottom, mRunInfoAnalyseFragment);
        // The chart version comes from the "version" extra and is 5 when the extra is absent.
        mRunInfoAnalyseFragment.setVersion(detailVersion);




        //-------------------图表及业务展示layout------------

        //<<显示或隐藏地图--无痕跑步和非无痕跑步
        HttpRunApi.getInstance(mContext).getRunInfoW(Long.parseLong(mRouteId), new HttpRequestListener<RunInfoWEntity>(RunInfoWEntity.class) {
            @Override
            public void onResponse(RunInfoWEntity resp) {
                if (resp != null) {
                    // A mapVisible of 1 checks the switch, which makes switchMapVisiable receive
                    // false and disables the full-screen map button. Any other value leaves the
                    // switch unchecked and the button enabled.
                    swMapShown.setChecked(resp.getMapVisible() == 1);
                    mRunInfoMapFragment.switchMapVisiable(!swMapShown.isChecked());
                    txtMap.setEnabled(swMapShown.isChecked() ? false : true);
                }
            }
        });

        // For the viewer's own run, the action bar hides when the reported scroll position grows
        // and returns when it shrinks. Equal values leave it as it is.
        if (mUserId == UserUtil.getUserId()) {
            fraAction.setVisibility(View.VISIBLE);
            vScroll.setOnScrollListener(new RunInfoScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(RunInfoScrollView scrollView, int x, int oldx) {
                    if (oldx > x) {
                        fraAction.setVisibility(View.VISIBLE);
                    } else if (oldx < x) {
                        fraAction.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            fraAction.setVisibility(View.GONE);
        }

        // Only the owner of the run sees the map-hiding row.
        if (mUserId != UserUtil.getUserId()) {
            linearHideMap.setVisibility(View.GONE);
        }
    }

    /**
     * 本地无记录时从网络下载跑步数据
     *
     * @param userId
     * @param routeId
     */
    private void initRunInfo(long userId, String routeId) {
        // Without a network only a toast appears and mRunMain stays null, so the switch keeps
        // refusing changes.
        if (NetworkUtil.hasNetwork(this)) {
            RunHttpSyncTask runHttpSyncTask = new RunHttpSyncTask(this, userId, routeId);
            runHttpSyncTask.registerSyncListener(new RunHttpSyncTask.RunHttpSyncListener() {
                @Override
                public void onHttpSyncSuccess(int code) {
                    // The reload uses the fields mUserId and mRouteId; when called from initData
                    // they hold the same values as the parameters.
                    mRunMain = RunDBHelper.getRunMainDao().loadRunMain(mUserId, mRouteId);
                    refreshUI();
                }

                @Override
                public void onHttpSyncFailure(int code) {

                }

                @Override
                public void onHttpSyncCancel() {

                }
            });
            runHttpSyncTask.executeDownload();
        } else {
            AppContext.showToast("当前无网络连接");
        }
    }

    private void refreshUI() {
        mRunInfoFragment.refreshUI();
        mRunInfoMapFragment.refresh();
        mRunInfoAnalyseFragment.refresh();
        mRunInfoDescFragment.referesh();
    }

    /**
     * Needs a non-null mRunMain. An upload flag of 0 shows the upload bar; any other value shows
     * the share bar.
     */
    private void refreshActionUI() {
        //显示上传或者分享
        if (mRunMain.getUpload() == 0) {
            linUplad.setVisibility(View.VISIBLE);
            linShare.setVisibility(View.GONE);
        } else {
            linUplad.setVisibility(View.GONE);
            linShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The upload button is enabled on each resume only if a network is available at that
        // moment.
        txtUpload.setEnabled(NetworkUtil.hasNetwork(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.txt_map) {
            onShowMapAction();
        } else if (id == R.id.img_map_back) {
            onHintMapAction();
        } else if (id == R.id.txt_share_img) {
            MobclickAgent.onEvent(mContext, MobclickAgentConst.RunRecord_Pic_Share_DetailView);
            onShareImage();
        } else if (id == R.id.txt_share_detail) {
            MobclickAgent.onEvent(mContext, MobclickAgentConst.RunRecord_Detail_Share_DetailView);
            onShareWeb();
        } else if (id == R.id.img_notice_hint) {
            HideRunningMapDialog.show(getSupportFragmentManager());
        } else if (id == R.id.txt_upload) {
            onUploadAction();
        } else if (id == R.id.map_switch) {
            // The Switch has already toggled itself when the click arrives. For a run that is not
            // uploaded yet or has no local record, it is flipped back to undo the change.
            if(mRunMain == null || mRunMain.getUpload()==0){
                AppContext.showToast("需要上传该条记录后，才能完成操作");
                swMapShown.setChecked(swMapShown.isChecked()?false:true);
            }else{
                // For an uploaded run the switch's new state is applied: checked hides the map in
                // the fragment and disables the full-screen map button.
                mRunInfoMapFragment.switchMapVisiable(!swMapShown.isChecked());
                txtMap.setEnabled(swMapShown.isChecked()?false:true);
            }
        }
    }

    /**
     * Shows a loading dialog until the upload task reports back through the listener.
     */
    private void onUploadAction() {
        RunHttpSyncTask mRunHttpSyncTask = new RunHttpSyncTask(mContext, mUserId, mRouteId);
        showLoadingDialog();
        mRunHttpSyncTask.registerSyncListener(new RunHttpSyncTask.RunHttpSyncListener() {
            @Override
            public void onHttpSyncSuccess(int code) {
                // On code 0, initData runs again. It rereads the record so refreshActionUI swaps
                // the upload bar for the share bar, creates new fragment instances and requests
                // the map visibility again.
                if (code == 0) {
                    dismissLoadingDialog();
                    AppContext.showToast("上传成功");
                    initData(null);
                }
            }

            @Override
            public void onHttpSyncFailure(int code) {
                dismissLoadingDialog();
            }

            @Override
            public void onHttpSyncCancel() {

            }
        });
        mRunHttpSyncTask.executeUpload();
    }

    /**
     * 地图显示和隐藏按钮操作
     */
    protected void onShowMapAction() {
        isMapShown=true;
        // The scroll offset is saved first. Then the header, bottom section and hide-map row are
        // hidden and the map container is stretched to the visible display height.
        mMapTop = vScroll.getScrollY();
        relTitle.setVisibility(View.GONE);
        linBottom.setVisibility(View.GONE);
        mRunInfoLayout.setVisibility(View.GONE);
        linearHideMap.setVisibility(View.GONE);
        relMidMap.setLayoutParams(new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getVisibleDisplayHeight(this)));
        txtMap.setVisibility(View.GONE);
        imgMapBack.setVisibility(View.VISIBLE);
    }

    protected void onHintMapAction() {
        isMapShown=false;
        imgMapBack.setVisibility(View.GONE);
        txtMap.setVisibility(View.VISIBLE);

        relTitle.setVisibility(View.VISIBLE);
        mRunInfoLayout.setVisibility(View.VISIBLE);
        linBottom.setVisibility(View.VISIBLE);
        linearHideMap.setVisibility(View.VISIBLE);
        // Restores the map container to its normal 220 dp height.
        relMidMap.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtil.dp2px(this, 220.0F)));
        // The scroll is posted so it runs after the restored views are laid out. A direct scrollTo
        // could act before the taller layout exists, limiting the offset.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                vScroll.scrollTo(0, mMapTop);
                mRunInfoMapFragment.hintMap();
            }
        });
    }

    /**
     * 分享到图片
     */
    protected void onShareImage() {
        MobclickAgent.onEvent(this, MobclickAgentConst.Geji_RunningInfo_Share);
        // Reads the run by route id only, unlike initData, which also matches the user id.
        RunMain runMain = RunDBHelper.getDaoSession().getRunMainDao().loadRunMain(mRouteId);
        Bundle mBundle = new Bundle();
        // The entity gets type 0 and the end time, and goes to SharePhotoActivity with a
        // new_version flag under request code 100.
        ShareIntentEntity shareE = RunUIUtil.initEntity(0, UserUtil.getUserNickName(), runMain.getValidMileage(), runMain.getDuration().intValue(), runMain.getStartTime(), mRouteId, runMain.getStartCity());
        shareE.setType(0);
        shareE.setEndTime(runMain.getEndTime());
        mBundle.putSerializable("entity", shareE);
        mBundle.putBoolean("new_version", true);
        startActivityForResult(this, SharePhotoActivity.class, 100, mBundle);
    }

    /**
     * 分享到网络
     */
    protected void onShareWeb() {
        RunMain runMain = RunDBHelper.getDaoSession().getRunMainDao().loadRunMain(mRouteId);
        // Pace and calories use the total mileage, while the title line below uses the valid
        // mileage.
        String content = "时间：" + DateUtil.formatDateBySplitPoint(runMain.getStartTime())
                + "\n时长：" + RunDataFormatUtil.getTimeFormater(runMain.getDuration().intValue())
                + "\n平均配速：" + RunDataFormatUtil.getPace(runMain.getDuration().intValue(), runMain.getMileage().floatValue())
                + "\n卡路里：" + CaloriUtil.getCalories(runMain.getMileage().doubleValue(), runMain.getDuration()) + "千卡";
        // Line breaks in slogan become commas in the title, while the dialog also receives slogan
        // unchanged.
        String share_content_title = UserUtil.getUserNickName() + "跑了" + RunDataFormatUtil.getLengthFormate(runMain.getValidMileage()) + "公里,给加个油吧" + "\n" + slogan.replace("\n", ",");
        ShareRunInfoDialog shareRunInfoDialog = new ShareRunInfoDialog(mContext, share_content_title, content,
                slogan, Long.parseLong(mRouteId), 0);
        shareRunInfoDialog.show(getSupportFragmentManager(), shareRunInfoDialog);
    }

    private String slogan = "";


    @Override
    public void onBackPressed() {
        // Back first leaves full-screen map mode; only the next press leaves the screen.
        if (isMapShown) {
            onHintMapAction();
        } else {
            onTitleBackPressed();
        }
    }

    /**
     * Created on the thread that constructs the activity, and used to post the deferred scroll in
     * onHintMapAction.
     */
    protected Handler mHandler = new Handler();

    @Override
    protected void onStop() {
        super.onStop();
        if (mRunMain != null
                && mRunMain.getUserId() == UserUtil.getUserId()
                && mRunMain.getUpload() == 1) {
        }
    }

    @Override
    protected void onTitleBackPressed() {
        // Passes the current switch state to the description fragment's onBackUpload before
        // navigating away.
        mRunInfoDescFragment.onBackUpload(swMapShown.isChecked());
        Intent mIntent = new Intent();
        // CLEAR_TOP together with SINGLE_TOP returns to an existing HomeTabActivity and removes
        // the activities above it, instead of stacking a new instance.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.setClass(mContext, HomeTabActivity.class);
        startActivity(mIntent);
        finish();
    }


}
