// Stand-in for com.amap.api.services.geocoder.RegeocodeQuery of the AMap search SDK (not served for the JVM):
// a reverse-geocoding request.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * 逆地理编码查询: 点, 搜索半径 (米), 坐标类型 ("gps" 或 "autonavi").
 */
public class RegeocodeQuery {
    private final LatLonPoint mPoint;
    private final float mRadius;
    private final String mLatLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
        mRadius = radius;
        mLatLonType = latLonType;
    }
}
