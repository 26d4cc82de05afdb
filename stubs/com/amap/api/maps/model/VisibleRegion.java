// Stand-in for com.amap.api.maps.model.VisibleRegion of the AMap map SDK (not served for the JVM): the area the map shows.
package com.amap.api.maps.model;

/**
 * 地图可见区域.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
