// Stand-in for com.amap.api.services.geocoder.GeocodeResult of the AMap search SDK (not served for the JVM).
// The code only names it in OnGeocodeSearchListener; the stand-in never makes one.
package com.amap.api.services.geocoder;

/**
 * 地理编码结果.
 */
public class GeocodeResult {
}
