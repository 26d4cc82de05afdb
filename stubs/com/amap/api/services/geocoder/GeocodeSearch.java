// Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK (not served for the JVM). The real
// search asks a geocoding server; there is none here, so every reverse query answers, on the main looper, with an
// empty address and the SDK's "network unreachable" code instead of the success code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 地理编码搜索.
 */
public class GeocodeSearch {
    /** 网络不通 (成功码是 1000, 本替身从不给出). */
    private static final int CODE_NO_SERVER = 1804;

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /**
     * 异步逆地理编码: 在主线程回调 onRegeocodeSearched(空地址结果, CODE_NO_SERVER).
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress()), CODE_NO_SERVER);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
