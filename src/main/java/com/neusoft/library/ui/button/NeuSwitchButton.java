/*
 * A Switch subclass that adds no behavior; its two constructors let it be created in code or
 * inflated from XML.
 */
package com.neusoft.library.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮（{@link Switch} 的子类）：setChecked / isChecked / setOnCheckedChangeListener 沿用
 * {@link android.widget.CompoundButton}。
 */
public class NeuSwitchButton extends Switch {

    public NeuSwitchButton(Context context) {
        super(context);
    }

    public NeuSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
