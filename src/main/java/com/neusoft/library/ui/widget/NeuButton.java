/*
 * Button subclass with the two standard constructors and no added behavior, usable from code and
 * from XML layouts.
 */
package com.neusoft.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 项目通用按钮（{@link Button} 的子类）。
 */
public class NeuButton extends Button {

    public NeuButton(Context context) {
        super(context);
    }

    public NeuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
