// Stand-in for com.amap.api.maps.model.CameraPosition of the AMap map SDK (not served for the JVM): the map's centre and zoom.
package com.amap.api.maps.model;

/**
 * 地图视角: 中心点, 缩放级别, 倾角, 旋转角.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
