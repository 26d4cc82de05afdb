// Stand-in for com.amap.api.services.geocoder.RegeocodeAddress of the AMap search SDK (not served for the JVM).
// There is no geocoding server, so every field is empty.
package com.amap.api.services.geocoder;

/**
 * 逆地理编码得到的地址 (替身中为空).
 */
public class RegeocodeAddress {

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getFormatAddress() {
        return "";
    }
}
