// Stand-in for com.amap.api.maps.AMap of the AMap map SDK (not served for the JVM). The real map is a renderer fed by a
// tile server; this one draws nothing and keeps what it is given (markers, lines, overlays, camera, listeners,
// my-location settings) so the callers' calls hold and tests can read them back.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 地图控制器, 由 MapView.getMap() 得到. 标记与折线可在任意线程加入.
 */
public final class AMap {
    /**
     * Only these two of the SDK's map-type constants exist here, and setMapType just stores the
     * value without changing any drawing.
     */
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new CopyOnWriteArrayList<Marker>();
    private final List<Polyline> mPolylines = new CopyOnWriteArrayList<Polyline>();
    private final List<GroundOverlay> mGroundOverlays = new CopyOnWriteArrayList<GroundOverlay>();
    /** 默认视角: 北京, 10 级. */
    private volatile CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private int mMapType = MAP_TYPE_NORMAL;
    private int mMapTextZIndex;

    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private MyLocationStyle mMyLocationStyle;
    private Location mMyLocation;
    private final LocationSource.OnLocationChangedListener mMyLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    mMyLocation = location;
                }
            };

    /**
     * These listeners and the info-window adapter are only stored; nothing in this stub calls
     * them, whereas the SDK calls them on taps and drags.
     */
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnMapLoadedListener mOnMapLoadedListener;
    private boolean mLoaded;

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    /**
     * The value is stored and never read here; in the SDK it decides whether map labels draw above
     * or below overlays.
     */
    public void setMapTextZIndex(int zIndex) {
        mMapTextZIndex = zIndex;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.apply(mCamera, mMapView.getWidth(), mMapView.getHeight());
    }

    public Projection getProjection() {
        return new Projection(mCamera, mMapView.getWidth(), mMapView.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, mPolylines);
        mPolylines.add(polyline);
        return polyline;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(options, mGroundOverlays);
        mGroundOverlays.add(overlay);
        return overlay;
    }

    /**
     * 地图上当前显示的标记 (未移除且可见的).
     */
    public List<Marker> getMapScreenMarkers() {
        // Markers are filtered on visibility alone, so ones outside the camera's view are included
        // too, while the SDK returns only markers on screen.
        List<Marker> result = new ArrayList<Marker>();
        for (Marker m : mMarkers) {
            if (m.isVisible()) {
                result.add(m);
            }
        }
        return result;
    }

    /**
     * 当前加在地图上的折线 (替身用于读回).
     */
    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(mPolylines);
    }

    /**
     * 移除所有标记、折线和覆盖物.
     */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mGroundOverlays.clear();
    }

    public void setLocationSource(LocationSource source) {
        if (mLocationSource != null && mMyLocationEnabled) {
            mLocationSource.deactivate();
        }
        mLocationSource = source;
        if (mLocationSource != null && mMyLocationEnabled) {
            mLocationSource.activate(mMyLocationListener);
        }
    }

    /**
     * 开启定位层时激活定位源, 关闭时停用它.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == mMyLocationEnabled) {
            return;
        }
        mMyLocationEnabled = enabled;
        if (mLocationSource != null) {
            if (enabled) {
                mLocationSource.activate(mMyLocationListener);
            } else {
                mLocationSource.deactivate();
            }
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mOnMarkerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /**
     * 地图加载完成后回调一次; 加载完成之后才设置的不再回调.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
    }

    /** MapView 加载完成时调用. */
    void onLoaded() {
        if (!mLoaded) {
            mLoaded = true;
            if (mOnMapLoadedListener != null) {
                mOnMapLoadedListener.onMapLoaded();
            }
        }
    }

    /**
     * 在主线程把地图视图画成位图交给监听者.
     */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View view = mMapView;
                // Only the view itself is drawn, which is its plain background plus any children,
                // because no map tiles are rendered here.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                        Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, 1);
            }
        });
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
