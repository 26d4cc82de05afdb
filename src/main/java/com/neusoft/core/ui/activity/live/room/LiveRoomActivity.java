/*
 * Runs a live-tracking room screen: it loads the room's members from the server, places one avatar
 * marker per located member on the map, and keeps a sortable member list beside it. Socket
 * location pushes arrive through updateMemberLocation and are applied to the shared memberMap and
 * memberMarker maps by tasks queued on redrawExecutor, which then post a list refresh back to the
 * main thread. Starting a live run sends the user's position over the socket, shows a lock dialog,
 * and waits for a device answer. The answer either opens the run screen or switches this screen
 * into an in-place live mode that only the stop button ends. A clubId of 0 selects the all-star
 * room path, with its own first-use dialogs and location-sharing prompt.
 */
package com.neusoft.core.ui.activity.live.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.db.ChatMessage;
import com.neusoft.core.chat.entity.ChatMsgEntity;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.db.dao.RunLocation;
import com.neusoft.core.entity.live.ShareLiveIntentEntity;
import com.neusoft.core.http.ex.HttpLiveApi;
import com.neusoft.core.http.ex.HttpRunApi;
import com.neusoft.core.http.json.live.ClubMember;
import com.neusoft.core.http.json.live.LiveMemberResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.http.socket.client.LocationClient;
import com.neusoft.core.http.socket.entity.MemberLocation;
import com.neusoft.core.run.ui.activity.RunActivity;
import com.neusoft.core.ui.activity.common.chat.ChatLiveActivity;
import com.neusoft.core.ui.activity.live.LiveListActivity;
import com.neusoft.core.ui.activity.live.LiveSettingsActivity;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.core.ui.adapter.live.LiveMemberAdapter;
import com.neusoft.core.ui.dialog.share.ShareRunLiveDialog;
import com.neusoft.core.ui.fragment.dialog.GuideDialogExFragment;
import com.neusoft.core.ui.view.live.LiveMarkerView;
import com.neusoft.core.utils.AnimationController;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.image.ImageBitmapUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.run.Gps;
import com.neusoft.core.utils.run.GpsTransform;
import com.neusoft.core.utils.run.GpsUtil;
import com.neusoft.core.utils.run.LatlngUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.core.utils.voice.VoiceLocaUtil;
import com.neusoft.library.ui.loading.LockUILoadDialog;
import com.neusoft.library.util.LogUtil;
import com.neusoft.library.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Map screen for one live room; members are keyed everywhere by user id, and a marker's period
 * value carries that id back from map callbacks.
 */
public class LiveRoomActivity extends LiveMapAbsActivity implements AdapterView.OnItemClickListener {

    private ImageView imgBack;
    private ImageView imgShare;
    private TextView txtTitle;
    private TextView txtLat;
    private TextView txtLng;

    private RelativeLayout relBottom;
    private ImageView imgChat;
    private ImageView imgFriend;
    private ListView lvFriend;
    private ImageView imgLive;
    private ImageView imgUpload;

    /**
     * Room id taken from the launch entity; 0 routes starting, stopping and the settings dialog
     * through the all-star variants.
     */
    private long clubId = 0;
    private String clubName = "";
    private int themeImgVersion = -1;
    private int size = 0;               //成员总数
    private  int type = 0;              //0表示直播间，1表示全明星
    private ShareLiveIntentEntity liveEntity;

    /**
     * Members with a non-zero position from the initial load, later mutated in place by ReDrawMark
     * on the executor thread while the main thread reads it, hence the concurrent map.
     */
    private ConcurrentHashMap<Long, ClubMember> memberMap = new ConcurrentHashMap<Long, ClubMember>();           // 成员列表
    /**
     * One marker per user id; an entry is removed and replaced whenever that member's position
     * changes.
     */
    private Map<Long, Marker> memberMarker = new ConcurrentHashMap<Long, Marker>();

    /**
     * Main-thread copy of the members that have reported at least once, rebuilt and sorted on
     * every refresh.
     */
    private List<ClubMember> listData = new ArrayList<ClubMember>();
    LiveMemberAdapter mAdapter;

    /**
     * True while the friend list is slid open; also picks the icon drawn when the rotation ends.
     */
    private boolean isShowF;            // 是否显示列表
    /**
     * Horizontal distance the friend icon travels, computed on open and reused on close so both
     * moves cancel out.
     */
    int friendWith;                     // （直播好友列表距左）

