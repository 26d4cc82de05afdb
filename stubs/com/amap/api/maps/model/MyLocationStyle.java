// Stand-in for com.amap.api.maps.model.MyLocationStyle of the AMap map SDK (not served for the JVM): keeps the my-location layer's style.
package com.amap.api.maps.model;

/**
 * 定位小蓝点的样式 (链式设置).
 */
public class MyLocationStyle {
    private BitmapDescriptor mIcon;
    private int mStrokeColor;
    private int mRadiusFillColor;
    private float mStrokeWidth = 1f;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        mRadiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

}
