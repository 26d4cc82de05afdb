// Stand-in for com.amap.api.maps.model.BitmapDescriptor of the AMap map SDK (not served for the JVM): holds a marker image.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * 图标, 持有一张 Bitmap.
 */
public final class BitmapDescriptor {
    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

}