    /**
     * Set when the live-device answer arrives, so the five-second fallback in showLockUI knows not
     * to open the run screen a second time.
     */
    private boolean isResponse=false;
    LockUILoadDialog lockDialog;
    /**
     * Created with the activity on the main thread, so posts from the executor's worker run UI
     * code there.
     */
    private Handler mHandler=new Handler();
    // 标记逐个按到达顺序重画, 同一时间只有一个; 空闲时线程结束
    private final ThreadPoolExecutor redrawExecutor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * True while live in place on this screen; blocks the back key until stopGpsLive clears it.
     */
    boolean isGpsHzLiving;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        // Only inflates the layout; views are looked up in initView and data loaded in initData.
        setContentView(R.layout.activity_live_room);
    }

    @Override
    protected void initView() {
        mapView = (MapView) findViewById(R.id.map);
        txtTitle = (TextView) findViewById(R.id.txt_title_name);
        txtLat = (TextView) findViewById(R.id.txt_map_lat);
        txtLng = (TextView) findViewById(R.id.txt_map_lng);
        imgChat = (ImageView) findViewById(R.id.img_live_chat_new);
        imgFriend = (ImageView) findViewById(R.id.img_live_friend);
        lvFriend = (ListView) findViewById(R.id.lv_live_friend);
        imgLive = (ImageView) findViewById(R.id.img_live_run);
        relBottom = (RelativeLayout) findViewById(R.id.rel_sb_live);
        imgShare = (ImageView) findViewById(R.id.img_action);
        imgUpload = (ImageView) findViewById(R.id.img_live_upload_pos);

        imgBack = (ImageView) findViewById(R.id.btn_title_back);
        // Every button shares the activity's onClick, which dispatches on view id.
        imgBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        findViewById(R.id.img_map_mine).setOnClickListener(this);
        findViewById(R.id.img_map_type).setOnClickListener(this);
        findViewById(R.id.img_live_setting).setOnClickListener(this);
        findViewById(R.id.img_live_chat).setOnClickListener(this);
        findViewById(R.id.img_live_gps_stop).setOnClickListener(this);

        imgLive.setOnClickListener(this);
        imgUpload.setOnClickListener(this);
        imgFriend.setOnClickListener(this);
        // List taps jump the map to that member's marker through onItemClick.
        lvFriend.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // The map must exist before the info window adapter is set, so initMap runs first.
        super.initData(savedInstance);
        initMap();
        aMap.setInfoWindowAdapter(new LiveMarkerInfoAdapter());

        // Without the entity every room field keeps its default, giving clubId 0 and type 0.
        liveEntity = (ShareLiveIntentEntity) getIntent().getSerializableExtra("live_entity");

        if (!ObjectUtil.isNullOrEmpty(liveEntity)) {
            clubId = liveEntity.getClubId();
            clubName = liveEntity.getClubName();
            themeImgVersion = liveEntity.getThemeImageVersion();
            size = liveEntity.getClubTotalNum();
            type=liveEntity.getType();
        }
        if(!ObjectUtil.isNullOrEmpty(clubName)){
            txtTitle.setText(clubName);
        }

        // Type 1 rooms hide sharing and manual position upload.
        if(type==1){
            imgShare.setVisibility(View.GONE);
            imgUpload.setVisibility(View.GONE);
        }
        // The member request is async; markers and the list are built in its callback.
        requestLiveData();
        // Unread chat messages for this room switch on the chat badge at start.
        int num = ChatDBHelper.getChatMessageDao().countUnReadMsg(clubId);
        if (num > 0) {
            imgChat.setVisibility(View.VISIBLE);
        }
        newComerGuide();
    }
    /**
     * Shows the guide dialog only while the stored preference is 0, then writes 1 so it never
     * shows again on this install.
     */
    private void newComerGuide(){
        if(AppContext.getInstance().getPreAppUtils().getInt("guide_model_live_home",0)==0){
            GuideDialogExFragment.show(getSupportFragmentManager(), 12);
            AppContext.getInstance().getPreAppUtils().put("guide_model_live_home", 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen while live in place still unregisters the voice receiver and clears
        // the socket living flag.
        super.onDestroy();
        unRegistVoice();
    }

    /**
     * unregisterReceiver throws when the receiver was never registered, as when the user never
     * went live here; the catch swallows that, and then setLiving(false) is not reached.
     */
    public void unRegistVoice(){
        try {
            unregisterReceiver(voiceReceiver);
            SocketService.setLiving(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //访问直播间所有成员信息
    public void requestLiveData() {
        // Re-enters the chat room before loading member data.
        ChatMsgEntity.reLoginChatRoom();
        new HttpLiveApi(mContext).getLiveStudioInfo(clubId,type,new HttpResponeListener<LiveMemberResp>() {
            // Server positions are WGS-84 and are converted to GCJ-02 for the map; members with a
            // zero latitude or longitude are dropped and never get a marker or list row.
            @Override
            public void responeData(LiveMemberResp t) {
                if (!ObjectUtil.isNullOrEmpty(t)) {
                    if (t.getStatus() == 0) {
                        for (ClubMember cm : t.getMemberList()) {
                            if (cm.getLatitude()!=0&&cm.getLongitude()!=0) {
                                LatLng loc = new LatLng(cm.getLatitude(), cm.getLongitude());
                                LatLng locW = GpsTransform.transformFromWGSToGCJ(loc);
                                cm.setLatitude(locW.latitude);
                                cm.setLongitude(locW.longitude);
                                // clubMembSet collects the ids later joined by getFriendIds.
                                clubMembSet.add(cm.getUserId());
                                memberMap.put(cm.getUserId(), cm);
                            }
                        }
                    }
                }
                //异步生成マーカー
                redrawExecutor.execute(new DrawMarker());
                initMemberUI();
            }
        });
    }

    // 初始化成员UI
    private void initMemberUI() {
        // A new adapter is created on each load and initialised with the room data before the
        // first setData.
        mAdapter = new LiveMemberAdapter(this);
        lvFriend.setAdapter(mAdapter);
        mAdapter.init(clubId, type, clubName);
        updateMemberUI();
    }

    //更新成员列表
    private void updateMemberUI() {
        // Rebuilds from memberMap each time, so the list always mirrors the latest positions
        // written by ReDrawMark.
        listData.clear();
        for (Map.Entry<Long, ClubMember> entry : memberMap.entrySet()) {
            ClubMember cm = entry.getValue();
            // The current user is forced to role 1 here, overriding any role set from a pushed
            // status.
            if (cm.getUserId() == UserUtil.getUserId()) {
                cm.setRole(1);
            }
            // Members with no recorded update time are kept on the map data but left out of the
            // list.
            if (cm.getUpdateTime() > 0) {
                listData.add(cm);
            }
        }
        // Order comes from ClubMember's own comparison.
        Collections.sort(listData);
        mAdapter.setData(listData);
    }

    //位置更新时间提示
    private String getMarkerTip(long lastTime) {
        long time = System.currentTimeMillis() / 1000 - lastTime;
        String tip = "更新于";
        // Ages over 604,800 seconds (7 days) get a fixed message instead of a count; exactly
        // 86,400 falls to the hours branch and reads 24 hours.
        if (time > 604800) { //7天
            tip = "N年没有更新啦";
        } else if (time > 86400) {
            tip += (time / 86400 + "天前");
        } else if (time > 3600) {
            tip += (time / 3600 + "小时前");
        } else {
            tip += (time / 60 + "分钟前");
        }
        return tip;
    }

    @Override
    protected void locationChanged(AMapLocation aMapLocation) {
        // The degree-minute-second text gets fixed N and E suffixes whatever the sign of the
        // value.
        txtLat.setText(LatlngUtil.convertToSexagesimal(aMapLocation.getLatitude()) + "N");
        txtLng.setText(LatlngUtil.convertToSexagesimal(aMapLocation.getLongitude()) + "E");
    }

    //单击进行位置标识
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Members without a marker, such as those that never reported, leave the map unchanged.
        long uId = ((ClubMember) parent.getItemAtPosition(position)).getUserId();
        Marker m = memberMarker.get(uId);
        if (m != null) {
            m.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(m.getPosition()));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.img_action) {
            shareLive2Friends();
        } else if (id == R.id.img_map_mine) {
            location();
        } else if (id == R.id.img_map_type) {
            changeMapType();
        } else if (id == R.id.img_live_setting) {
            gotoSetting();
        } else if (id == R.id.img_live_chat) {
            gotoChat();
        } else if (id == R.id.img_live_run) {
            liveRunning();
        } else if (id == R.id.img_live_upload_pos) {
            uploadMyPostion();
        } else if (id == R.id.img_live_friend) {
            if (isShowF) {
                hideFriend();
            } else {
                showFriend();
            }
        }else if(id==R.id.img_live_gps_stop){
            // Stopping restores the title bar the live mode hid; share returns only for non-zero
            // room ids.
            imgBack.setVisibility(View.VISIBLE);
            if(clubId!=0){
                imgShare.setVisibility(View.VISIBLE);
            }
            relBottom.setVisibility(View.GONE);
            imgLive.setVisibility(View.VISIBLE);
            stopGpsLive();
        }
    }

    /**
     * 全明星首次直播提示
     */
    public void showAllStartFirstLiveDialog(){
        AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
        ab.setMessage("全明星直播，将向所有用户直播您的运动实况，是否确认？");
        // The confirm text sits on the negative button slot and cancel on the positive one.
        ab.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppContext.getInstance().getPreAppUtils().put("live_qmx_first_running", false);
                // A location_open preference of 1 means location is already shared with everyone,
                // so the run starts directly; any other value asks to open it first.
                int qmx = preUtil.getInt("location_open",1);
                if(qmx==1){
                    gotoRun();
                }else{
                    showAllStartLiveDialog();
                }

            }
        });
        ab.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppContext.getInstance().getPreAppUtils().put("live_qmx_first_running", false);
            }
        });
        ab.show();
    }

    /**
     * 用户在直播间中第一次直播提示
     */
    public void showFirstClubLiveDialog(){
        AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
        ab.setMessage("本次直播，将在您参加的所有直播间直播.");
        ab.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppContext.getInstance().getPreAppUtils().put("live_club_first_running", false);
                gotoRun();
            }
        });
        ab.show();
    }

    /**
     * Chooses the path for the live button: all-star rooms check their first-run flag and location
     * sharing, other rooms only their own first-run flag; all paths that proceed end in gotoRun.
     */
    public void liveRunning(){
        if(clubId == 0){
            boolean isFirstQMX = AppContext.getInstance().getPreAppUtils().getBoolean("live_qmx_first_running", true);
            if(isFirstQMX){
                showAllStartFirstLiveDialog();
            }else{
                int qmx = preUtil.getInt("location_open",1);
                if(qmx==1){
                    gotoRun();
                }else{
                    showAllStartLiveDialog();
                }
            }
        }else{
            boolean isFirstClub = AppContext.getInstance().getPreAppUtils().getBoolean("live_club_first_running", true);
            if(isFirstClub){
                showFirstClubLiveDialog();
            }else{
                gotoRun();
            }
        }
    }

    //定位到自己位置
    @Override
    protected void location() {
        // Centres at zoom 18 on the position stored for the current user in memberMap, not the
        // device's live fix, so it does nothing useful until the user has reported.
        ClubMember cm = memberMap.get(UserUtil.getUserId());
        if (cm != null && cm.getUpdateTime() > 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(cm.getLatitude(), cm.getLongitude()), 18));
        } else {
            showToast("您还未更新位置...");
        }
    }

    //停止直播
    public void stopGpsLive(){
        unRegistVoice();
        isGpsHzLiving = false;

        if (currLoc != null) {
            RunLocation rl = new RunLocation();
            // Map fixes are GCJ-02 and are converted back to WGS-84 before being sent, the reverse
            // of the conversion applied to server data.
            Gps gps = GpsUtil.gcj_To_Gps84(currLoc.getLatitude(), currLoc.getLongitude());
            rl.setLatitude(gps.getWgLat());
            rl.setLongitude(gps.getWgLon());
            if(clubId==0){
                LocationClient.sendQmxRunningStop(rl, "0");
            }else{
                LocationClient.sendLiveRoomRunningStop(rl, "0");
            }
            ChatMsgEntity.sendLiveStopMsg(clubId);
        }
    }

    public void showFriend() {
        isShowF = true;
        moveLeft2Right();
    }

    public void hideFriend() {
        isShowF = false;
        backRight2Left();
    }

    //直播聊天
    public void gotoChat() {
        // Opening chat clears the unread badge; type 2 tells the chat screen this is a live room
        // chat.
        imgChat.setVisibility(View.GONE);
        Bundle b = new Bundle();
        b.putLong("resId", clubId);
        b.putString("name", clubName);
        b.putInt("type", 2);
        startActivity(this, ChatLiveActivity.class, b);
    }

    @Override
    protected void gotoRunLive() {
        // Marks the device answer as arrived so the pending fallback in showLockUI does nothing.
        isResponse=true;
        if(lockDialog!=null){
            lockDialog.dismiss();
        }
        Intent intent = new Intent();
        intent.setClass(this, RunActivity.class);
        // The run screen receives the same entity this screen was launched with.
        intent.putExtra("intent_live_entity", liveEntity);
        startActivity(intent);
    }

    @Override
    protected void gotoRunLiveByGPShz() {
        // The alternative answer keeps the user here: voice prompts are enabled, back and share
        // are hidden, and only the bottom bar's stop button leaves live mode.
        registVoiceReciever();
        isGpsHzLiving = true;

        isResponse=true;
        if(lockDialog!=null){
            lockDialog.dismiss();
        }
        imgLive.setVisibility(View.GONE);
        relBottom.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.GONE);
        imgShare.setVisibility(View.GONE);
        // 直播开始
        ChatMsgEntity.sendLiveStartMsg(clubId);
    }

    /**
     * Reuses one dialog across attempts; each call schedules its own five-second fallback.
     */
    public void showLockUI(){
        if(lockDialog==null){
            lockDialog=new LockUILoadDialog(this, R.style.dialog);
        }
        lockDialog.setText("正在检测直播设备…");
        lockDialog.show();
        
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(lockDialog!=null){
                    lockDialog.dismiss();
                }
                // No answer within five seconds falls back to the run screen; the flag is reset
                // afterwards so the next attempt starts clean.
                if(!isResponse){
                    gotoRunLive();
                }
                isResponse=false;
            }
        }, 5000);
    }


    public void showAllStartLiveDialog(){
        AlertDialog.Builder ab = new AlertDialog.Builder(mContext);

        // The body text is sized 16sp and the hint 12sp; the hint span starts after the three
        // newline characters.
        String content="在全明星直播间中直播，将自动把地理位置开放给“所有人”";
        String tip="选择后也可去跑步设置中重新设定";
        Spannable WordtoSpan = new SpannableString(content+"\n\n\n"+tip);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(12, true), content.length()+3, WordtoSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ab.setMessage(WordtoSpan);
        ab.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //开放位置共享
                new HttpRunApi(mContext).setMylocationShare(1, false, null);
                preUtil.put("location_open", 1);
                gotoRun();
            }
        });
        ab.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        ab.show();
    }

    public void gotoRun(){
        // Without a current fix nothing is sent and no lock dialog appears.
        if(currLoc==null){
            showToast("无法获取位置信息,不能开启直播,请稍后再试");
        }else{

            // The run screen opens on the device's answer (gotoRunLive or gotoRunLiveByGPShz), or
            // from the five-second fallback in showLockUI when none comes.
            isResponse=false;
            showLockUI();

            RunLocation rl = new RunLocation();
            Gps gps = GpsUtil.gcj_To_Gps84(currLoc.getLatitude(), currLoc.getLongitude());
            rl.setLatitude(gps.getWgLat());
            rl.setLongitude(gps.getWgLon());
            // 发送自己位置信息
            if(clubId==0){
                LocationClient.sendQmxRunning(rl, "0");
            }else{
                LocationClient.sendLiveRoomRunning(rl, "0");
            }
        }
    }

    // 直播设置
    public void gotoSetting() {
        Intent intent = new Intent(mContext, LiveSettingsActivity.class);
        intent.putExtra("liveStudioId", clubId);
        // Request code 0; the result is handled in onActivityResult.
        startActivityForResult(intent, 0);
    }

    //上传位置
    public void uploadMyPostion() {
        if (currLoc != null) {
            RunLocation rl = new RunLocation();
            Gps gps = GpsUtil.gcj_To_Gps84(currLoc.getLatitude(), currLoc.getLongitude());
            rl.setLatitude(gps.getWgLat());
            rl.setLongitude(gps.getWgLon());
            // 发送自己位置信息
            LocationClient.sendLiveRoomLoc(rl);

            // 刷新地图
            List<MemberLocation> data = new ArrayList<MemberLocation>();
            MemberLocation location = new MemberLocation();
            location.setLat(this.currLoc.getLatitude());
            location.setUserId(UserUtil.getUserId());
            location.setLng(this.currLoc.getLongitude());
            // The speed field carries the update time in epoch seconds; ReDrawMark reads it back
            // as the member's update time.
            location.setSpeed((int) (System.currentTimeMillis() / 1000));
            // Status 0 maps to role 1 in ReDrawMark, so the marker shows an update age rather than
            // the live label.
            location.setStatus((byte) 0);
            data.add(location);

            // Only takes effect if the current user is already in memberMap.
            redrawExecutor.execute(new ReDrawMark(data));
        }
    }

    //分享
    public void shareLive2Friends() {
        // The dialog is given only the live entity; the other arguments are null or zero.
        ShareRunLiveDialog dialog = new ShareRunLiveDialog(this, null, null, null, 0L, 0, liveEntity);
        dialog.show(getSupportFragmentManager(), dialog);
    }

    @Override
    protected void recieverMsg(long resId) {
        // Messages for other rooms leave the badge off.
        if (clubId == resId) {
            imgChat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void updateMemberLocation(List<MemberLocation> data) {
        // Queued behind any earlier redraw, so pushes are applied in arrival order.
        redrawExecutor.execute(new ReDrawMark(data));
    }

    /**
     * Applies one batch of pushed positions: updates changed members, replaces their markers and
     * asks the main thread to refresh the list.
     */
    class ReDrawMark implements Runnable {

        List<MemberLocation> data;

        public ReDrawMark(List<MemberLocation> data) {
            // 拷贝: 原表在主线程上还会增加
            this.data = new ArrayList<MemberLocation>(data);
        }

        @Override
        public void run() {
            boolean isUpdateList = false;
            for (MemberLocation ml : data) {
                // Pushes for users outside memberMap are ignored, so they never gain a marker
                // here.
                if (memberMap.containsKey(ml.getUserId())) {
                    // Set for any known member, even an unchanged one, so the list still
                    // refreshes.
                    isUpdateList = true;
                    ClubMember cm = memberMap.get(ml.getUserId());
                    // An identical time and position skips both the update and the marker redraw.
                    if (cm.getUpdateTime() == ml.getSpeed() && cm.getLatitude() == ml.getLat() && cm.getLongitude() == ml.getLng()) {
                        continue;
                    } else {
                        cm.setUpdateTime(ml.getSpeed());
                        cm.setLatitude(ml.getLat());
                        cm.setLongitude(ml.getLng());
                        // Status 1 or 4 gives role 0, which the info window shows as live and
                        // marker clicks route to LivePersonActivity.
                        if(ml.getStatus() == 1||ml.getStatus() == 4){
                            cm.setRole(0);
                        }else{
                            cm.setRole(1);
                        }
                        memberMap.put(cm.getUserId(), cm);
                    }

                    if (memberMarker.containsKey(ml.getUserId())) {
                        // The old marker is removed from the map before the new one is added, so
                        // each user keeps at most one marker.
                        memberMarker.get(ml.getUserId()).remove();
                        memberMarker.remove(ml.getUserId());
                    }

                    if (cm.getUpdateTime() > 0) {
                        // Blocking 72x72 avatar load on the executor thread; when it fails the
                        // member keeps any earlier head bitmap.
                        Bitmap loadedImage = ImageLoader.getInstance().loadImageSync(ImageUrlUtil.getUserHeadUrl(cm.getUserId(), cm.getAvatarVersion()),
                                new ImageSize(72, 72));
                        if (loadedImage!=null) {
                            cm.setHead(ImageBitmapUtil.getInstance().toRoundBitmap(loadedImage));
                        }

                        // The icon is rendered from a view built for the member; period stores the
                        // user id cast to int for later lookup.
                        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.1f, 1).icon(BitmapDescriptorFactory.fromView(new LiveMarkerView(mContext, cm)))
                                .position(new LatLng(cm.getLatitude(), cm.getLongitude())).period((int) cm.getUserId()));
                        memberMarker.put(cm.getUserId(), marker);
                    }
                }
            }
            if (isUpdateList) {
                // The list and adapter are touched only on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateMemberUI();
                    }
                });
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The period value set when the marker was drawn gives back the user id.
        long id = marker.getPeriod();
        ClubMember cm = memberMap.get(id);
        Intent intent = new Intent();
        // Role 0 members open the live-person screen with room details; everyone else opens the
        // user's profile.
        if(cm.getRole()==0){
            intent.setClass(mContext, LivePersonActivity.class);
            intent.putExtra("resId", cm.getUserId());
            intent.putExtra("resName", cm.getNickName());
            intent.putExtra("clubid", clubId);
            intent.putExtra("headversion", cm.getAvatarVersion());
            intent.putExtra("clubName", clubName);
            startActivity(intent);
        }else{
            intent.setClass(mContext, GzoneActivity.class);
            intent.putExtra("user_id", cm.getUserId());
            startActivity(intent);
        }

        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Hides every info window except one whose marker sits exactly on the tapped point.
        for (Marker marker : memberMarker.values()) {
            if (!marker.getPosition().equals(latLng)) {
                marker.hideInfoWindow();
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Builds the bubble shown above a member marker: status text, avatar, and grey styling for
     * stale positions.
     */
    class LiveMarkerInfoAdapter implements AMap.InfoWindowAdapter {

        private ImageView head;
        private ImageView headBg;
        private TextView tip;
        private TextView tip1;

        public LiveMarkerInfoAdapter() {

        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null here with a full view from getInfoWindow makes the map use the custom
            // frame.
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // A fresh view is inflated each time, so the grey styling below never carries over to
            // another member.
            View infoWindow = LayoutInflater.from(mContext).inflate(R.layout.view_marker_info_live, null);
            head = (ImageView) infoWindow.findViewById(R.id.img_head);
            headBg = (ImageView) infoWindow.findViewById(R.id.img_head_bg);
            tip1 = (TextView) infoWindow.findViewById(R.id.txt_live_tip_1);
            tip = (TextView) infoWindow.findViewById(R.id.txt_live_tip);

            long userId = marker.getPeriod();
            ClubMember cm = memberMap.get(userId);

            String snipp = "";
            // Role 0 reads as live; otherwise the age text from getMarkerTip is used.
            if(cm.getRole()==0){
                snipp = "直播中...";
            }else{
                snipp = getMarkerTip(cm.getUpdateTime());
            }

            tip.setText(snipp);
            tip1.setText(snipp);

            ImageLoaderUtil.displayHeadDefault(ImageUrlUtil.getUserHeadUrl(userId, cm.getAvatarVersion()), "", head);

            // 超过7天未更新显示为灰色
            if (System.currentTimeMillis() / 1000 - cm.getUpdateTime() > 7 * 24 * 60 * 60) {
                headBg.setImageResource(R.drawable.icon_img_grey);
                tip.setBackgroundResource(R.drawable.icon_img_text);
            }

            return infoWindow;
        }

    }

    /**
     * First drawing pass after the member load: adds a marker for every member with an update
     * time, without removing any.
     */
    class DrawMarker implements Runnable {

        public DrawMarker() {

        }
        @Override
        public void run() {
            // Runs on the single executor thread, so later ReDrawMark tasks always see these
            // markers in memberMarker.
            for (Map.Entry<Long, ClubMember> entry : memberMap.entrySet()) {
                ClubMember cm = entry.getValue();
                if (cm.getUpdateTime() > 0) {
                    if (cm.getUpdateTime() > 0) {
                        // Same blocking avatar load and rounding as in ReDrawMark.
                        Bitmap loadedImage = ImageLoader.getInstance().loadImageSync(ImageUrlUtil.getUserHeadUrl(cm.getUserId(), cm.getAvatarVersion()),
                                new ImageSize(72, 72));
                        if (loadedImage!=null) {
                            cm.setHead(ImageBitmapUtil.getInstance().toRoundBitmap(loadedImage));
                        }

                        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.1f, 1).icon(BitmapDescriptorFactory.fromView(new LiveMarkerView(mContext, cm)))
                                .position(new LatLng(cm.getLatitude(), cm.getLongitude())).period((int) cm.getUserId()));
                        memberMarker.put(cm.getUserId(), marker);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location receiver is registered here and removed in onPause, so map fixes are
        // handled only while visible.
        registReciever();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(locaReceiver);
    }


    /**
     * 线性移动
     */
    public void moveLeft2Right() {
        // The icon moves by 170dp minus half its own width, so its centre lands near the list's
        // right edge.
        friendWith = ScreenUtil.dp2px(this, 170) - imgFriend.getWidth() / 2;
        TranslateAnimation animation = new TranslateAnimation(0, friendWith, 0, 0);
        // Fill-after keeps the icon at the end point until mAListener moves it there for real
        // through its margin.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setDuration(400 + 77);
        // The icon starts 123ms late and runs 477ms, ending with the 600ms list slide-in.
        animation.setStartOffset(123);
        imgFriend.startAnimation(animation);
        animation.setAnimationListener(mAListener);
        AnimationController.getInstance().slideInFromLeft(lvFriend, 600, 0);
    }

    public void backRight2Left() {
        // Moves back by the distance stored when the list opened.
        TranslateAnimation animation = new TranslateAnimation(0, -friendWith, 0, 0);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setDuration(400 + 97);
        imgFriend.startAnimation(animation);
        animation.setAnimationListener(mAListener);
        AnimationController.getInstance().slideOutToLeft(lvFriend, 600, 0);
    }

    /**
     * 转动
     *
     * @param toDegree
     * @param fromDegree
     */
    public void rotate(float toDegree, float fromDegree) {
        // Pivot is the icon's centre.
        float centerX = imgFriend.getWidth() / 2.0f;
        float centerY = imgFriend.getHeight() / 2.0f;
        // The end angle is negated: rotate(-180, 0) turns from 0 to 180 degrees and rotate(180, 0)
        // from 0 to -180.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegree, -toDegree, centerX, centerY);
        rotateAnimation.setDuration(400);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the turn the icon is swapped for the open or closed drawable and the
                // rotation dropped, so the image no longer shows rotated.
                if (isShowF) {
                    imgFriend.setImageResource(R.drawable.icon_live_friend_menu_back);
                } else {
                    imgFriend.setImageResource(R.drawable.icon_live_friend_menu);
                }
                imgFriend.clearAnimation();
            }
        });
        imgFriend.startAnimation(rotateAnimation);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void moveBack(View view) {
        // Starts offset by the list width minus half the icon and slides linearly back to the
        // icon's laid-out spot over 600ms.
        int with = lvFriend.getWidth() - imgFriend.getWidth() / 2;
        TranslateAnimation animation = new TranslateAnimation(with, 0, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(600);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        imgFriend.startAnimation(animation);
        animation.setAnimationListener(mAListener);
    }

    /**
     * Shared by the icon moves: it blocks taps during a move, then converts the animated offset
     * into a real margin change so the icon stays put once the animation is cleared.
     */
    private Animation.AnimationListener mAListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // Prevents a second tap from starting an opposite move mid-animation.
            imgFriend.setClickable(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Setting the listener again makes the icon clickable again.
            imgFriend.setOnClickListener(LiveRoomActivity.this);
            imgFriend.clearAnimation();

            if (isShowF) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgFriend.getLayoutParams();
                // Adding friendWith to the left margin reproduces where the translation ended, for
                // example 150px further right after opening.
                params.leftMargin += friendWith;
                imgFriend.setLayoutParams(params);
                rotate(-180, 0);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgFriend.getLayoutParams();
                params.leftMargin -= friendWith;
                imgFriend.setLayoutParams(params);
                rotate(180, 0);
            }

        }

    };

    public Bundle putData() {
        return new Bundle();
    }

    /**
     * Joins the collected member ids with a comma after each one, so ids 5 and 9 give "5,9,"; an
     * empty set gives an empty string.
     */
    private String getFriendIds() {
        StringBuilder sb = new StringBuilder();
        for (Long item : clubMembSet) {
            sb.append(item + ",");
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings result means the room was renamed. It is passed on to this activity's
        // caller.
        if (resultCode == LIVE_CHANGE_RESULT_SETTINGS) {
            setResult(LiveListActivity.LIVE_STUDIO_FROM_ROOM);
            // The new title is applied only when result data is present.
            if (data != null) {
                txtTitle.setText(data.getStringExtra("newName"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While live in place the back key is ignored; the stop button is the way out.
        if(!isGpsHzLiving){
            finish();
        }
    }

//region 语音消息
    protected BroadcastReceiver voiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles only voice-type chat messages with an option string of exactly four
            // comma-separated parts whose second part is the current user's id; the first part
            // picks which voice clip plays.
            if ("action_living_chat_receive_msg".equals(intent.getAction())) {
                ChatMessage msg = (ChatMessage) intent.getSerializableExtra("chat_data");
                if(msg!=null&&msg.getGroupType()==0&&msg.getType()==2){
                    if(!ObjectUtil.isNullOrEmpty(msg.getOption())){
                        String[] option=msg.getOption().split(",");
                        // Logs the whole message as JSON before dispatching.
                        LogUtil.e("Live",new Gson().toJson(msg));
                        if(option.length==4&&String.valueOf(UserUtil.getUserId()).equals(option[1])){
                            if("12".equals(option[0])){//守护你
                                // This clip also receives the handler for scheduling its playback
                                // work.
                                VoiceLocaUtil.playLocVoice(context,msg,mHandler);
                            }else if("14".equals(option[0])){//为我加油
                                VoiceLocaUtil.playLocJiayou(context);
                            }else if("11".equals(option[0])){//召唤铁狗
                                VoiceLocaUtil.playLocDog(context);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Called when going live in place; the living flag is set before the receiver starts
     * listening, and unRegistVoice reverses both.
     */
    protected void registVoiceReciever(){
        SocketService.setLiving(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_living_chat_receive_msg");
        registerReceiver(voiceReceiver, filter);
    }
//endregion
}
