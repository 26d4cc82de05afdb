// Stand-in for com.amap.api.maps.MapView of the AMap map SDK (not served for the JVM): a plain FrameLayout that holds
// the AMap stand-in and takes the lifecycle calls; it reports the map as loaded on the main looper after onCreate.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * 地图视图. 生命周期方法需随宿主 Activity/Fragment 调用.
 */
public class MapView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMap mMap;

    private final Runnable mLoaded = new Runnable() {
        @Override
        public void run() {
            getMap().onLoaded();
        }
    };

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        BitmapDescriptorFactory.init(context);
        // 没有瓦片, 只画一块浅色底
        setBackgroundColor(0xFFEFEBE3);
    }

    public AMap getMap() {
        if (mMap == null) {
            mMap = new AMap(this);
        }
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        mHandler.post(mLoaded);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mLoaded);
    }
}
