/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.platformtools.Util), an outside share service that
 * is not served here: the bitmap-to-bytes helper the share calls use (thumbnails), which works for real.
 */
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * 位图压成 PNG 字节
     *
     * @param needRecycle 为 true 时压完后回收位图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
