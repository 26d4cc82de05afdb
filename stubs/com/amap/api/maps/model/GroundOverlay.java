// Stand-in for com.amap.api.maps.model.GroundOverlay of the AMap map SDK (not served for the JVM): an overlay kept by the map stand-in.
package com.amap.api.maps.model;

import java.util.Collection;

/**
 * 地面覆盖物. remove() 把它从所属地图中去掉.
 */
public final class GroundOverlay {
    private final Collection<GroundOverlay> mOwner;
    private final GroundOverlayOptions mOptions;
    private boolean mVisible = true;

    /**
     * 由地图替身 AMap.addGroundOverlay 调用.
     */
    public GroundOverlay(GroundOverlayOptions options, Collection<GroundOverlay> owner) {
        mOwner = owner;
        mOptions = options;
    }

    public LatLngBounds getBounds() {
        return mOptions.getBounds();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
