/*
 * Checks the coordinate conversion in both directions. A Shanghai point moves into map
 * coordinates, and the reverse conversion brings it back to within 1e-8 degrees. A point outside
 * China passes through both conversions exactly unchanged.
 */
package com.neusoft.core.utils.run;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** GPS (WGS-84) to map (GCJ-02) coordinates and back. */
@RunWith(RobolectricTestRunner.class)
public class GpsTransformTest {

    @Test
    public void pointInChinaMovesByTheOffsetAndComesBack() {
        LatLng gcj = GpsTransform.transformFromWGSToGCJ(new LatLng(31.1774276, 121.5272106));
        assertEquals(31.17530398364597, gcj.latitude, 1e-9);
        assertEquals(121.531541859215, gcj.longitude, 1e-9);

        // The reverse conversion runs on the converted point, so the whole round trip is tested.
        Gps wgs = GpsUtil.gcj_To_Gps84(gcj.latitude, gcj.longitude);
        assertEquals(31.1774276, wgs.getWgLat(), 1e-8);
        assertEquals(121.5272106, wgs.getWgLon(), 1e-8);
    }

    @Test
    public void pointOutsideChinaIsUnchangedBothWays() {
        LatLng london = GpsTransform.transformFromWGSToGCJ(new LatLng(51.5007, -0.1246));
        // A delta of 0 means the value must not move at all outside the region.
        assertEquals(51.5007, london.latitude, 0);
        assertEquals(-0.1246, london.longitude, 0);
        Gps wgs = GpsUtil.gcj_To_Gps84(51.5007, -0.1246);
        assertEquals(51.5007, wgs.getWgLat(), 0);
        assertEquals(-0.1246, wgs.getWgLon(), 0);
    }
}
