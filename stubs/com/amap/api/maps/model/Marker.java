// Stand-in for com.amap.api.maps.model.Marker of the AMap map SDK (not served for the JVM): a marker kept by the map stand-in.
package com.amap.api.maps.model;

import java.util.Collection;

/**
 * 地图上的标记. remove() 把它从所属地图的标记列表中去掉.
 */
public final class Marker {
    private final Collection<Marker> mOwner;
    private LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private BitmapDescriptor mIcon;
    private float mAnchorU;
    private float mAnchorV;
    private boolean mDraggable;
    private final int mPeriod;
    private boolean mVisible = true;
    private boolean mInfoWindowShown;

    /**
     * 由地图替身 AMap.addMarker 调用.
     */
    public Marker(MarkerOptions options, Collection<Marker> owner) {
        mOwner = owner;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
        mAnchorU = options.getAnchorU();
        mAnchorV = options.getAnchorV();
        mDraggable = options.isDraggable();
        mPeriod = options.getPeriod();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void setAnchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public int getPeriod() {
        return mPeriod;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Only stores the flag; the SDK also shows or hides the marker on the map.
     */
    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    /**
     * Only sets a flag; the SDK also opens the info window on the map.
     */
    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }

    public void remove() {
        mInfoWindowShown = false;
        mOwner.remove(this);
    }
}
