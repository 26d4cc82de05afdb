// Stand-in for com.amap.api.maps.LocationSource of the AMap map SDK (not served for the JVM): feeds the my-location layer.
package com.amap.api.maps;

import android.location.Location;

/**
 * 定位源. 地图开启定位层时调用 activate, 关闭时调用 deactivate.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
