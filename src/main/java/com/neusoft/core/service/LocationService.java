/*
 * Wraps the AMap location client, the platform LocationManager and AMap reverse geocoding behind
 * one shared instance. Continuous AMap updates use the shared client field. Platform GPS updates
 * use mLocationManager, guarded by isGPSLocation. One-shot fixes use a temporary client whose
 * result goes to whichever listener was last stored in mLocationListener. ILocationListener lets
 * one callback object serve all three listener interfaces, and a GPS session must be ended with
 * unRegistGpsLocationListener before a new one takes effect.
 */
package com.neusoft.core.service;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.neusoft.core.utils.common.LocationUtil;
import com.neusoft.library.util.LogUtil;

public class LocationService {
    private static LocationService mInstance;
    private Context mContext;
    private AMapLocationClient mLocationClient;
    private LocationManager mLocationManager;
    private boolean isGPSLocation = false;
    private ILocationListener mLocationListener;
    private GpsStatus.Listener mGpsStatusListener;

    private LocationService(Context context) {
        mContext = context;
    }

    /**
     * Creates the instance lazily on the first call; the Context given on later calls is ignored,
     * so every caller shares the first caller's context.
     */
    public static LocationService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LocationService(context);
        }
        return mInstance;
    }

    /**
     * Reuses or creates the shared client, replaces its options and listener, and calls
     * startLocation every time, unlike the overload below, which starts only when the client is
     * not already running.
     */
    public void requestAMapLocation(ILocationListener listener, int interval) {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mContext);
        }
        mLocationClient.setLocationOption(getClientOption(interval));
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    public void requestAMapLocation(AMapLocationListener listener, int interval) {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mContext);
        }
        mLocationClient.setLocationOption(getClientOption(interval));
        mLocationClient.setLocationListener(listener);
        if (!mLocationClient.isStarted()) {
            mLocationClient.startLocation();
        }
    }

    /**
     * Destroys the shared client and clears the field, so getLastKnowLocation returns null and the
     * next request builds a new client.
     */
    public void unRegistLocationListener() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Does nothing unless a GPS session was started; clearing the flag lets requestGPSLocation
     * register again.
     */
    public void unRegistGpsLocationListener(ILocationListener listener) {
        if (mLocationManager != null) {
            isGPSLocation = false;
            mLocationManager.removeUpdates(listener);
            mLocationManager.removeGpsStatusListener(mGpsStatusListener);
            mGpsStatusListener = null;
            mLocationManager = null;
        }
    }

    public void requestGPSLocation(final ILocationListener listener, int interval) {
        LogUtil.e("--->"+"registGpsStatusListener");
        // A second call during an active session is ignored, including its listener and interval.
        if (!isGPSLocation) {
            isGPSLocation = true;
            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            mGpsStatusListener = new GpsStatus.Listener() {
                @Override
                public void onGpsStatusChanged(int event) {
                    listener.onGpsStatusChanged(event);
                }
            };
            mLocationManager.addGpsStatusListener(mGpsStatusListener);
            // interval is the minimum time between updates in milliseconds, and 1 is the minimum
            // distance in metres.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 1, listener);
        }
    }


    /**
     * Stores the listener for the one-shot callback. With no shared client it starts a one-shot
     * fix; otherwise it answers at once from the client's cached location and calls nothing when
     * that cache is empty.
     */
    public void requestLocation(ILocationListener iLocationListener) {
        mLocationListener = iLocationListener;
        if (mLocationClient == null) {
            requestLocation();
        } else {
            if (mLocationClient.getLastKnownLocation() != null) {
                iLocationListener.onLocationChanged(mLocationClient.getLastKnownLocation());
            }
        }
    }

    public void requestLocation(boolean repeat,ILocationListener iLocationListener) {
        mLocationListener = iLocationListener;
        if (mLocationClient == null) {
            requestLocation(repeat);
        } else {
            if (mLocationClient.getLastKnownLocation() != null) {
                iLocationListener.onLocationChanged(mLocationClient.getLastKnownLocation());
            }
        }
    }

    private void requestLocation() {
        requestLocation(false);
    }
    private void requestLocation(final boolean repeat) {
        // This local client shadows the field, so this fix never sets the shared client, and the
        // public requestLocation methods keep taking this path while no continuous session exists.
        final AMapLocationClient mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationOption(getClientOption(0));
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LogUtil.e("定位--->" + (aMapLocation != null ? aMapLocation.getErrorInfo() : null));
                // The client is destroyed on its first callback, whatever the outcome, since it
                // serves a single fix.
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    // Example: with repeat true, a failure schedules requestLocation() after 60 *
                    // 1000 = 60000 ms; that retry runs with repeat false, so a second failure
                    // reports null instead of retrying again.
                    if(repeat) {
                        //如果定位失败，一分钟后重新定位
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestLocation();
                            }
                        }, 60 * 1000);
                    } else{
                        // The cast selects the AMapLocation overload over the platform Location
                        // one.
                        mLocationListener.onLocationChanged((AMapLocation) null);
                    }
                } else {
                    try {
                        // The fix is saved before the listener is told; an exception from either
                        // is only printed, and the listener may then get nothing.
                        LocationUtil.saveLocation(aMapLocation);
                        mLocationListener.onLocationChanged(aMapLocation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mLocationClient.startLocation();
    }

    public AMapLocation getLastKnowLocation() {
        return mLocationClient != null ? mLocationClient.getLastKnownLocation() : null;
    }


    /**
     * interval 0 asks for a single fix and any other value for repeated fixes at that interval.
     * Every option set prefers GPS, requests an address, skips active Wi-Fi scanning and rejects
     * mock locations.
     */
    public AMapLocationClientOption getClientOption(int interval) {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        if (interval == 0) {
            mLocationOption.setOnceLocation(true);
        } else {
            mLocationOption.setOnceLocation(false);
        }
        mLocationOption.setGpsFirst(true);
        mLocationOption.setWifiActiveScan(false);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(interval);
        return mLocationOption;
    }


    /**
     * Empty defaults for the platform and GPS status callbacks let subclasses override only what
     * they use. onLocationChanged(AMapLocation) stays abstract, so every subclass must handle AMap
     * fixes.
     */
    public abstract static class ILocationListener implements GpsStatus.Listener, AMapLocationListener, LocationListener {

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onGpsStatusChanged(int i) {
        }
    }

    /**
     * Starts an asynchronous reverse geocode of latlng with a 10000 search radius and the gps
     * coordinate type; the listener is called later from the search callback.
     */
    public static void requestLoactionAddress(Context context, LatLng latlng, final LocationAddressListener listener) {

        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10000, "gps");
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                LogUtil.e("--->"+rCode);
                // Only code 1000 counts as success, and a success without a result reports
                // onSuccess(null); every other code goes to onFailure.
                if (rCode == 1000) {
                    if (result != null) {
                        listener.onSuccess(result.getRegeocodeAddress());
                    } else {
                        listener.onSuccess(null);
                    }
                } else {
                    listener.onFailure(rCode);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        geocoderSearch.getFromLocationAsyn(query);
    }

    public interface LocationAddressListener {
        void onSuccess(RegeocodeAddress regeocodeResult);

        void onFailure(int rCode);
    }

}
