// Stand-in for com.amap.api.maps.model.Polyline of the AMap map SDK (not served for the JVM): a line kept by the map stand-in.
package com.amap.api.maps.model;

import com.amap.api.maps.AMapUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 地图上的折线. 点列表是加入时参数的副本.
 */
public final class Polyline {
    private final Collection<Polyline> mOwner;
    private List<LatLng> mPoints;
    private final float mWidth;
    private final int mColor;
    private float mZIndex;

    /**
     * 由地图替身 AMap.addPolyline 调用.
     */
    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        mOwner = owner;
        mPoints = new ArrayList<LatLng>(options.getPoints());
        mWidth = options.getWidth();
        mColor = options.getColor();
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void setPoints(List<LatLng> points) {
        mPoints = new ArrayList<LatLng>(points);
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    public float getZIndex() {
        return mZIndex;
    }

    /**
     * Only stored here; the SDK also redraws the line in the new stacking order.
     */
    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    /**
     * 折线各点中离给定点最近的一个 (按球面距离), 没有点时为 null.
     */
    public LatLng getNearestLatLng(LatLng point) {
        LatLng nearest = null;
        float min = Float.MAX_VALUE;
        for (LatLng p : mPoints) {
            float d = AMapUtils.calculateLineDistance(p, point);
            if (d < min) {
                min = d;
                nearest = p;
            }
        }
        return nearest;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
