/*
 * Converts dp to pixels by system density: 10 dp at density 2 gives 20 px.
 */
package com.neusoft.core.ui.view.barchart;

import android.content.res.Resources;

/**
 * 图表用的尺寸换算
 */
public class Utils {

    /**
     * dp 转 px, 按系统屏幕密度
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
