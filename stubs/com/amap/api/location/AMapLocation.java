// Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK (not served for the JVM): a fix in GCJ-02.
// There is no location server, so the address fields stay empty.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * 定位结果. 错误码 0 表示成功.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_CELL = 6;

    private final int mErrorCode = 0;
    private final String mErrorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getAddress() {
        return "";
    }
}
