/*
 * Converts dp to px using the display density, and reads screen and visible-window sizes in pixels
 * from resources or from an Activity's window.
 */
package com.neusoft.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算工具。
 */
public class ScreenUtil {

    /**
     * dp 转 px（四舍五入）。
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 is 4.5, becomes 5.0,
        // and returns 5.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 屏幕宽度（px）。
     */
    public static int getScreenWidth(Context context) {
        // Sizes come from the current resources' display metrics, so they follow the current
        // orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（px）。
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 窗口可见区域的高度（px），即屏幕高度去掉状态栏等系统栏。
     * 窗口尚未显示时可见区域为空，此时返回屏幕高度。
     */
    public static int getVisibleDisplayHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        return height > 0 ? height : getScreenHeight(activity);
    }
}
