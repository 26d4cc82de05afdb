package com.neusoft.core.ui.view.run;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 地图上的公里标: 以给定图片为底, 上面写一段文字 (如公里数). 由 BitmapDescriptorFactory.fromView 转成图标.
 */
public class MarkerView extends TextView {

    /**
     * @param context
     * @param backgroundRes 底图
     * @param text          显示的文字
     */
    public MarkerView(Context context, int backgroundRes, String text) {
        super(context);
        setBackgroundResource(backgroundRes);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setText(text);
    }
}
