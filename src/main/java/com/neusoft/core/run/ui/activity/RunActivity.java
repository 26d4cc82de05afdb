/*
 * Drives the running screen, binding to GPSService and mirroring its progress in the views. Four
 * RxBus topics feed the screen: elapsed time, GPS track points, map show/hide actions and run
 * status. They update the text views and decide which control buttons are visible. Button taps
 * call the bound service to start (usually after a countdown), pause, resume, stop or run a live
 * session. Saving stops the run and hands a message to the map fragment for a screenshot; when it
 * comes back to mHandler, the run is uploaded through RunHttpSyncTask, or, without a network,
 * RunInfoActivity opens directly. At start-up an unfinished run in the database can be saved or
 * continued, and a continue requested before the service binds is held in mPendingRestartRouteId
 * and replayed in onServiceConnected.
 */
package com.neusoft.core.run.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.app.RxBus;
import com.neusoft.core.chat.entity.ChatMsgEntity;
import com.neusoft.core.constant.MobclickAgentConst;
import com.neusoft.core.entity.live.ShareLiveIntentEntity;
import com.neusoft.core.run.constant.RunConst;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.db.RunPhoto;
import com.neusoft.core.run.service.GPSService;
import com.neusoft.core.run.service.RunHttpSyncTask;
import com.neusoft.core.run.ui.fragment.RunAnalysisFragment;
import com.neusoft.core.run.ui.fragment.RunEmptyFragment;
import com.neusoft.core.run.ui.fragment.RunMapViewFragment;
import com.neusoft.core.run.ui.fragment.RunPaceFragment;
import com.neusoft.core.run.ui.fragment.RunStepFragment;
import com.neusoft.core.run.ui.view.WaterWaveView;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.common.photo.PhotoPickActivity;
import com.neusoft.core.ui.activity.route.RouteUserLibActivity;
import com.neusoft.core.ui.activity.run.RunSettingActivity;
import com.neusoft.core.ui.dialog.share.ShareRunLiveDialog;
import com.neusoft.core.ui.fragment.dialog.GuideDialogFragment;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.route.RouteUtil;
import com.neusoft.core.utils.run.CaloriUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.view.IndicatorView;
import com.neusoft.library.ui.widget.viewpager.FragmentViewPageAdapter;
import com.neusoft.library.util.LogUtil;
import com.neusoft.library.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The activity itself is the click listener for its views, since initView and assignViews pass
 * this to setOnClickListener and every tap is routed through onClick by view id.
 */
public class RunActivity extends BaseActivity {

    private ViewPager mViewPager;

    private FragmentViewPageAdapter mViewPageAdapter;

    protected RelativeLayout layoutTop;

    protected ImageView imgReturn;

    protected ImageView imgSettings;

    protected CardView cvRoute;

    protected CheckBox cbxRoute;

    protected FrameLayout layoutRunInfo;

    protected LinearLayout layoutController;

    private RunMapViewFragment mRunMapFragment;      //地图Fragment

    private RunEmptyFragment mRunEmptyFragment;      //背景Fragment

    private RunPaceFragment mRunPaceFragment;        //配速Fragnment

    private RunStepFragment mRunStepFragment;        //步频Fragment

    private RunAnalysisFragment mRunSixFragment;      //图标显示Fragment

    protected TextView txtMileage1;

    protected TextView txtMileage2;

    private TextView txtTime1;

    private TextView txtTime2;

    protected TextView txtPace;

    protected TextView txtCalorie;

    private ImageView imgLocation;

    private ImageView imgStart;

    private ImageView imgSave;

    private ImageView imgPause;

    private ImageView imgResume;

    protected ImageView imgMileage1;

    protected ImageView imgTime1;

    protected ImageView imgPace;

    protected ImageView imgCalorie;

    protected ImageView imgCamera;

    protected View vOutLine;

    private TextView txtGo;

    private RelativeLayout relCountDown;

