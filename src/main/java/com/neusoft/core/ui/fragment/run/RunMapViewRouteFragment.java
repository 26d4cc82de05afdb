/*
 * Draws a route-library route on an AMap map and lets the user drop, drag and delete their own
 * route markers. initData reads the route id and version, then sets up the map. Once the map has
 * loaded, the route points and the route's own markers are fetched. Points are parsed on a worker
 * thread and drawn back on the UI thread with start and end markers, then moveMapCenter places the
 * camera. User markers are the only draggable ones, and onMarkerClick tells them apart by that
 * flag.
 */
package com.neusoft.core.ui.fragment.run;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.neusoft.R;
import com.neusoft.core.db.dao.RunLocation;
import com.neusoft.core.entity.json.route.RouteLibMark;
import com.neusoft.core.entity.json.route.RouteLibMarks;
import com.neusoft.core.entity.route.RouteMarkEntity;
import com.neusoft.core.http.ex.HttpRouteApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.entity.RouteLibMarkLine;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.route.RouteMarkerView;
import com.neusoft.core.ui.view.run.RunMapRouteMakerList;
import com.neusoft.core.utils.common.LocationUtil;
import com.neusoft.core.utils.run.GpsTransform;
import com.neusoft.core.utils.run.RunDataExUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.library.ui.widget.NeuImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示一条路线库路线的地图: 路线、起终点和路线上的路标。
 * 路线 id 和版本由子类在 initData 里从界面的 intent 读出（"route_lib_id", "route_lib_version"）。
 * 打开加路标后, 从路标栏拖到地图上的路标记在 routeMList 里, 可拖动; 删除模式下点击可删除。
 */
public class RunMapViewRouteFragment extends BaseFragment implements AMap.OnMarkerClickListener {

    protected Context mContext;

    protected MapView mapView;
    protected AMap aMap;

    /** 右侧按钮栏 */
    protected LinearLayout relMenu;
    protected NeuImageView imgBack;
    protected NeuImageView imgPerosn;
    protected NeuImageView imgRoute;
    /** 加路标 */
    protected NeuImageView imgMarker;
    protected NeuImageView imgRouteShow;
    /** 结束加路标 */
    protected NeuImageView imgMarkerClose;
    /** 路标栏 */
    protected RunMapRouteMakerList vMarkerList;

    /**
     * Read from the activity intent in initData; it is 0 when the extra is missing.
     */
    protected long routeLibId;
    /**
     * Defaults to 0 when the extra is missing, which selects the older point format in
     * drawRouteLine.
     */
    protected int version;

    /** 路标气泡的高度（像素）, 放下和拖动结束时据此修正位置 */
    protected int markerHight;

    /** 路标是否可删除 */
    protected boolean canEdit = false;

    /** 用户在地图上放的路标 */
    protected List<RouteMarkEntity> routeMList = new ArrayList<RouteMarkEntity>();

    /** 路线库路线: 线和路线自带的路标 */
    protected RouteLibMarkLine routeMLine = new RouteLibMarkLine();

