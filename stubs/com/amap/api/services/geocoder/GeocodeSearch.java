// Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK (not served for the JVM). The real
// search asks a geocoding server; there is none here, so every reverse query answers, on the main looper, as that
// server does for a point it has no address for: the success code 1000 with an empty address.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 地理编码搜索.
 */
public class GeocodeSearch {
    /** 成功 */
    private static final int CODE_SUCCESS = 1000;

    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /**
     * 异步逆地理编码: 在主线程回调 onRegeocodeSearched(空地址结果, CODE_SUCCESS).
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress()), CODE_SUCCESS);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
