// Stand-in for com.amap.api.location.AMapLocationClient of the AMap location SDK (not served for the JVM). The real
// client asks the device and a location server; this one hands on to Android's LocationManager (GPS provider, and the
// network provider if present) on the main looper, and converts each WGS-84 fix to GCJ-02 as the real SDK reports.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

/**
 * 定位客户端.
 */
public class AMapLocationClient {
    private final Context mContext;
    private final LocationManager mLocationManager;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private AMapLocation mLastLocation;
    private boolean mStarted;

    private final LocationListener mPlatformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AMapLocation aMapLocation = toAMapLocation(location);
            mLastLocation = aMapLocation;
            // 单次定位: 得到第一个结果后停止
            if (mOption.isOnceLocation()) {
                stopLocation();
            }
            if (mListener != null) {
                mListener.onLocationChanged(aMapLocation);
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * 按参数的间隔向 GPS (及网络, 如有) 请求位置; 已启动时按新参数重新请求.
     */
    public void startLocation() {
        mLocationManager.removeUpdates(mPlatformListener);
        long interval = mOption.getInterval();
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, mPlatformListener,
                Looper.getMainLooper());
        if (mLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0,
                    mPlatformListener, Looper.getMainLooper());
        }
        mStarted = true;
    }

    public void stopLocation() {
        mLocationManager.removeUpdates(mPlatformListener);
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    /**
     * 本客户端最近的结果; 没有时取系统最近的 GPS (或网络) 位置, 都没有时为 null.
     */
    public AMapLocation getLastKnownLocation() {
        if (mLastLocation != null) {
            return mLastLocation;
        }
        Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null && mLocationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            last = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return last != null ? toAMapLocation(last) : null;
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation result = new AMapLocation(location);
        LatLng gcj = new CoordinateConverter(mContext).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(location.getLatitude(), location.getLongitude())).convert();
        result.setLatitude(gcj.latitude);
        result.setLongitude(gcj.longitude);
        return result;
    }
}
