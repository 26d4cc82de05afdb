// Stand-in for com.amap.api.services.core.LatLonPoint of the AMap search SDK (not served for the JVM): a point in degrees.
package com.amap.api.services.core;

/**
 * 经纬度点.
 */
public class LatLonPoint {
    private final double mLatitude;
    private final double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
