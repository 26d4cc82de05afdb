/*
 * GridView that always measures its height with a very large at-most limit, so it takes its full
 * content height inside a scrolling parent.
 */
package com.neusoft.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按内容全高度测量的 {@link GridView}，用于嵌在 ListView / ScrollView 中显示全部格子。
 */
public class NeuGridView extends GridView {

    public NeuGridView(Context context) {
        super(context);
    }

    public NeuGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大可能高度测量，使所有格子都展开，不在内部滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits of the int.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
