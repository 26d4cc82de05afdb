// Stand-in for com.amap.api.maps.model.GroundOverlayOptions of the AMap map SDK (not served for the JVM): keeps an overlay's settings.
package com.amap.api.maps.model;

/**
 * 地面覆盖物的参数 (链式设置).
 */
public final class GroundOverlayOptions {
    /**
     * The image, anchor and transparency are stored but have no getters here, unlike the SDK
     * class.
     */
    private BitmapDescriptor mImage;
    private LatLngBounds mBounds;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 0.5f;
    private float mTransparency;
    private float mZIndex;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        mImage = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        mBounds = bounds;
        return this;
    }

    public GroundOverlayOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        mTransparency = transparency;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public LatLngBounds getBounds() {
        return mBounds;
    }

    public float getZIndex() {
        return mZIndex;
    }
}
