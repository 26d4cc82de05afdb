// Stand-in for com.amap.api.maps.UiSettings of the AMap map SDK (not served for the JVM): keeps the map's control settings.
package com.amap.api.maps;

/**
 * 地图控件与手势设置 (只保存).
 */
public final class UiSettings {
    /**
     * These settings are stored only; nothing here shows or hides controls or blocks gestures as
     * the SDK does.
     */
    private boolean mMyLocationButtonEnabled;
    private boolean mRotateGesturesEnabled = true;
    private boolean mZoomControlsEnabled = true;
    private boolean mTiltGesturesEnabled = true;
    private boolean mScaleControlsEnabled;
    private int mLogoPosition;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        mScaleControlsEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        mLogoPosition = position;
    }
}