    private RunMapRouteMakerList.OnRouteMarkerClickListener onRouteClick =
            new RunMapRouteMakerList.OnRouteMarkerClickListener() {
                // The overload without screen coordinates does nothing; only the positioned one
                // places a marker.
                @Override
                public void drawRouteMarker(int markerId) {
                }

                @Override
                public void delRouteMarker(boolean isDelMarker) {
                    onDelRouteMarker(isDelMarker);
                }

                @Override
                public void drawRouteMarker(int markerId, int xPos, int yPos) {
                    // 放下点是屏幕位置; 路标以底边中点为锚点, 所以先下移气泡中心以下的部分再换成经纬度
                    Point p = new Point(xPos, (int) (markerHight * (1 - RunUIUtil.ROUTE_MARKER_CENTER_Y)) + yPos);
                    // The point is converted with the current camera projection, so the marker
                    // lands where it was dropped at the present zoom.
                    LatLng latlng = aMap.getProjection().fromScreenLocation(p);
                    onDrawRouteMarker(markerId, latlng);
                }
            };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_route_mapview);
    }

    @Override
    protected void initView() {
        mapView = (MapView) findViewById(R.id.map);
        relMenu = (LinearLayout) findViewById(R.id.rel_right_menu);
        imgBack = (NeuImageView) findViewById(R.id.img_route_map_back);
        imgPerosn = (NeuImageView) findViewById(R.id.img_map_person);
        imgRoute = (NeuImageView) findViewById(R.id.img_map_route_lib);
        imgMarker = (NeuImageView) findViewById(R.id.img_map_add_lb);
        imgRouteShow = (NeuImageView) findViewById(R.id.img_map_show_route);
        imgMarkerClose = (NeuImageView) findViewById(R.id.img_map_add_close);
        vMarkerList = (RunMapRouteMakerList) findViewById(R.id.v_marker_list);

        imgBack.setOnClickListener(this);
        imgMarker.setOnClickListener(this);
        imgRouteShow.setOnClickListener(this);
        imgMarkerClose.setOnClickListener(this);
        vMarkerList.setOnRouteMarkerClickListener(onRouteClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        routeLibId = getActivity().getIntent().getLongExtra("route_lib_id", 0);
        version = getActivity().getIntent().getIntExtra("route_lib_version", 0);
        // The MapView has to receive onCreate before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        // Only the bubble bitmap's height is kept, for the drop and drag-end corrections.
        markerHight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_route_bubble).getHeight();
        // Route loading is not started here but in mapLoaded, so drawing waits for the map to
        // finish loading.
        initMap();
        runStart();
    }

    public void initMap() {
        // The null check makes the setup run once, even if initMap is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMarkerDragListener(mMarkerDragListener);
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mapLoaded();
                }
            });
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(true);
            // Zoom 16 around the last known location is only a starting view; moveMapCenter or
            // showRoute moves it after the route is drawn.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(LocationUtil.getLat(), LocationUtil.getLon()), 16));
        }
    }

    /**
     * 地图控件回到开始的状态: 路标栏收起, 路标不可删除
     */
    protected void runStart() {
        canEdit = false;
        vMarkerList.setVisibility(View.GONE);
        imgMarkerClose.setVisibility(View.GONE);
        imgMarker.setVisibility(View.VISIBLE);
    }

    /**
     * 地图加载完成
     */
    public void mapLoaded() {
        initRouteLine();
    }

    /**
     * 加载并画出路线和路线自带的路标
     */
    protected void initRouteLine() {
        // The two requests are independent and may answer in either order. The line and the
        // library markers are each drawn when their own answer arrives, and an answer that comes
        // after the fragment lost its activity is dropped.
        HttpRouteApi.getInstance(getActivity()).getRouteLibContent(routeLibId, false, new HttpResponeListener<byte[]>() {
            @Override
            public void responeData(byte[] t) {
                if (t != null && getActivity() != null) {
                    drawRouteLine(t);
                }
            }
        });
        HttpRouteApi.getInstance(getActivity()).getRouteLibMarks(routeLibId, false, new HttpResponeListener<RouteLibMarks>() {
            @Override
            public void responeData(RouteLibMarks t) {
                // An empty or missing mark list draws nothing and leaves routeMLine's library
                // markers untouched.
                if (t != null && t.getSize() > 0 && getActivity() != null) {
                    updateLibMaker(t.getList());
                }
            }
        });
    }

    private void drawRouteLine(final byte[] t) {
        // Parsing runs on a new thread; everything that touches aMap and routeMLine is posted back
        // with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<RunLocation> runL;
                // 版本 5 起路线点为跑步 GPS 数据, 之前为简单的点格式
                if (version >= 5) {
                    List<GpsTrack> gpsTrackList = RunUtil.parseGps(t, String.valueOf(routeLibId));
                    runL = RunDataExUtil.getChangeGpsTrack(gpsTrackList);
                } else {
                    runL = RunDataExUtil.getRoutePosition(t);
                }
                // The fragment may detach while parsing runs, so the activity is checked again
                // before posting.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The parsed points are kept in routeMLine alongside the polyline added
                        // below.
                        routeMLine.setLineP(runL);
                        PolylineOptions linO = new PolylineOptions();
                        // The color comes from getRouteLibLineColor so a subclass can change it;
                        // the segments are geodesic with width 15.
                        linO.width(15).color(getRouteLibLineColor()).geodesic(true);
                        for (RunLocation rl : runL) {
                            linO.add(new LatLng(rl.getLatitude(), rl.getLongitude()));
                        }
                        routeMLine.setLine(aMap.addPolyline(linO));
                        drawStartEnd(runL);
                        // moveMapCenter runs last, after setLine, so an override such as showRoute
                        // finds routeMLine.getLine() already set.
                        moveMapCenter();
                    }
                });
            }
        }).start();
    }

    /**
     * 路线的颜色
     */
    protected int getRouteLibLineColor() {
        // Opaque ARGB color: alpha FF, red 00, green CB, blue FF.
        return 0xFF00CBFF;
    }

    /**
     * 画起点和终点
     */
    protected void drawStartEnd(List<RunLocation> runL) {
        // An empty route draws no start or end markers; a one-point route puts both on the same
        // spot.
        if (runL.size() != 0) {
            RunLocation start = runL.get(0);
            RunLocation end = runL.get(runL.size() - 1);
            // Anchor (0.5, 1) pins the icon's bottom center to the point. Because draggable is
            // false, onMarkerClick never offers to delete these markers.
            aMap.addMarker(new MarkerOptions().period(100).anchor(0.5f, 1)
                    .position(new LatLng(start.getLatitude(), start.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_run_position_start))
                    .draggable(false));
            aMap.addMarker(new MarkerOptions().period(100).anchor(0.5f, 1)
                    .position(new LatLng(end.getLatitude(), end.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_run_position_end))
                    .draggable(false));
        }
    }

    /**
     * 路线画好后移动地图: 默认以我的位置为中心
     */
    protected void moveMapCenter() {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(
                new LatLng(LocationUtil.getLat(), LocationUtil.getLon())));
    }

    /**
     * 把路线和路标整个显示在地图里
     */
    public void showRoute() {
        // Does nothing until the line has been drawn; the padding of 150 keeps the route off the
        // map edges.
        if (routeMLine.getLine() != null) {
            LatLngBounds.Builder bounds = routeMLine.getBounds();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 150));
        }
    }

    /**
     * 画路线自带的路标（不可拖动）
     */
    public void updateLibMaker(List<RouteLibMark> list) {
        // Library markers are not draggable, so onMarkerClick only toggles their info window,
        // whose snippet is the mark name.
        routeMLine.setListLibMarker(list);
        for (RouteLibMark rm : list) {
            // 存的路标类型比 RouteMarkerView 的类型大 1
            RouteMarkerView routeMarker = new RouteMarkerView(getActivity(), rm.getMarkType() - 1);
            routeMarker.setCanEdit(false);
            routeMarker.closeRouteMarkerClose(true);
            LatLng mP;
            // 坐标类型为 1 时需转换为国测坐标
            if (rm.getCoordinatesType() == 1) {
                mP = GpsTransform.transformFromWGSToGCJ(new LatLng(rm.getLat(), rm.getLon()));
            } else {
                mP = new LatLng(rm.getLat(), rm.getLon());
            }
            routeMLine.getMarkers().add(aMap.addMarker(new MarkerOptions().period(1)
                    .anchor(0.5f, 1)
                    .position(mP)
                    .snippet(rm.getMarkName())
                    .icon(BitmapDescriptorFactory.fromView(routeMarker))
                    .draggable(false)));
        }
    }

    /**
     * 在 point 处放一个 type 类型的路标（可拖动）
     */
    protected void onDrawRouteMarker(int type, LatLng point) {
        RouteMarkEntity re = new RouteMarkEntity();
        RouteMarkerView routeMarker = new RouteMarkerView(getActivity(), type);
        // A new marker takes the current delete mode, so a marker dropped while deletion is on
        // looks deletable at once.
        routeMarker.setCanEdit(canEdit);
        re.setRouteMarker(routeMarker);
        re.setMarker(aMap.addMarker(new MarkerOptions().period(1)
                .anchor(0.5f, 1)
                .position(point)
                .snippet(routeMarker.getMarkerName())
                .icon(BitmapDescriptorFactory.fromView(routeMarker))
                .draggable(true)));
        // routeMList is the only record of user markers; showRemoveMarker and onDelRouteMarker
        // find them through it.
        routeMList.add(re);
    }

    /**
     * 删除模式开关: 路标的图标换成可删除或不可删除的样子
     */
    protected void onDelRouteMarker(boolean isDel) {
        canEdit = isDel;
        // Each marker gets a fresh RouteMarkerView with the same type and the new mode, and its
        // map icon is rebuilt from that view, because fromView makes a bitmap once.
        for (RouteMarkEntity re : routeMList) {
            RouteMarkerView rm = new RouteMarkerView(getActivity(), re.getRouteMarker().getType());
            rm.setCanEdit(isDel);
            re.setRouteMarker(rm);
            re.getMarker().setIcon(BitmapDescriptorFactory.fromView(rm));
        }
    }

    /**
     * 打开路标栏
     */
    protected void addMarker() {
        imgMarker.setVisibility(View.GONE);
        imgMarkerClose.setVisibility(View.VISIBLE);
        vMarkerList.setVisibility(View.VISIBLE);
        vMarkerList.reset();
    }

    /**
     * 收起路标栏, 路标回到不可删除的样子
     */
    protected void addMarkerClose() {
        // runStart already sets canEdit to false; onDelRouteMarker(false) is still needed to
        // redraw the icons of markers already placed.
        runStart();
        onDelRouteMarker(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_route_map_back) {
            // Back goes through the activity's back handling rather than finishing it directly.
            getActivity().onBackPressed();
        } else if (id == R.id.img_map_add_lb) {
            addMarker();
        } else if (id == R.id.img_map_add_close) {
            addMarkerClose();
        } else if (id == R.id.img_map_show_route) {
            showRoute();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // 删除模式下点自己放的路标可删除, 其他标记点切换信息窗
        if (marker.isDraggable() && canEdit) {
            showRemoveMarker(marker);
        } else if (!marker.isDraggable()) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }
        // Returning true consumes the click, so the map skips its default marker-click behavior. A
        // draggable marker tapped outside delete mode gets no response.
        return true;
    }

    private void showRemoveMarker(final Marker marker) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("确认删除此路标");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The matching entry is removed and the loop is left at once, so the for-each
                // never steps on the changed list.
                for (RouteMarkEntity re : routeMList) {
                    if (marker.equals(re.getMarker())) {
                        routeMList.remove(re);
                        break;
                    }
                }
                // The map marker is removed even when no entry matched.
                marker.remove();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * 拖动路标: 拖动时锚点移到气泡中心, 放下后恢复底边锚点并按气泡高度修正位置
     */
    private AMap.OnMarkerDragListener mMarkerDragListener = new AMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDragStart(Marker marker) {
            // For the drag, the anchor moves to the bubble center; onMarkerDragEnd moves it back
            // to the bottom and shifts the position to match.
            marker.setAnchor(RunUIUtil.ROUTE_MARKER_CENTER_X, RunUIUtil.ROUTE_MARKER_CENTER_Y);
        }

        @Override
        public void onMarkerDrag(Marker marker) {
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            marker.setAnchor(RunUIUtil.ROUTE_MARKER_CENTER_X, 1);
            // After the anchor is back at the bottom edge, the position is recomputed by
            // RunUIUtil.transformDragEnd from the current projection and markerHight.
            marker.setPosition(RunUIUtil.transformDragEnd(aMap.getProjection(), marker.getPosition(), markerHight));
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each of onResume, onPause, onSaveInstanceState and onDestroy is passed on to the
        // MapView, as its lifecycle requires.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The null check covers a save that happens before initView has assigned mapView.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
