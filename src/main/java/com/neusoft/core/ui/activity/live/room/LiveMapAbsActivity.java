/*
 * Shows an AMap map for a live session, centres it on the last saved position and passes each
 * successful location fix to the map's location layer. The lifecycle callbacks drive the MapView
 * and start or stop location requests. Once a subclass calls registReciever, chat and start-live
 * broadcasts reach empty hooks, and member positions from an RxBus channel are filtered against
 * clubMembSet and collected into mClubMember. Subclasses supply mapView before initData and
 * initMap, and implement locationChanged and updateMemberLocation.
 */
package com.neusoft.core.ui.activity.live.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.app.RxBus;
import com.neusoft.core.constant.Config;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.http.socket.entity.MemberLocation;
import com.neusoft.core.service.LocationService;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.PreferenceUtil;
import com.neusoft.library.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as both the map's location source and the AMap location listener, so fixes from
 * LocationService flow through onLocationChanged into mListener.
 */
public abstract class LiveMapAbsActivity extends BaseActivity
        implements LocationSource, AMapLocationListener, AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, AMap.OnInfoWindowClickListener {
    public static final String LIVE_RES_NAME = "resName";
    public static final String LIVE_RES_ID = "resId";
    public static final String LIVE_THEME_IMG = "themeImage";
    public static final String LIVE_SIZE = "livesize";
    public static final int LIVE_CHANGE_RESULT_SETTINGS = 15;

    protected MapView mapView;
    protected AMap aMap;
    protected OnLocationChangedListener mListener;

    /**
     * Holds the last fix whose error code was 0; it stays null until the first such fix, and
     * location() does nothing until then.
     */
    protected AMapLocation currLoc;
    protected PreferenceUtil preUtil;
    /**
     * Bearing written onto every fix before it reaches the map layer; this class only reads it.
     */
    protected int cacheDire;
    /**
     * Collects accepted member positions; nothing in this class removes entries, so the whole
     * growing list is passed on each update.
     */
    List<MemberLocation> mClubMember = new ArrayList<>();
    /**
     * User ids whose positions are accepted; an empty set rejects every incoming position.
     */
    protected Set<Long> clubMembSet = new HashSet<>();
    private Observable mMemberLocationObs;

    //地图的初始化
    protected void initMap() {
        preUtil = AppContext.getInstance().getPreUtils();
        // The null check keeps the first map and its listeners when initMap runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);

            // Subclass hook that runs before the UI settings and before the location layer is
            // enabled.
            initMyLocType();
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.getUiSettings().setLogoPosition(2);
            aMap.getUiSettings().setScaleControlsEnabled(true);

            // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setMyLocationEnabled(true);

            //设置地图样式
            if (preUtil.getInt("map_type", 0) == 0) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
            // Starts from the last saved coordinates, falling back to Config.SHLATLNG, at a wide
            // zoom of 6.
            LatLng centerLat = new LatLng(preUtil.getFloat("pre_location_lat", (float) Config.SHLATLNG.latitude),
                    preUtil.getFloat("pre_location_lon", (float) Config.SHLATLNG.longitude));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLat, 6));
        }
    }

    /**
     * 初始化定位属性
     */
    protected void initMyLocType() {

    }

    protected void changeMapType() {
        // Any type other than normal, such as night, switches back to normal.
        if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // mapView must already be assigned here, because the MapView needs onCreate before its map
        // is used.
        mapView.onCreate(savedInstance);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // AMap hands over this listener when the location layer is enabled, and clears it again
        // through deactivate.
        mListener = listener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    protected void location() {
        if (currLoc != null) {
            // Zooms to street level (18) on the last good fix.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currLoc.getLatitude(), currLoc.getLongitude()), 18));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // Requests fixes every 2000 ms on each resume; onPause drops the listener, so no fixes
        // arrive while paused.
        regiterLocation();
    }

    /**
     * 注册位置信息变化
     */
    protected void regiterLocation() {
        LocationService.getInstance(this).requestAMapLocation(this, 2000);
    }

    protected void registReciever() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_message_receice_chat");
        filter.addAction("action_message_start_live");
        registerReceiver(locaReceiver, filter);

        // LiveRoomActivity registers again on each resume: the earlier subscription goes first, as
        // onDestroy unregisters the last one only.
        if (mMemberLocationObs != null)
            RxBus.getInstance().unregister("action_receive_friendlocation", mMemberLocationObs);
        mMemberLocationObs = RxBus.getInstance().register("action_receive_friendlocation",
                MemberLocation.class);

        // The living flag is set here and cleared in onDestroy.
        SocketService.setLiving(true);
        mMemberLocationObs.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MemberLocation>() {
                    @Override
                    public void call(MemberLocation ml) {
                        // A position is kept only for a known member whose status is not 2. The
                        // update still fires for a rejected position whenever the list already
                        // holds entries.
                        if (clubMembSet.contains(ml.getUserId()) && ml.getStatus() != 2) {
                            mClubMember.add(ml);
                        }
                        if (mClubMember.size() > 0) {
                            updateMemberLocation(mClubMember);
                        }
                    }
                });
        // Second subscriber to the same channel that only logs each position as JSON on an IO
        // thread.
        mMemberLocationObs.observeOn(Schedulers.io()).subscribe(new Subscriber<MemberLocation>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MemberLocation memberLocation) {
                LogUtil.e("--->" + new Gson().toJson(memberLocation));
            }
        });
    }

    /**
     * 初始化车队成员
     */
    protected void initClubMember() {

    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        LocationService.getInstance(this).unRegistLocationListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The RxBus channel is released only if registReciever ran.
        if (mMemberLocationObs != null)
            RxBus.getInstance().unregister("action_receive_friendlocation",
                    mMemberLocationObs);
        SocketService.setLiving(false);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes that are null or carry a non-zero error code are dropped, leaving currLoc at the
        // previous good fix.
        if (location != null) {
            if (location.getErrorCode() == 0) {
                currLoc = location;
                locationChanged(location);
                if (!ObjectUtil.isNullOrEmpty(mListener)) {
                    // The fix's own bearing is replaced by cacheDire, so the arrow on the map
                    // follows cacheDire.
                    location.setBearing(cacheDire);
                    mListener.onLocationChanged(location);
                }
            }
        }
    }

    protected abstract void updateMemberLocation(List<MemberLocation> clubMember);

    abstract protected void locationChanged(AMapLocation location);

    protected BroadcastReceiver locaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("action_message_receice_chat".equals(intent.getAction())) {
                // A missing club id arrives as 0.
                long cId = intent.getLongExtra("intent_club_id", 0);
                recieverMsg(cId);
            } else if ("action_message_start_live".equals(intent.getAction())) {
                // An extra value of 2 picks the GPS variant; any other value, including a missing
                // extra (0), calls gotoRunLive.
                if (intent.getIntExtra("action_message_start_live", 0) == 2) {
                    gotoRunLiveByGPShz();
                } else {
                    gotoRunLive();
                }

            }

        }
    };

    /**
     * Empty hooks for subclasses; the broadcast receiver calls them on the main thread.
     */
    protected void gotoRunLive() {

    }

    protected void gotoRunLiveByGPShz() {


    }

    protected void recieverMsg(long id) {

    }
}
