/*
 * RelativeLayout subclass with the two standard constructors and no added behavior of its own,
 * usable from code and XML layouts.
 */
package com.neusoft.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 项目通用相对布局（{@link RelativeLayout} 的子类）。
 */
public class NeuRelativeLayout extends RelativeLayout {

    public NeuRelativeLayout(Context context) {
        super(context);
    }

    public NeuRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
