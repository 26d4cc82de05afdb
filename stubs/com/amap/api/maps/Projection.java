// Stand-in for com.amap.api.maps.Projection of the AMap map SDK (not served for the JVM):
// screen <-> lat/lng on a Web-Mercator map of 256 px tiles around the camera centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * 屏幕坐标与经纬度的换算, 取当时的视角与地图视图大小.
 */
public class Projection {
    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
    }

    /**
     * The camera's tilt and bearing are ignored, so results hold only for a flat, north-up map,
     * unlike the SDK's projection.
     */
    public LatLng fromScreenLocation(Point point) {
        double scale = worldSize(mCamera.zoom);
        double x = worldX(mCamera.target.longitude) * scale + point.x - mWidth / 2.0;
        double y = worldY(mCamera.target.latitude) * scale + point.y - mHeight / 2.0;
        return new LatLng(latitude(y / scale), x / scale * 360.0 - 180.0);
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = worldSize(mCamera.zoom);
        double x = (worldX(latLng.longitude) - worldX(mCamera.target.longitude)) * scale + mWidth / 2.0;
        double y = (worldY(latLng.latitude) - worldY(mCamera.target.latitude)) * scale + mHeight / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng topLeft = fromScreenLocation(new Point(0, 0));
        LatLng bottomRight = fromScreenLocation(new Point(mWidth, mHeight));
        return new VisibleRegion(new LatLngBounds(new LatLng(bottomRight.latitude, topLeft.longitude),
                new LatLng(topLeft.latitude, bottomRight.longitude)));
    }

    /** 世界宽度 (像素) 在给定缩放级别. */
    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    /** 经度到 [0,1] 的世界坐标. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** 纬度到 [0,1] 的世界坐标 (墨卡托, 向下为正). */
    static double worldY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
