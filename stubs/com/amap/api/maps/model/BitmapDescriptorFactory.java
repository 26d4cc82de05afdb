// Stand-in for com.amap.api.maps.model.BitmapDescriptorFactory of the AMap map SDK (not served for the JVM):
// draws a resource or a view into a Bitmap.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 生成图标. fromResource 需要先创建过 MapView (它记下应用的 Context).
 */
public final class BitmapDescriptorFactory {
    private static Context sContext;

    private BitmapDescriptorFactory() {
    }

    /**
     * 由 MapView 创建时调用, 记下资源所在的 Context (替身专用).
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static BitmapDescriptor fromResource(int resId) {
        Drawable drawable = sContext.getResources().getDrawable(resId);
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    /**
     * 按视图自身大小测量、布局并绘制.
     */
    public static BitmapDescriptor fromView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(view.getMeasuredWidth(), 1);
        int h = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
