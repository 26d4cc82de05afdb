// Stand-in for com.amap.api.location.AMapLocationClientOption of the AMap location SDK (not served for the JVM):
// keeps the settings of a location client.
package com.amap.api.location;

/**
 * 定位参数. 默认连续定位, 间隔 2000 毫秒.
 */
public class AMapLocationClientOption {
    /**
     * Only Hight_Accuracy is defined in this stub; the SDK's enum also has the Battery_Saving and
     * Device_Sensors modes.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mNeedAddress = true;
    private boolean mOnceLocation;
    private boolean mGpsFirst;
    private boolean mWifiActiveScan = true;
    private boolean mMockEnable;
    private long mInterval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        mGpsFirst = gpsFirst;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        mWifiActiveScan = wifiActiveScan;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        mMockEnable = mockEnable;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public long getInterval() {
        return mInterval;
    }
}
