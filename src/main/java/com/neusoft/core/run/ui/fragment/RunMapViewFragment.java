/*
 * Shows a running session on an AMap map: it draws the live GPS track, follows the user's
 * position, shows friends' markers, overlays a route picked from the route library, lets the user
 * drop and drag route markers, and can save a cropped snapshot of the track. GpsTrack records
 * arrive on the RxBus "GPS" tag, or are replayed from the database for an unfinished run, and go
 * through onDrawMap, which moves the location layer and extends the current polyline. Most UI
 * actions are posted as RunAction values on the bus and handled in onRunActionChanged, so click
 * and checkbox handlers often post there instead of acting directly. initData must run initMap
 * before any track is drawn, because every drawing path uses aMap. mRouteMarkerList, mMemberMap
 * and mPolylines keep the map objects the fragment works with between calls.
 */
package com.neusoft.core.run.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.app.RxBus;
import com.neusoft.core.db.dao.RunLocation;
import com.neusoft.core.entity.json.route.RouteLibMark;
import com.neusoft.core.entity.json.route.RouteLibMarks;
import com.neusoft.core.entity.route.RouteMarkEntity;
import com.neusoft.core.http.ex.HttpRouteApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.http.socket.entity.MemberLocation;
import com.neusoft.core.run.constant.RunConst;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.db.RouteMarker;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.entity.RouteLibMarkLine;
import com.neusoft.core.run.service.GPSService;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.ui.activity.route.RouteUserLibActivity;
import com.neusoft.core.ui.view.route.RouteMarkerView;
import com.neusoft.core.ui.view.run.RunMapRouteMakerList;
import com.neusoft.core.utils.common.LocationUtil;
import com.neusoft.core.utils.route.RouteUtil;
import com.neusoft.core.utils.run.GpsTransform;
import com.neusoft.core.utils.run.RunDataExUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.util.LogUtil;
import com.neusoft.library.util.ScreenUtil;
import com.orhanobut.logger.Logger;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the map's location source and as its listener for marker clicks, map clicks, info-window
 * clicks and screenshots. It also handles changes on both checkboxes, and view clicks come in
 * through onClick.
 */
public class RunMapViewFragment extends RunBaseFragment implements LocationSource, AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapScreenShotListener, CompoundButton.OnCheckedChangeListener {
    /**
     * UI布局
     */
    protected MapView mapView;

    protected NeuImageView imgMaptype;
    protected NeuImageView imgFriend;
    protected NeuImageView imgBack;
    protected NeuImageView imgAddRouteMarker;
    protected NeuImageView imgRoute;
    protected NeuImageView imgRouteShow;


    protected NeuImageView imgCloseRouteMarker;

    protected CheckBox cbxLocationActive;
    protected LinearLayout relMenu;
    private RelativeLayout relBottom;
    private TextView txtLat;
    private TextView txtLng;
    private CheckBox cbxMapSpread;
    private View vActions;

    /**
     * Set by onDelRouteMarker and cleared by addMarkerClose. While true, clicking a draggable
     * route marker asks to delete it, and new route markers are drawn editable.
     */
    protected boolean isEditable; //判断规划路径是否可以编辑
    /**
     * True between addMarker and addMarkerClose. While it is set, onChangeLocation does not show
     * the add-marker button again.
     */
    private boolean isRouteEdit; //判断是否在编辑路标

    /**
     * Only reset here, by onRunStop, and read through isRunWithRoute().
     */
    boolean isRunWithRoute;//是否有参赛路书

    private ProgressBar prbGps;
    private TextView txtGpsStatus;

    protected AMap aMap;// 地图控制器

    /**
     * 地图
     * 我的位置
     */
    private OnLocationChangedListener mListener;

    /**
     * Polyline of the current run segment. A new one is created at each START and RESUME record,
     * so a pause leaves a gap, and each later point is appended to it.
     */
    private Polyline mPolyline;

    private RunMapRouteMakerList mRunMapRouteMarkerView;

    /**
     * Pixel height of the route bubble bitmap, read once in initData. Used to move drop and drag
     * points between the bubble's center and its bottom anchor.
     */
    protected int mMarkerHight;

    /**
     * Callback from the marker picker list. Only the variant with screen coordinates places a
     * marker; the other two log the id or forward the edit state.
     */
    protected RunMapRouteMakerList.OnRouteMarkerClickListener onRouteClick =
            new RunMapRouteMakerList.OnRouteMarkerClickListener() {
                @Override
                public void drawRouteMarker(int markerId) {
                    LogUtil.e("------->" + markerId);
                }

                @Override
                public void delRouteMarker(boolean isDelMarker) {
                    onDelRouteMarker(isDelMarker);
                }

                @Override
                public void drawRouteMarker(int markerId, int xPos, int yPos) {
                    LogUtil.e("------->" + markerId);
                    // The marker is anchored at its bottom edge, but the drop point is taken at
                    // the bubble's center, so the point is moved down by the part of the bubble
                    // below that center. For example, a 120 px bubble with its center at 0.4 of
                    // its height turns yPos 500 into 500 + 72 = 572.
                    Point p = new Point(xPos, (int) (mMarkerHight * (1 - RunUIUtil.ROUTE_MARKER_CENTER_Y)) + yPos);
                    // Converts the shifted screen pixel to a map coordinate using the current
                    // projection, so the result depends on where the camera is at drop time.
                    LatLng latlng = aMap.getProjection().fromScreenLocation(p);
                    onDrawRouteMarker(markerId, latlng);
                }
            };
    /**
     * 规划路书的路标
     */
    protected List<RouteMarkEntity> mRouteMarkerList = new ArrayList<>();


