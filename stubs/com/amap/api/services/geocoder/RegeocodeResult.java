// Stand-in for com.amap.api.services.geocoder.RegeocodeResult of the AMap search SDK (not served for the JVM).
package com.amap.api.services.geocoder;

/**
 * 逆地理编码结果: 地址.
 */
public class RegeocodeResult {
    private final RegeocodeAddress mAddress;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        mAddress = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return mAddress;
    }
}
