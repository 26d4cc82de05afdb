/*
 * ListView that always measures its height with a very large at-most limit, so it takes the full
 * height of all its rows inside another scrolling container.
 */
package com.neusoft.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按内容全高度测量的 {@link ListView}，用于嵌在另一个列表或 ScrollView 中显示全部条目。
 */
public class NeuInsideListView extends ListView {

    public NeuInsideListView(Context context) {
        super(context);
    }

    public NeuInsideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大可能高度测量，使所有条目都展开，不在内部滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits of the int.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