    /**
     * 我当前的位置
     */
    protected Location myPosition;

    /**
     * Kept so onDestroy can unregister the same observables from RxBus.
     */
    private Observable mGpsObs;
    private Observable mLocationObs;

    private Action1<Location> mLocationAction = new Action1<Location>() {
        @Override
        public void call(Location location) {
            // Location accuracy is a radius in meters. No fix, or a fix worse than 120 m, is shown
            // as weak.
            if (location == null || location.getAccuracy() > 120) {
                txtGpsStatus.setText("GPS 弱");
                txtGpsStatus.setBackgroundResource(R.drawable.shape_round_red);
            } else {
                txtGpsStatus.setText("GPS 强");
                txtGpsStatus.setBackgroundResource(R.drawable.shape_round_green);
            }
        }
    };
    /**
     * 地图
     * 地图显示动态点做旅行
     */
    private Action1<GpsTrack> mGPSTrackAction = new Action1<GpsTrack>() {
        @Override
        public void call(GpsTrack gpsTrack) {
            // Live records from the "GPS" bus tag take the same drawing path as the records
            // replayed in initData.
            onDrawMap(gpsTrack);
        }
    };

    /**
     * 好友位置
     */
    Map<Long, Marker> mMemberMap = new HashMap<Long, Marker>();
    /**
     * One polyline per run segment, in the order they were created. screenShot fits the camera to
     * all of their points.
     */
    private List<Polyline> mPolylines = new ArrayList<Polyline>();
    protected boolean isFriendShown = false;
    /**
     * Set by onShowFriends so that the next member update re-fits the camera around every friend
     * marker. That update clears it.
     */
    private boolean isFriendBoundsPending = false;