    /**
     * Id of the current run: created fresh by the start actions or restored from the unfinished
     * run in checkRunUnFinish. It tags the stop, the upload, the RunInfoActivity bundle and any
     * saved photos.
     */
    public String mRouteId;

    private GPSService mGpsService;

    /**
     * Set only when a continue is requested while mGpsService is still null; onServiceConnected
     * clears it before replaying, so the restart happens once.
     */
    private String mPendingRestartRouteId;

    private final static int ACTIVITY_RESULT_FOR_PHOTO = 1; //选择跑步照片的请求码

    private IndicatorView indicatorView;

    /**
     * The four observables are kept so unregisterRxBus can hand the same instances back to RxBus
     * under their topic names.
     */
    private Observable mRunActionObs;

    private Observable mTimeObs;

    private Observable mGpsObs;

    private Observable mRunStatusObs;

    /**
     * -1 means no live session. Any value above -1 (the club id from the live entity) switches
     * start and stop to their live variants and makes onDestroy send a live stop message.
     */
    private long mLiveRoomId = -1L;

    private WaterWaveView waterWaveView;

    /**
     * Selected route library id from RouteUtil; 0 is treated as no route by updateRouteStatus.
     */
    private long mRouteLibId;

    private ShareLiveIntentEntity mLiveEntity;

    public static final String INTENT_LIVE_ENTITY = "intent_live_entity";

    private RunHttpSyncTask mRunHttpSyncTask;

    /**
     * Handles the message handed to the map fragment's screenShot: with a network the run is
     * uploaded, otherwise the loading dialog closes, a toast asks to upload later, and the run
     * detail screen opens for mRouteId before this activity finishes.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case RunConst.MSG_MAP_SCREENSHOT_SUCCESS:
                    if(NetworkUtil.hasNetwork(mContext)){
                        onUpload();
                    }else {
                        dismissLoadingDialog();
                        AppContext.showToast("无网络连接,请联网之后再上传");
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_route_id",mRouteId);
                        startActivity(mContext, RunInfoActivity.class,bundle);
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Builds a sync task for the current user and route and starts the upload. Only a success of
     * type 0 leads to the detail screen; other success types do nothing, and a failure closes the
     * loading dialog and finishes this activity after 1000 ms.
     */
    private void onUpload(){
        mRunHttpSyncTask = new RunHttpSyncTask(mContext, UserUtil.getUserId(),mRouteId);
        mRunHttpSyncTask.registerSyncListener(new RunHttpSyncTask.RunHttpSyncListener() {
            @Override
            public void onHttpSyncSuccess(int type) {
                if(type == 0){
                    dismissLoadingDialog();
                    AppContext.showToast("上传成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_route_id",mRouteId);
                    startActivity(mContext, RunInfoActivity.class,bundle);
                    finish();
                }
            }

            @Override
            public void onHttpSyncFailure(int type) {
                dismissLoadingDialog();
                finishDelayed(1000);
            }

            @Override
            public void onHttpSyncCancel() {

            }
        });
        mRunHttpSyncTask.executeUpload();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        // BIND_AUTO_CREATE creates the service if it is not running; mGpsService stays null until
        // onServiceConnected, so early actions must cope with that.
        setContentView(R.layout.activity_run);
        Intent intent = new Intent(mContext,GPSService.class);
        bindService(intent,conn,Context.BIND_AUTO_CREATE);
        registerRxBus();
    }

    /**
     * Action and status events are observed on the main thread because their subscribers change
     * view visibility.
     */
    private void registerRxBus(){
        mRunActionObs = RxBus.getInstance().register("RunAction", RunConst.RunAction.class);
        mRunActionObs.observeOn(AndroidSchedulers.mainThread()).subscribe(mRunAction);

        mTimeObs = RxBus.getInstance().register("run_message_time", Integer.class);
        mTimeObs.subscribe(mTimeAction);

        mGpsObs = RxBus.getInstance().register("GPS", GpsTrack.class);
        mGpsObs.subscribe(mGpsTrackAction);

        mRunStatusObs = RxBus.getInstance().register("RunStatus", GPSService.RunStatus.class);
        mRunStatusObs.observeOn(AndroidSchedulers.mainThread()).subscribe(mRunStatusAction);
    }

