/*
 * TextView subclass with the two standard constructors and no added behavior, usable from code and
 * XML layouts.
 */
package com.neusoft.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 项目通用文本控件（{@link TextView} 的子类）。
 */
public class NeuTextView extends TextView {

    public NeuTextView(Context context) {
        super(context);
    }

    public NeuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
