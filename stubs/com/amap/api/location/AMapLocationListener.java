// Stand-in for com.amap.api.location.AMapLocationListener of the AMap location SDK (not served for the JVM).
package com.amap.api.location;

/**
 * 定位结果回调.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