    /**
     * Can run from both onBackPressed and onDestroy; any exception is printed rather than thrown,
     * and the fields are nulled after a successful pass.
     */
    private void unregisterRxBus(){
        try{
            RxBus.getInstance().unregister("RunAction", mRunActionObs);
            RxBus.getInstance().unregister("run_message_time", mTimeObs);
            RxBus.getInstance().unregister("GPS", mGpsObs);
            RxBus.getInstance().unregister("RunStatus", mRunStatusObs);

            mRunActionObs = null;
            mTimeObs = null;
            mGpsObs = null;
            mRunStatusObs = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the formatted elapsed time in both time views and replaces the time placeholder icon
     * with the text.
     */
    private Action1 mTimeAction = new Action1<Integer>() {
        @Override
        public void call(Integer time) {
            txtTime1.setText(RunUtil.formatRunTime(time));
            txtTime2.setText(RunUtil.formatRunTime(time));
            txtTime1.setVisibility(View.VISIBLE);
            imgTime1.setVisibility(View.GONE);
        }
    };

    /**
     * Tracks with a total mileage below 10 are ignored, the same threshold onFinishAction uses for
     * a run too short to save, so the mileage, pace and calorie placeholders stay until then.
     */
    private Action1<GpsTrack> mGpsTrackAction = new Action1<GpsTrack>() {
        @Override
        public void call(GpsTrack gpsTrack) {
            if (!ObjectUtil.isNullOrEmpty(gpsTrack)) {
                if (gpsTrack.getTotalMileage() >= 10) {
                    updateRunInfos(gpsTrack);
                }
            }
        }
    };

    /**
     * ACTION_MAP_SHOW hides the top bar, info panel and controller and shows the outline view;
     * ACTION_MAP_HIDE does the reverse. Other actions are ignored.
     */
    private Action1<RunConst.RunAction> mRunAction = new Action1<RunConst.RunAction>() {
        @Override
        public void call(RunConst.RunAction action) {
            if(action == RunConst.RunAction.ACTION_MAP_SHOW || action == RunConst.RunAction.ACTION_MAP_HIDE){
                layoutTop.setVisibility(action == RunConst.RunAction.ACTION_MAP_SHOW ? View.GONE : View.VISIBLE);
                layoutRunInfo.setVisibility(action == RunConst.RunAction.ACTION_MAP_SHOW ? View.GONE : View.VISIBLE);
                layoutController.setVisibility(action == RunConst.RunAction.ACTION_MAP_SHOW ? View.GONE : View.VISIBLE);
                vOutLine.setVisibility(action == RunConst.RunAction.ACTION_MAP_SHOW ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * Every status first hides all five control buttons and then shows only its own set. START
     * shows location; RUNNING shows save, pause and camera and hides return, route card and
     * settings; PAUSE shows save and resume; RESUME shows save and pause; STOP shows start.
     */
    private Action1<GPSService.RunStatus> mRunStatusAction = new Action1<GPSService.RunStatus>() {
        @Override
        public void call(GPSService.RunStatus action) {
            imgLocation.setVisibility(View.GONE);
            imgStart.setVisibility(View.GONE);
            imgPause.setVisibility(View.GONE);
            imgResume.setVisibility(View.GONE);
            imgSave.setVisibility(View.GONE);
            switch (action) {
                case START:
                    imgLocation.setVisibility(View.VISIBLE);
                    break;
                case RUNNING:
                    imgSave.setVisibility(View.VISIBLE);
                    imgPause.setVisibility(View.VISIBLE);
                    imgReturn.setVisibility(View.GONE);
                    cvRoute.setVisibility(View.GONE);
                    imgSettings.setVisibility(View.GONE);
                    imgCamera.setVisibility(View.VISIBLE);
                    break;
                case PAUSE:
                    imgSave.setVisibility(View.VISIBLE);
                    imgResume.setVisibility(View.VISIBLE);
                    break;
                case RESUME:
                    imgSave.setVisibility(View.VISIBLE);
                    imgPause.setVisibility(View.VISIBLE);
                    break;
                case STOP:
                    imgStart.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Stores the service instance from its binder and replays a continue that was requested before
     * binding finished.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGpsService = ((GPSService.GPSBinder) service).getService();
            if (mPendingRestartRouteId != null) {
                String routeId = mPendingRestartRouteId;
                mPendingRestartRouteId = null;
                onRunRestartAction(routeId);
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e("--->");
        }
    };

    @Override
    protected void onTitleBackPressed() {
        onBackPressed();
    }

    /**
     * Leaving is allowed only with no bound service, or with the run in STOP or START. In that
     * case the route selection, bus subscriptions and pending handler work are cleared and the
     * service is released; otherwise a toast asks the user to save first.
     */
    @Override
    public void onBackPressed() {
        if (mGpsService == null || mGpsService.getRunStatus() == GPSService.RunStatus.STOP ||
                mGpsService.getRunStatus() == GPSService.RunStatus.START) {
            RouteUtil.removeRouteLib();
            unregisterRxBus();
            mHandler.removeCallbacksAndMessages(null);
            if(mGpsService != null){
                mGpsService.release();
            }
            super.onBackPressed();
        } else {
            AppContext.showToast("请先保存跑步");
        }
    }

    /**
     * Mileage is divided by 1000 and shown with two decimals; pace comes from the track time over
     * the mileage, and calories from mileage and time. Each value replaces its placeholder icon.
     */
    private void updateRunInfos(GpsTrack gpsTrack) {
        txtMileage1.setText(DecimalUtil.format2decimal(gpsTrack.getTotalMileage() / 1000));
        txtMileage2.setText(DecimalUtil.format2decimal(gpsTrack.getTotalMileage() / 1000));
        txtMileage1.setVisibility(View.VISIBLE);
        imgMileage1.setVisibility(View.GONE);
        txtPace.setText(RunUtil.getPaceFormatter(gpsTrack.getTime(), gpsTrack.getTotalMileage()));
        txtPace.setVisibility(View.VISIBLE);
        imgPace.setVisibility(View.GONE);
        txtCalorie.setText("" + CaloriUtil.getCalories(gpsTrack.getTotalMileage(), gpsTrack.getTime().intValue()));
        txtCalorie.setVisibility(View.VISIBLE);
        imgCalorie.setVisibility(View.GONE);
    }

    /**
     * Several views here were already found in initView; looking up the same ids again leaves
     * those fields pointing at the same views.
     */
    private void assignViews() {
        layoutTop = (RelativeLayout) findViewById(R.id.layout_top);
        imgReturn = (ImageView) findViewById(R.id.img_return);
        imgReturn.setOnClickListener(this);
        imgSettings = (ImageView) findViewById(R.id.img_settings);
        imgSettings.setOnClickListener(this);
        cvRoute = (CardView) findViewById(R.id.cv_route);
        cvRoute.setOnClickListener(this);
        layoutRunInfo = (FrameLayout) findViewById(R.id.layout_run_info);
        layoutController = (LinearLayout) findViewById(R.id.layout_controller);
        txtMileage1 = (TextView) findViewById(R.id.txt_mileage_1);
        txtTime1 = (TextView) findViewById(R.id.txt_time_1);
        txtPace = (TextView) findViewById(R.id.txt_pace);
        txtCalorie = (TextView) findViewById(R.id.txt_calorie);
        imgLocation = (ImageView) findViewById(R.id.img_location);
        imgStart = (ImageView) findViewById(R.id.img_start);
        imgSave = (ImageView) findViewById(R.id.img_save);
        imgPause = (ImageView) findViewById(R.id.img_pause);
        imgResume = (ImageView) findViewById(R.id.img_resume);
        txtTime2 = (TextView) findViewById(R.id.txt_time_2);
        txtMileage2 = (TextView) findViewById(R.id.txt_mileage_2);
        imgTime1 = (ImageView) findViewById(R.id.img_time_1);
        imgMileage1 = (ImageView) findViewById(R.id.img_mileage_1);
        imgPace = (ImageView) findViewById(R.id.img_pace);
        imgCalorie = (ImageView) findViewById(R.id.img_calorie);
        imgCamera = (ImageView) findViewById(R.id.img_camera);
        imgCamera.setOnClickListener(this);
        vOutLine = findViewById(R.id.layout_outline);
        cbxRoute = (CheckBox) findViewById(R.id.cbx_route);
    }

    /**
     * Skipping the countdown by tapping the go text in onClick and letting the wave animation
     * finish both run the same three steps: start the run, shut the animation down and hide the
     * overlay.
     */
    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_running);
        indicatorView = (IndicatorView) findViewById(R.id.ind_run_page);
        txtGo = (TextView) findViewById(R.id.txt_run_start_go);
        relCountDown = (RelativeLayout) findViewById(R.id.rel_countdown);
        waterWaveView = (WaterWaveView) findViewById(R.id.waterwave_view);
        imgLocation = (ImageView) findViewById(R.id.img_location);
        imgStart = (ImageView) findViewById(R.id.img_start);
        imgSave = (ImageView) findViewById(R.id.img_save);
        imgPause = (ImageView) findViewById(R.id.img_pause);
        imgResume = (ImageView) findViewById(R.id.img_resume);
        imgResume.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        imgPause.setOnClickListener(this);
        imgStart.setOnClickListener(this);
        txtGo.setOnClickListener(this);
        waterWaveView.setOnFinishListener(new WaterWaveView.OnFinishListener() {
            @Override
            public void onFinish() {
                onCountDownFinish();
                waterWaveView.shutDown();
                relCountDown.setVisibility(View.GONE);
            }
        });
        txtTime1 = (TextView) findViewById(R.id.txt_time_1);
        txtTime2 = (TextView) findViewById(R.id.txt_time_2);
        assignViews();
    }

    /**
     * The map fragment is hosted in its own container. The pager holds four pages (empty,
     * analysis, pace, step), and an offscreen limit of 4 keeps all of them alive while swiping.
     */
    @Override
    protected void initData(Bundle savedInstance) {
        mRunMapFragment = new RunMapViewFragment();
        mRunEmptyFragment = new RunEmptyFragment();
        mRunSixFragment = new RunAnalysisFragment();
        mRunStepFragment = new RunStepFragment();
        mRunPaceFragment = new RunPaceFragment();
        instantiateFrament(R.id.fragment_mapview, mRunMapFragment);
        mViewPageAdapter = new FragmentViewPageAdapter(getSupportFragmentManager());
        mViewPageAdapter.addFragment(mRunEmptyFragment, mRunSixFragment, mRunPaceFragment, mRunStepFragment);
        mViewPager.setAdapter(mViewPageAdapter);
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mLiveEntity = (ShareLiveIntentEntity) getIntent().getSerializableExtra(INTENT_LIVE_ENTITY);
        // For a live session the start time is stamped in seconds, the share dialog is shown and
        // the start button is disabled. After 2000 ms the runnable re-posts itself every 500 ms
        // until the service is bound, then starts the live run and re-enables start.
        if(!ObjectUtil.isNullOrEmpty(mLiveEntity)) {
            mLiveRoomId = mLiveEntity.getClubId();
            mLiveEntity.setStartTime(System.currentTimeMillis() / 1000);
            ShareRunLiveDialog dialog = new ShareRunLiveDialog(this,null,null,null,0L,0,mLiveEntity);
            dialog.show(getSupportFragmentManager(), dialog);
            imgStart.setEnabled(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mGpsService == null) {
                        mHandler.postDelayed(this, 500);
                        return;
                    }
                    onRunLiveStartAction();
                    imgStart.setEnabled(true);
                }
            }, 2000);
        }
        checkRunUnFinish();
        initRoute();
    }

    private void initRoute(){
        mRouteLibId = RouteUtil.getSelectedRouteId();
        updateRouteStatus();
    }

    /**
     * Loads the user's unfinished run, restores its route id and last track figures, and asks
     * whether to end it or continue. "End and save" only acts if the service is already bound;
     * otherwise the dialog simply closes. Choosing to continue may be deferred through
     * mPendingRestartRouteId.
     */
    private void checkRunUnFinish() {
        RunMain main = RunDBHelper.getDaoSession().getRunMainDao().loadRunMainUnFinish(AppContext.getUserId_2());
        if (main != null) {
            mRouteId = main.getRouteId();
            RunUtil.saveRouteId(mRouteId);
            GpsTrack track = RunDBHelper.getGpsTrackDao().loadLastGps(main.getRouteId());
            if (track != null) {
                updateRunInfos(track);
                int time = track.getTime();
                txtTime1.setText(RunUtil.formatRunTime(time));
                txtTime2.setText(RunUtil.formatRunTime(time));
                imgTime1.setVisibility(View.GONE);
                txtTime1.setVisibility(View.VISIBLE);
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("你有一条未结束的跑步记录");
            dialog.setPositiveButton("结束并保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mGpsService != null) {
                        dialog.dismiss();
                        // The same live or normal split as in onFinishAction decides which stop
                        // call the service gets.
                        if (mLiveRoomId > -1) {
                            onLiveStopAction();
                        } else {
                            onRunSaveAction();
                        }
                    }
                }
            });
            dialog.setNegativeButton("继续跑步", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onRunRestartAction(mRouteId);
                }
            });
            dialog.create().show();
        }
    }

    /**
     * Continues the unfinished run under its stored route id, once the service is bound. Service
     * exceptions are only printed.
     */
    private void onRunRestartAction(String routeId) {
        if (mGpsService == null) {
            mPendingRestartRouteId = routeId;
            return;
        }
        try {
            mGpsService.runReStart(routeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the selected route on a new intent and refreshes the map and the checkbox only when
     * the id has changed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(mRouteLibId != RouteUtil.getSelectedRouteId()){
            mRouteLibId = RouteUtil.getSelectedRouteId();
            mRunMapFragment.updateRoute(mRouteLibId);
            updateRouteStatus();
        }
    }

    /**
     * Any nonzero route library id checks the box and shows the "route enabled" label; 0 clears
     * it.
     */
    private void updateRouteStatus(){
        cbxRoute.setChecked(mRouteLibId != 0);
        if(cbxRoute.isChecked()){
            cbxRoute.setText("已启用路线");
        }else{
            cbxRoute.setText("启用路线");
        }
    }

    @Override
    public void onClick(View view) {
        int id  = view.getId();
        if(id == R.id.txt_run_start_go){
            onCountDownFinish();
            waterWaveView.shutDown();
            relCountDown.setVisibility(View.GONE);
        }else if(id == R.id.img_start){
            // Starting requires GPS to be on; otherwise a dialog asks to open it and nothing
            // starts.
            if (!RunUIUtil.isOpenGPS(mContext)) {
                RunUIUtil.showOpenGPSDialog(mContext,this);
            } else {
                MobclickAgent.onEvent(mContext, MobclickAgentConst.Running_Start);
                if (mLiveRoomId > -1) {
                    onRunLiveStartAction();
                } else {
                    onRunStartAction();
                }
            }
        }else  if (id == R.id.img_pause) {
            MobclickAgent.onEvent(mContext, MobclickAgentConst.Running_Start_Pause);
            onRunPauseAction();
        }else  if (id ==  R.id.img_save) {
            MobclickAgent.onEvent(this, "Run_Save");
            onFinishAction();
        } else if (id == R.id.img_resume) {
            onRunResumeAction();
        }else if (id == R.id.img_return) {
            onBackPressed();
        }else if (id == R.id.img_settings){
            MobclickAgent.onEvent(mContext, MobclickAgentConst.Running_Setting);
            startActivity(this, RunSettingActivity.class);
        }else if (id == R.id.img_camera){
            //选择跑步照片
            Bundle b = new Bundle();
            // Opens the photo picker without cropping and with at most 9 photos; results arrive in
            // onActivityResult under ACTIVITY_RESULT_FOR_PHOTO.
            b.putBoolean("photo_crop", false);
            b.putInt("photo_max", 9);
            startActivityForResult(this, PhotoPickActivity.class, ACTIVITY_RESULT_FOR_PHOTO, b);
        }else if (id == R.id.cv_route){
            onRoutePick();
        }
    }

    protected void onRoutePick(){
        Intent intent = new Intent(this, RouteUserLibActivity.class);
        intent.putExtra("route_lib_id",RouteUtil.getSelectedRouteId());
        startActivity(intent);
    }

    /**
     * Three outcomes. With no valid running state or track, an error dialog offers to end without
     * saving. With the last running track under 10 in total mileage, it offers the same with a
     * "too short" message. Otherwise it asks to confirm, then saves through the live or normal
     * stop path.
     */
    private  void onFinishAction(){
        if(!isValidRun()){
            showSaveError("此次没有有效的位置信息，无法为你生成路线记录，是否结束此次跑步?");
        }else if (mGpsService.getLastRunningGPS().getTotalMileage() < 10) {
            showSaveError("此次运动距离太短，无法保存记录，确定结束此次跑步?");
        }else{
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("确定结束此次跑步吗？");
            dialog.setPositiveButton("结束并保存", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mGpsService != null) {
                        dialog.dismiss();
                        if (mLiveRoomId > -1) {
                            onLiveStopAction();
                        } else {
                            onRunSaveAction();
                        }
                    }
                }
            });
            dialog.setNegativeButton("继续跑步", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.create().show();
        }
    }

    /**
     * Stops the run in the service, then passes a fresh mHandler message to the map fragment. The
     * handler only reacts when that message arrives with what set to MSG_MAP_SCREENSHOT_SUCCESS,
     * which starts the upload path.
     */
    private void onRunSaveAction() {
        mGpsService.runStop(mRouteId);
        showLoadingDialog();
        Message msg =mHandler.obtainMessage();
        mRunMapFragment.screenShot(msg);
    }

    /**
     * "Continue" only closes the dialog; "end run" stops the service run for mRouteId and finishes
     * without the screenshot or upload steps.
     */
    public void showSaveError(String tip) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(tip);
        dialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("结束跑步", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mGpsService.runStop(mRouteId);
                finish();
            }
        });
        dialog.create().show();
    }

    /**
     * Valid means the service is bound, the run is neither in START nor STOP, and the database
     * holds at least one running GPS track for mRouteId.
     */
    private  boolean isValidRun(){
        if(mGpsService == null)   return false;
        if(mGpsService.getRunStatus() == GPSService.RunStatus.START ||
                mGpsService.getRunStatus() == GPSService.RunStatus.STOP){
            return false;
        }
        GpsTrack gpsTrack = RunDBHelper.getGpsTrackDao().loadLastRunningGps(mRouteId);
        if(gpsTrack == null){
            return  false;
        }
        return true;
    }

    /**
     * Same screenshot-then-upload sequence as onRunSaveAction, but the service ends the run
     * through its live stop call.
     */
    private void onLiveStopAction(){
        mGpsService.liveStop(mRouteId);
        showLoadingDialog();
        Message msg = mHandler.obtainMessage();
        mRunMapFragment.screenShot(msg);
    }

    private void onRunPauseAction(){
        mGpsService.runPause();
    }

    /**
     * A new route id is created and persisted before the countdown; with no bound service the id
     * is still saved, but no countdown or start follows.
     */
    private void onRunStartAction() {
        mRouteId = RunUtil.createRouteId();
        RunUtil.saveRouteId(mRouteId);
        if(mGpsService != null) {
            runCountDownStart();
        }
    }

    /**
     * Service exceptions are printed; the new route id is kept either way.
     */
    private void onRunLiveStartAction(){
        mRouteId =  RunUtil.createRouteId();
        RunUtil.saveRouteId(mRouteId);
        try{
            mGpsService.liveStart(mRouteId,mLiveRoomId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The "count_down" preference, defaulting to 1, picks the counter value: 1 gives 4, 2 gives 11
     * and 3 gives 31. Any other value skips the overlay and starts the run at once.
     */
    public void runCountDownStart(){
        int cType =  AppContext.getPreUtils().getInt("count_down", 1);
        switch (cType){
            case 1:
                relCountDown.setVisibility(View.VISIBLE);
                waterWaveView.startCount(4);
                break;
            case 2:
                relCountDown.setVisibility(View.VISIBLE);
                waterWaveView.startCount(11);
                break;
            case 3:
                relCountDown.setVisibility(View.VISIBLE);
                waterWaveView.startCount(31);
                break;
            default:
                onCountDownFinish();
                break;
        }
    }

    public void onRunResumeAction() {
        mGpsService.runResume();
    }

    /**
     * Starts the service run under the route id set by onRunStartAction; service exceptions are
     * only printed.
     */
    public void onCountDownFinish() {
        try {
            mGpsService.runStart(mRouteId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only adopts the run's route id; it does not contact the service.
     */
    public void runReStart(RunMain main){
        mRouteId = main.getRouteId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRunMapFragment.activate();
    }

    /**
     * Shows the guide once: the flag is 0 until the first showing and is then set to 1.
     */
    private void newComerGuide(){
        if (AppContext.getPreAppUtils().getInt("guide_model_run", 0) == 0) {
            GuideDialogFragment.show(getSupportFragmentManager(), 1);
            AppContext.getPreAppUtils().put("guide_model_run", 1);
        }
    }

    /**
     * Repeats the back-press cleanup and sends a live stop message for an open live room. It then
     * unbinds and also stops the service, so the service does not outlive this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RouteUtil.removeRouteLib();
        unregisterRxBus();
        mHandler.removeCallbacksAndMessages(null);
        if(mLiveRoomId > -1){
            ChatMsgEntity.sendLiveStopMsg(mLiveRoomId);
            mLiveRoomId = -1;
        }
        unbindService(conn);
        stopService(new Intent(mContext,GPSService.class));
    }

    public String getRouteId(){
        return mRouteId;
    }

    /**
     * Keeps the page indicator in step with the selected pager page; scroll events are ignored.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            indicatorView.setCurr(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The result is a semicolon-separated list: "a.jpg;b.jpg" becomes two RunPhoto rows tagged
     * with the current route id and inserted on the IO scheduler. A missing intent or an empty
     * string inserts nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == ACTIVITY_RESULT_FOR_PHOTO && data != null){
            String url  = data.getStringExtra("photo_result");
            if(!TextUtils.isEmpty(url)){
                String[] urls = url.split(";");
                Observable.from(urls).observeOn(Schedulers.io()).map(new Func1<String, RunPhoto>() {
                    @Override
                    public RunPhoto call(String url) {
                        RunPhoto runPhoto = new RunPhoto();
                        runPhoto.setRouteId(getRouteId());
                        runPhoto.setPhoto(url);
                        return runPhoto;
                    }
                }).observeOn(Schedulers.io()).subscribe(new Action1<RunPhoto>() {
                    @Override
                    public void call(RunPhoto runPhoto) {
                        RunDBHelper.getDaoSession().getRunPhotoDao().insert(runPhoto);
                    }
                });
            }
        }
    }
}