    /**
     * Set once the map reports it has loaded. Member updates are ignored until then.
     */
    boolean isMapLoad = false;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_run_mapview);
    }

    @Override
    protected void initView() {
        mapView = (MapView) findViewById(R.id.map);
        relMenu = (LinearLayout) findViewById(R.id.rel_right_menu);
        relBottom = (RelativeLayout) findViewById(R.id.rel_left_bottom);
        txtLat = (TextView) findViewById(R.id.txt_map_lat);
        txtLng = (TextView) findViewById(R.id.txt_map_lng);
        prbGps = (ProgressBar) findViewById(R.id.prb_gps);
        imgFriend = (NeuImageView) findViewById(R.id.img_map_friend);
        imgMaptype = (NeuImageView) findViewById(R.id.img_map_type);
        imgBack = (NeuImageView) findViewById(R.id.img_map_back);
        imgAddRouteMarker = (NeuImageView) findViewById(R.id.img_map_add_lb);
        imgRoute = (NeuImageView) findViewById(R.id.img_map_route_lib);
        imgRouteShow = (NeuImageView) findViewById(R.id.img_map_show_route);
        imgCloseRouteMarker = (NeuImageView) findViewById(R.id.img_map_add_close);
        // All of these buttons go through onClick, which dispatches on the view id.
        imgAddRouteMarker.setOnClickListener(this);
        imgRoute.setOnClickListener(this);
        imgRouteShow.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgFriend.setOnClickListener(this);
        imgMaptype.setOnClickListener(this);
        imgCloseRouteMarker.setOnClickListener(this);
        vActions = findViewById(R.id.layout_actions);
        cbxMapSpread = (CheckBox) findViewById(R.id.cbx_map_spread);
        cbxMapSpread.setOnCheckedChangeListener(this);
        txtGpsStatus = (TextView) findViewById(R.id.txt_gps_status);

        cbxLocationActive = (CheckBox) findViewById(R.id.cbx_location_active);
        // Both checkboxes share onCheckedChanged, which tells them apart by id.
        cbxLocationActive.setOnCheckedChangeListener(this);
        mRunMapRouteMarkerView = (RunMapRouteMakerList) findViewById(R.id.v_marker_list);
        mRunMapRouteMarkerView.setOnRouteMarkerClickListener(onRouteClick);
    }

    /**
     * Rebuilds the view of each route marker with the new edit state and renders it as a new icon.
     * The icon is a bitmap taken from the view, so changing the old view would not change what the
     * map shows.
     */
    public void onDelRouteMarker(boolean isDel) {
        isEditable = isDel;
        for (RouteMarkEntity re : mRouteMarkerList) {
            RouteMarkerView rm = new RouteMarkerView(this.getActivity(), re.getRouteMarker().getType());
            rm.setCanEdit(isDel);
            re.setRouteMarker(rm);
            re.getMarker().setIcon(BitmapDescriptorFactory.fromView(rm));
        }
    }

    /**
     * The new marker is placed at latLng, the position given to initPosition.
     * It is draggable, which is what onMarkerClick uses to tell route markers from friend and
     * track markers.
     */
    protected void onDrawRouteMarker(int markerId, LatLng latLng) {
        RouteMarkEntity re = new RouteMarkEntity();
        RouteMarkerView routeMarker = new RouteMarkerView(this.getActivity(), markerId);
        routeMarker.initPosition(latLng.latitude,
                latLng.longitude);
        routeMarker.setCanEdit(isEditable);
        re.setRouteMarker(routeMarker);
        // Anchored at the bottom center so the bubble's tip sits on the point. The snippet carries
        // the marker name for its info window.
        re.setMarker(aMap.addMarker(new MarkerOptions().period(1).anchor(0.5f, 1).
                snippet(routeMarker.getMarkerName()).
                position(new LatLng(routeMarker.getLat(), routeMarker.getLng())).icon(BitmapDescriptorFactory.fromView(routeMarker))
                .draggable(true)));
        // Tracked here so ACTION_SAVE can store it, the edit toggles can restyle it and screenShot
        // can remove it.
        mRouteMarkerList.add(re);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Draggable markers ask to be deleted only in edit mode and otherwise ignore the click.
        // Non-draggable markers, such as friend or library markers, toggle their info window.
        // Returning true marks every click as handled.
        if (marker.isDraggable() && isEditable) {
            showRemoveMarker(getActivity(), marker);
        } else if (!marker.isDraggable()) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }
        return true;
    }

    public void showRemoveMarker(Context context, final Marker marker) {
        // Built on the context passed in; callers pass the activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage("确认删除此路标");

        alertDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The break is required: removing from the list inside its for-each loop
                        // and then continuing would throw ConcurrentModificationException. Only
                        // the first matching entity is removed.
                        for (RouteMarkEntity re : mRouteMarkerList) {
                            if (marker.equals(re.getMarker())) {
                                mRouteMarkerList.remove(re);
                                break;
                            }
                        }
                        // The map marker is removed even when no entity matched it.
                        marker.remove();
                    }
                });
        alertDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }

    //本地路线id
    protected long mRouteLibId;

    //本地路线
    protected RouteLibMarkLine mRouteLibLine;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // MapView must receive onCreate before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        super.initData(savedInstanceState);
        // initMap runs before the bus subscriptions, because every track record drawn after this
        // point uses aMap.
        initMap();

        // The returned observables are kept so onDestroy can unregister them under the same tags.
        mGpsObs = RxBus.getInstance().register("GPS", GpsTrack.class);
        mGpsObs.subscribe(mGPSTrackAction);

        mLocationObs = RxBus.getInstance().register("GPS_LOCATION", Location.class);
        mLocationObs.subscribe(mLocationAction);

        // Decodes the bubble drawable only to measure its height in pixels.
        mMarkerHight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_route_bubble).getHeight();

        // If the current user has a run that was not finished, its stored track points are
        // redrawn.
        RunMain main = RunDBHelper.getDaoSession().getRunMainDao().loadRunMainUnFinish(AppContext.getUserId_2());
        if (main != null) {
            List<GpsTrack> tracks = RunDBHelper.getGpsTrackDao().loadGprsTrack(main.getRouteId());
            // This replays the stored track of an unfinished run so the line is restored. Records
            // are emitted off the main thread and each is drawn on the main thread. The
            // records must arrive in order, because the START record creates the polyline that
            // later points are added to.
            Observable.from(tracks)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Action1<GpsTrack>() {
                        @Override
                        public void call(final GpsTrack gpsTrack) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    onDrawMap(gpsTrack);
                                }
                            });
                        }
                    });
        }
        // Runs after the map is set up, because drawing the selected route adds a polyline and
        // markers to aMap.
        initRoute();
    }

    /**
     * 初始化本地线路
     */
    private void initRoute() {
        // A selected route id of 0 means no route is chosen, so nothing is fetched.
        mRouteLibId = RouteUtil.getSelectedRouteId();
        if (mRouteLibId != 0) {
            updateRoute(mRouteLibId);
        }
    }

    /**
     * Moves the location first, then extends the line. Any exception is printed and that record is
     * dropped, so one bad record does not stop the ones after it.
     */
    private void onDrawMap(GpsTrack gpsTrack) {
        try {
            onChangeLocation(gpsTrack);
            onDrawTrackLine(gpsTrack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRunActionChanged(RunConst.RunAction action) {
        super.onRunActionChanged(action);
        switch (action) {
            case ACTION_FRIEND_SHOW:
                onShowFriends();
                break;
            case ACTION_FRIEND_HIDE:
                onHideFriends();
                break;
            case ACTION_MAP_SHOW:
                vActions.setVisibility(View.VISIBLE);
                // Setting the checkbox fires onCheckedChanged only when its state changes, and
                // that handler posts ACTION_MAP_SHOW again. On the second pass the box is already
                // checked, so the cycle ends; ACTION_MAP_HIDE and the follow checkbox behave the
                // same way.
                cbxMapSpread.setChecked(true);
                break;
            case ACTION_MAP_HIDE:
                vActions.setVisibility(View.GONE);
                cbxMapSpread.setChecked(false);
                break;
            case ACTION_MAP_TYPE:
                onAMapTypeChangeAction();
                break;
            case ACTION_MAP_LOCATION:
                // Recenters at zoom 18 on the last position that onChangeLocation saved.
                LatLng latLng = new LatLng(LocationUtil.getLat(), LocationUtil.getLon());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                break;
            case ACTION_MAP_USER_CENTER_ACTIVE:
                cbxLocationActive.setChecked(true);
                break;
            case ACTION_MAP_USER_CENTER_DEDEACTIV:
                cbxLocationActive.setChecked(false);
                break;
            case ACTION_SAVE:
                // Each route marker becomes a RouteMarker row for getRouteId() and is inserted.
                // The position is read from the map marker, so any dragging is included in what is
                // saved.
                Observable.from(mRouteMarkerList)
                        .observeOn(Schedulers.io())
                        .map(new Func1<RouteMarkEntity, RouteMarker>() {
                            @Override
                            public RouteMarker call(RouteMarkEntity routeMarkEntity) {
                                RouteMarker routeMarker = new RouteMarker();
                                routeMarker.setRouteId(getRouteId());
                                routeMarker.setMarkName(routeMarkEntity.getRouteMarker().getMarkerName());
                                routeMarker.setMarkType(routeMarkEntity.getRouteMarker().getType());
                                routeMarker.setLat(routeMarkEntity.getMarker().getPosition().latitude);
                                routeMarker.setLon(routeMarkEntity.getMarker().getPosition().longitude);
                                return routeMarker;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<RouteMarker>() {
                            @Override
                            public void call(RouteMarker routeMarker) {
                                Logger.json(new Gson().toJson(routeMarker));
                                // insert returns the new row id, which is used to reload and log
                                // the stored row.
                                long id = RunDBHelper.getRouteMarkerDao().insert(routeMarker);
                                Logger.json(new Gson().toJson(RunDBHelper.getRouteMarkerDao().loadByRowId(id)));
                            }
                        });
                break;
        }
    }

    /**
     * 更新位置
     *
     * @param ml 返回的位置
     */
    public void updateMemberLocation(MemberLocation ml) {
        // Updates are dropped until the map has loaded and while friends are hidden. A marker is
        // created the first time each user id is seen and reused after that.
        if (isMapLoad && isFriendShown) {
            if (mMemberMap.containsKey(ml.getUserId())) {
                Marker m = mMemberMap.get(ml.getUserId());
                m.setPosition(new LatLng(ml.getLat(),
                        ml.getLng()));
                m.setIcon(BitmapDescriptorFactory.fromResource(getMarkerIcon(ml.getStatus())));
                m.setVisible(true);
            } else {
                // The user id is cast to int to serve as the marker's period, and the status goes
                // into the snippet.
                Marker marker = aMap.addMarker(new MarkerOptions().period((int) ml.getUserId()).anchor(0.5f, 1)
                        .
                                title("")
                        .snippet(String.valueOf(ml.getStatus()))
                        .position(new LatLng(ml.getLat(),
                                ml.getLng())).icon(BitmapDescriptorFactory.fromResource(getMarkerIcon(ml.getStatus()))).draggable(false));
                marker.showInfoWindow();
                mMemberMap.put(ml.getUserId(), marker);
            }
            // After onShowFriends, the first update fits the camera to every friend plus the
            // user's position, with 120 px padding. The flag is cleared before that check, so if
            // the user's position is still unknown the camera stays put and later updates do not
            // try again.
            if (isFriendBoundsPending) {
                isFriendBoundsPending = false;
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                for (Long key : mMemberMap.keySet()) {
                    bounds.include(mMemberMap.get(key).getPosition());
                }
                if (mMemberMap.size() >= 1 && myPosition != null) {
                    bounds.include(new LatLng(myPosition.getLatitude(), myPosition.getLongitude()));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 120));
                }
            }
        }
    }

    /**
     * 根据状态获取相应的图标
     *
     * @param status 状态
     */
    public int getMarkerIcon(int status) {
        int iconRes;
        // Statuses 0, 1 and 2 map to yellow, red and grey icons. Any other value, including a
        // negative one, gets green.
        switch (status) {
            case 0:
                iconRes = R.drawable.icon_location_yellow;
                break;
            case 1:
                iconRes = R.drawable.icon_location_red;
                break;
            case 2:
                iconRes = R.drawable.icon_location_grey;
                break;
            default:
                iconRes = R.drawable.icon_location_green;
                break;
        }
        return iconRes;
    }

    /**
     * 跑动路线
     *
     * @param gpsTrack
     */

    private void onDrawTrackLine(GpsTrack gpsTrack) {
        // PAUSE records draw nothing. The line therefore stops during a pause, and the next RESUME
        // starts a new polyline.
        if (gpsTrack.getStatus() != GPSService.RunStatus.PAUSE.ordinal()) {
            LatLng latlng;
            try {
                // Stored points are WGS coordinates and are converted to GCJ before drawing.
                // Library markers with coordinate type 1 get the same conversion.
                latlng = GpsTransform.transformFromWGSToGCJ(new LatLng(gpsTrack.getLatitude(), gpsTrack.getLongitude()));
                // A START record places the start marker and opens the first polyline. Its own
                // point is still appended below, so the line begins at the marker.
                if (gpsTrack.getStatus() == GPSService.RunStatus.START.ordinal()) {
                    //起点
                    aMap.addMarker(new MarkerOptions().period(100).anchor(0.5f, 1).position(latlng).icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_run_position_start)).draggable(false));
                    PolylineOptions mPolylineOptions = new PolylineOptions().width(15).color(0xfffb8a40)
                            .geodesic(true);
                    mPolyline = aMap.addPolyline(mPolylineOptions);
                    mPolylines.add(mPolyline);
                }
                // A RESUME record opens a new segment without a marker, and the resume point
                // becomes that segment's first point.
                if (gpsTrack.getStatus() == GPSService.RunStatus.RESUME.ordinal()) {
                    PolylineOptions mPolylineOptions = new PolylineOptions().width(15).color(0xfffb8a40)
                            .geodesic(true);
                    mPolyline = aMap.addPolyline(mPolylineOptions);
                    mPolylines.add(mPolyline);
                }
                // A STOP record adds the end marker. Its point is still appended, so the line ends
                // at the marker.
                if (gpsTrack.getStatus() == GPSService.RunStatus.STOP.ordinal()) {
                    //终点
                    aMap.addMarker(new MarkerOptions().period(100).anchor(0.5f, 1).position(latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_run_position_end))
                            .draggable(false));
                }

                // The point list is copied, extended and set back as a whole. Until a START or
                // RESUME record has created mPolyline, this throws, and the catch below drops the
                // point.
                ArrayList<LatLng> pathPoints = new ArrayList<LatLng>();
                if (mPolyline.getPoints() != null) {
                    pathPoints.addAll(mPolyline.getPoints());
                }
                pathPoints.add(latlng);
                mPolyline.setPoints(pathPoints);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更改定位信息
     */
    private void onChangeLocation(final GpsTrack gpsTrack) {
        // Builds an Android Location from the track record. Its lat and lon are saved so map
        // loading and ACTION_MAP_LOCATION can center on the last fix.
        final Location location = RunUtil.buildLocation(gpsTrack);
        LocationUtil.saveLat(location.getLatitude());
        LocationUtil.saveLon(location.getLongitude());

        // Shows the add-marker button once the run's total mileage is above 10, unless markers are
        // being edited.
        if (gpsTrack.getTotalMileage() > 10 && !isRouteEdit) {
            imgAddRouteMarker.setVisibility(View.VISIBLE);
        }
        // Callers may be background threads. myPosition, the location layer
        // and the camera are only touched on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myPosition = location;
                // mListener is only set while the map has the location layer active, so fixes
                // reach the blue dot only then.
                if (mListener != null && location != null) {
                    mListener.onLocationChanged(location);
                }

                // With the follow checkbox on, the camera pans to each fix and keeps its zoom.
                if (location != null && cbxLocationActive.isChecked()) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The button to show the route is visible only while a route is selected, which means a
        // nonzero id.
        if (RouteUtil.getSelectedRouteId() == 0) {
            imgRouteShow.setVisibility(View.GONE);
        } else {
            imgRouteShow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void initMap() {
        // The null guard means the map is configured only once. Listeners are registered before
        // the location layer is enabled.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerDragListener(mMarkerDragListener);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapLoadedListener(onMapLoadedListener);
            aMap.setOnInfoWindowClickListener(this);
            // A tap on empty map posts ACTION_MAP_HIDE on the bus, which collapses the map panel
            // in onRunActionChanged.
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    RxBus.getInstance().post("RunAction", RunConst.RunAction.ACTION_MAP_HIDE);
                }
            });
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_run_location));// 设置小蓝点的图标
            // Both circle colours are fully transparent, so only the location icon is drawn.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
            myLocationStyle.strokeWidth(0.1f);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.getUiSettings().setLogoPosition(2);
            aMap.getUiSettings().setScaleControlsEnabled(true);
            // Enabling the location layer makes the map call activate(listener) on this
            // LocationSource, which stores mListener.
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

            // A stored map_type of 0 selects the normal map. Any other value selects satellite.
            if (AppContext.getInstance().getPreUtils().getInt("map_type", 0) == 0) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }

            LatLng latLng = new LatLng(LocationUtil.getLat(), LocationUtil.getLon());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        }
    }

    public void showMapInfo(boolean ishow) {
        if (ishow) {
            relMenu.setVisibility(View.VISIBLE);
            relBottom.setVisibility(View.VISIBLE);
        } else {
            relMenu.setVisibility(View.GONE);
            relBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the map panel through the bus, hides the overlay controls and leaves route-marker
     * edit mode.
     */
    protected void onMapReturnAction() {
        RxBus.getInstance().post("RunAction", RunConst.RunAction.ACTION_MAP_HIDE);
        showMapInfo(false);
        addMarkerClose();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_map_back) {
            onMapReturnAction();
        } else if (id == R.id.img_map_friend) {
            if (isFriendShown) {
                onHideFriends();
            } else {
                onShowFriends();
            }
        } else if (id == R.id.img_map_type) {
            onAMapTypeChangeAction();
        } else if (id == R.id.img_map_add_lb) {
            // Shows the one-time guide first, then enters marker edit mode.
            firstAdd();
            addMarker();
        } else if (id == R.id.img_map_route_lib) {
            onRoutePick();
        } else if (id == R.id.img_map_show_route) {
            onShowRoute();
        } else if (id == R.id.img_map_add_close) {
            addMarkerClose();
        }
    }

    private void onAMapTypeChangeAction() {
        // Switches between normal and satellite. Any type other than normal is switched to normal.
        if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    public void firstAdd() {
        // The flag is stored as soon as the guide is shown, so it appears only on the first tap.
        // The guide image hides itself when tapped.
        if (!AppContext.getInstance().getPreAppUtils().getBoolean("first_add_routemarker", false)) {
            final ImageView imgG = (ImageView) findViewById(R.id.img_guid);
            imgG.setBackgroundResource(R.drawable.icon_run_guideg1);
            imgG.setVisibility(View.VISIBLE);
            imgG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    imgG.setVisibility(View.GONE);
                }
            });
            AppContext.getInstance().getPreAppUtils().put("first_add_routemarker", true);
        }
    }

    public void onHideFriends() {
        isFriendShown = false;

        imgFriend.setImageResource(R.drawable.icon_run_friends);
        // Friend markers are hidden, not removed, so updateMemberLocation can reuse them.
        // Observable.from runs synchronously here, so onCompleted recenters on the user at zoom 18
        // only after every marker is hidden.
        Observable.from(mMemberMap.keySet()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                if (myPosition != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(myPosition.getLatitude(), myPosition.getLongitude()),
                            18));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long key) {
                mMemberMap.get(key).setVisible(false);
            }
        });
    }

    public void onShowFriends() {
        isFriendShown = true;
        isFriendBoundsPending = true;

        imgFriend.setImageResource(R.drawable.icon_run_person);
        final LatLngBounds.Builder bounds = new LatLngBounds.Builder();

        // Makes each friend visible and collects its position. onCompleted adds the user's
        // position and fits the camera only if at least one friend is known. With no friends yet,
        // isFriendBoundsPending stays set, and the first member update does the fit.
        Observable.from(mMemberMap.keySet()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                if (myPosition != null) {
                    bounds.include(new LatLng(myPosition.getLatitude(), myPosition.getLongitude()));
                }
                if (mMemberMap.size() >= 1) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 120));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long key) {
                mMemberMap.get(key).setVisible(true);
                bounds.include(mMemberMap.get(key).getPosition());
            }
        });
    }

    public void onReDrawMap() {

    }

    public void onRunStop() {
        isRunWithRoute = false;

        //清除所有图标和连线
        aMap.clear();

        // After aMap.clear() removes every marker and line, the location style is applied again,
        // matching the style set in initMap.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_run_location));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.1f);
        aMap.setMyLocationStyle(myLocationStyle);
    }


    public void activate() {
        activate(mListener);
        // The stored map_type preference is offset by one and compared with the map's current
        // type; a stored 0 becomes 1. The type is changed only when the two differ.
        int type = AppContext.getInstance().getPreUtils().getInt("map_type", 0) + 1;
        if (type != aMap.getMapType()) {
            aMap.setMapType(type);
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Hides the info windows of on-screen markers in order until it reaches one positioned
        // exactly at the clicked point. Markers after that one keep their windows.
        for (Marker m : aMap.getMapScreenMarkers()) {
            if (latLng.equals(m.getPosition())) {
                break;
            } else {
                m.hideInfoWindow();
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    protected void onRoutePick() {
        Intent intent = new Intent(getActivity(), RouteUserLibActivity.class);
        // Passes the currently selected route id so the library screen knows which route is
        // selected.
        intent.putExtra("route_lib_id", RouteUtil.getSelectedRouteId());
        startActivity(intent);
    }

    protected void onShowRoute() {
        // Fits the camera to the selected route's bounds with 150 px padding and turns off follow
        // mode, which posts the deactivate action through onCheckedChanged. Any exception is
        // printed and the camera is left where it was.
        if (mRouteLibId != 0) {
            try {
                LatLngBounds.Builder bounds = mRouteLibLine.getBounds();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 150));
                cbxLocationActive.setChecked(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void addMarkerClose() {
        // Leaves edit mode. Each route marker is redrawn with its close control hidden and made
        // non-draggable, so later clicks only toggle its info window.
        isRouteEdit = false;
        imgAddRouteMarker.setVisibility(View.VISIBLE);
        imgCloseRouteMarker.setVisibility(View.GONE);
        mRunMapRouteMarkerView.setVisibility(View.GONE);
        isEditable = false;
        for (RouteMarkEntity re : mRouteMarkerList) {
            RouteMarkerView rm = new RouteMarkerView(this.getActivity(),
                    re.getRouteMarker().getType());
            rm.setCanEdit(false);
            rm.closeRouteMarkerClose(true);
            re.setRouteMarker(rm);
            re.getMarker().setIcon(BitmapDescriptorFactory.fromView(rm));
            re.getMarker().setDraggable(false);
        }
    }

    protected void addMarker() {
        // Enters edit mode. The picker list is reset and shown, and each route marker is redrawn
        // and made draggable. isEditable is left unchanged, so deleting still depends on
        // onDelRouteMarker.
        isRouteEdit = true;
        imgAddRouteMarker.setVisibility(View.GONE);
        imgCloseRouteMarker.setVisibility(View.VISIBLE);
        mRunMapRouteMarkerView.setVisibility(View.VISIBLE);
        mRunMapRouteMarkerView.reset();
        for (RouteMarkEntity re : mRouteMarkerList) {
            RouteMarkerView rm = new RouteMarkerView(this.getActivity(),
                    re.getRouteMarker().getType());
            rm.setCanEdit(false);
            rm.closeRouteMarkerClose(false);
            re.setRouteMarker(rm);
            re.getMarker().setIcon(BitmapDescriptorFactory.fromView(rm));
            re.getMarker().setDraggable(true);
        }
    }

    public boolean isRunWithRoute() {
        return isRunWithRoute;
    }


    AMap.OnMapLoadedListener onMapLoadedListener = new AMap.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            // Centers at zoom 18 on the last saved position before marking the map as loaded.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocationUtil.getLat(), LocationUtil.getLon()), 18));

            isMapLoad = true;
            // Hook for subclasses. It is called after isMapLoad is set, so member updates are
            // already accepted.
            RunMapViewFragment.this.onMapLoaded();
        }
    };

    protected void onMapLoaded() {

    }

    /**
     * 拖动marker的事件的监听
     */
    AMap.OnMarkerDragListener mMarkerDragListener = new AMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDragStart(Marker marker) {
            // While a marker is dragged, its anchor moves to the bubble's center point defined in
            // RunUIUtil.
            marker.setAnchor(RunUIUtil.ROUTE_MARKER_CENTER_X, RunUIUtil.ROUTE_MARKER_CENTER_Y);
        }

        @Override
        public void onMarkerDrag(Marker marker) {
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            marker.setAnchor(RunUIUtil.ROUTE_MARKER_CENTER_X, 1);
            // At drag end the anchor returns to the bottom edge. The position is passed through
            // transformDragEnd with the projection and bubble height to account for that anchor
            // change.
            marker.setPosition(RunUIUtil.transformDragEnd(aMap.getProjection(), marker.getPosition(), mMarkerHight));
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        // Unregisters with the same tags used in initData.
        RxBus.getInstance().unregister("GPS", mGpsObs);
        RxBus.getInstance().unregister("GPS_LOCATION", mLocationObs);
    }

    /**
     * Message supplied by screenShot and sent once the image has been written.
     */
    private Message mScreenShotMsg;

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        try {
            // Saved in app-private storage as the route id followed by .png. MODE_PRIVATE
            // overwrites any earlier file with the same name.
            String filename = RunUtil.getRouteId() + ".png";
            FileOutputStream fileOutput = getActivity().openFileOutput(filename, Context.MODE_PRIVATE);
            Bitmap cropB = ImageCrop(bitmap);

            // PNG is lossless, so the quality argument of 30 has no effect.
            boolean result = cropB.compress(Bitmap.CompressFormat.PNG, 30, fileOutput);

            fileOutput.close();

            // On success, what is set to the success code and the message goes to its target
            // handler. On failure nothing is sent.
            if (result) {
                mScreenShotMsg.what = RunConst.MSG_MAP_SCREENSHOT_SUCCESS;
                mScreenShotMsg.sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }

    public Bitmap ImageCrop(Bitmap bitmap) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        // Keeps a full-width band 180 dp tall, centered vertically. For example, with h = 1920 and
        // 540 px for 180 dp, retY = (1920 - 540) / 2 = 690, so rows 690 to 1229 are kept.
        int mH = ScreenUtil.dp2px(getActivity(), 180);
        int retY = Math.abs((h - mH) / 2);
        return Bitmap.createBitmap(bitmap, 0, retY, w, mH, null, false);
    }

    public void screenShot(Message msg) {
        // Must be stored before the screenshot is requested, because onMapScreenShot sends this
        // message.
        mScreenShotMsg = msg;
        try {

            // Removes the library route and the route markers, and hides the location layer, so
            // the snapshot shows only the run track and its start and end markers.
            if (mRouteLibLine != null) {
                mRouteLibLine.clear();
            }

            for (RouteMarkEntity routeMarkEntity : mRouteMarkerList) {
                routeMarkEntity.getMarker().remove();
            }

            aMap.setMyLocationEnabled(false);

            // The bounds cover every point of every run segment. The camera fits them into a 360
            // by 180 dp area with 30 dp padding, which matches the 180 dp band that ImageCrop
            // keeps.
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (Polyline po : mPolylines) {
                for (LatLng latlng : po.getPoints()) {
                    bounds.include(latlng);
                }
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), ScreenUtil.dp2px(getActivity(), 360), ScreenUtil.dp2px(getActivity(), 180),
                    ScreenUtil.dp2px(getActivity(), 30)));
            // Waits one second on the current thread's looper so the map can redraw at the new
            // camera before the capture. The result arrives in onMapScreenShot.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    aMap.getMapScreenShot(RunMapViewFragment.this);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateRoute(long mRouteLibId) {
        this.mRouteLibId = mRouteLibId;
        // The previous route's drawing is cleared before a new container replaces it.
        if (mRouteLibLine != null) {
            mRouteLibLine.clear();
        }
        mRouteLibLine = new RouteLibMarkLine();

        // The two requests run independently and may answer in either order. Each one draws into
        // the mRouteLibLine created above.
        HttpRouteApi.getInstance(getActivity()).getRouteLibContent(mRouteLibId, false, new HttpResponeListener<byte[]>() {
            @Override
            public void responeData(byte[] t) {
                if (t != null) {
                    onDrawRoutelibLine(t);
                }
            }
        });
        HttpRouteApi.getInstance(getActivity()).getRouteLibMarks(mRouteLibId, false, new HttpResponeListener<RouteLibMarks>() {

            @Override
            public void responeData(RouteLibMarks t) {
                if (t != null) {
                    // Markers are drawn only when the response holds at least one mark.
                    if (t.getSize() > 0) {
                        onDrawRoutelibMarker(t.getList());
                    }
                }
            }
        });

    }

    private void onDrawRoutelibMarker(final List<RouteLibMark> markList) {
        // Network callbacks may come off the main thread, so markers are added on the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mRouteLibLine.setListLibMarker(markList);
                for (RouteLibMark rm : markList) {
                    // Library mark types are shifted down by one to get the marker view type.
                    RouteMarkerView routeMarker = new RouteMarkerView(getActivity(), rm.getMarkType() - 1);
                    LatLng markPosition;
                    routeMarker.setCanEdit(false);
                    routeMarker.closeRouteMarkerClose(true);
                    // 坐标类型为1时需转换为国测坐标
                    if (rm.getCoordinatesType() == 1) {
                        markPosition = GpsTransform.transformFromWGSToGCJ(new LatLng(rm.getLat(), rm.getLon()));
                    } else {
                        markPosition = new LatLng(rm.getLat(), rm.getLon());
                    }
                    mRouteLibLine.getMarkers().add(aMap.addMarker(new MarkerOptions().
                            period(1)
                            .anchor(0.5f, 1)
                            .position(markPosition)
                            .snippet(rm.getMarkName())
                            .icon(BitmapDescriptorFactory.fromView(routeMarker)).draggable(false)));
                }
            }
        });

    }

    private void onDrawRoutelibLine(final byte[] t) {
        // Parsing runs on a new thread. Only storing the points and adding the polyline are posted
        // back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RunLocation> runL;
                // Routes of version 5 or later are parsed as GPS track records and then converted.
                // Older routes are read as plain route positions.
                if (RouteUtil.getSelectedRouteVersion() >= 5) {
                    List<GpsTrack> gpsTrackList = RunUtil.parseGps(t, mRouteId);
                    runL = RunDataExUtil.getChangeGpsTrack(gpsTrackList);
                } else {
                    runL = RunDataExUtil.getRoutePosition(t);
                }
                final List<RunLocation> lineP = runL;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mRouteLibLine.setLineP(lineP);
                        PolylineOptions linO = new PolylineOptions();
                        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                        // Drawn in a different colour from the run track so the two lines can be
                        // told apart.
                        linO.width(15).color(getResources().getColor(R.color.blue_ff00cbff)).geodesic(true);
                        for (int i = 0; i < lineP.size(); i++) {
                            linO.add(new LatLng(lineP.get(i).getLatitude(), lineP.get(i).getLongitude()));
                            bounds.include(new LatLng(lineP.get(i).getLatitude(), lineP.get(i).getLongitude()));
                        }
                        mRouteLibLine.setLine(aMap.addPolyline(linO));
                    }
                });
            }
        }).start();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The spread checkbox posts the show or hide action. Any other checkbox is the follow
        // checkbox and posts the matching center action.
        if (compoundButton.getId() == R.id.cbx_map_spread) {
            RxBus.getInstance().post("RunAction",
                    isChecked ? RunConst.RunAction.ACTION_MAP_SHOW : RunConst.RunAction.ACTION_MAP_HIDE);
        } else {
            RxBus.getInstance().post("RunAction",
                    isChecked ? RunConst.RunAction.ACTION_MAP_USER_CENTER_ACTIVE : RunConst.RunAction.ACTION_MAP_USER_CENTER_DEDEACTIV);

        }
    }
}
