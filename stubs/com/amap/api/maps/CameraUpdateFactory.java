// Stand-in for com.amap.api.maps.CameraUpdateFactory of the AMap map SDK (not served for the JVM): builds camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 生成视角变化. 缩放级别限制在 [MIN_ZOOM, MAX_ZOOM].
 */
public final class CameraUpdateFactory {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, clamp(zoom), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate changeLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, clamp(zoom), current.tilt, current.bearing);
            }
        };
    }

    /**
     * 让范围 (留 padding 像素边距) 放进地图视图.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return fit(current, bounds, width, height, padding);
            }
        };
    }

    /**
     * 让范围 (留 padding 像素边距) 放进 width x height 像素的区域.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight) {
                return fit(current, bounds, width, height, padding);
            }
        };
    }

    /**
     * 中心取范围在墨卡托平面上的中点; 可用区域为空时只移动中心, 范围为一点时用最大缩放级别.
     */
    private static CameraPosition fit(CameraPosition current, LatLngBounds bounds, int width, int height,
                                      int padding) {
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        LatLng center = new LatLng(Projection.latitude((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
        double w = width - 2.0 * padding;
        double h = height - 2.0 * padding;
        float zoom = current.zoom;
        if (w > 0 && h > 0) {
            double zx = (east - west) > 0 ? log2(w / ((east - west) * 256.0)) : MAX_ZOOM;
            double zy = (south - north) > 0 ? log2(h / ((south - north) * 256.0)) : MAX_ZOOM;
            zoom = clamp((float) Math.min(zx, zy));
        }
        return new CameraPosition(center, zoom, current.tilt, current.bearing);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
