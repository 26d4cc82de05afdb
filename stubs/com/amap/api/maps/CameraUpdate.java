// Stand-in for com.amap.api.maps.CameraUpdate of the AMap map SDK (not served for the JVM): a change of the map's camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * 视角变化, 由 CameraUpdateFactory 生成, AMap.moveCamera 应用到当前视角.
 */
public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /**
     * @param width  地图视图宽 (像素)
     * @param height 地图视图高 (像素)
     */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
