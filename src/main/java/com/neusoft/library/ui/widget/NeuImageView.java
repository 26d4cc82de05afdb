/*
 * ImageView subclass with the two standard constructors and no added behavior, usable from code
 * and XML layouts.
 */
package com.neusoft.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 项目通用图片控件（{@link ImageView} 的子类）。
 */
public class NeuImageView extends ImageView {

    public NeuImageView(Context context) {
        super(context);
    }

    public NeuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
