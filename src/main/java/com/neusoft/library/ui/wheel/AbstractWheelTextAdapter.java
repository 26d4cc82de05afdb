/*
 * Supplies wheel rows as single-line, centered TextViews whose text comes from a subclass. getItem
 * reuses a TextView passed in or builds a styled one, and in both cases it sets the text for the
 * index.
 */
package com.neusoft.library.ui.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以文字为条目的滚轮适配器：子类给出条目个数和每项文字，条目视图为居中的 TextView。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** 默认文字颜色 */
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    /** 默认文字大小（sp） */
    public static final int DEFAULT_TEXT_SIZE  = 18;

    protected Context       context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 第 index 项的文字。
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Positions outside 0..count-1 return null, and WheelView skips null rows when drawing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            // Styling is applied only to newly built views; a reused TextView keeps whatever
            // appearance it already has.
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(DEFAULT_TEXT_COLOR);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
            // 不用 setSingleLine：横向滚动的单行 TextView 不在窗口中时居中文字会画到可见区外
            textView.setMaxLines(1);
            // 8dp of vertical padding rounded to pixels, e.g. 16px at density 2.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
            textView.setPadding(0, padding, 0, padding);
        }
        CharSequence text = getItemText(index);
        // A null text is shown as an empty row.
        textView.setText(text == null ? "" : text);
        return textView;
    }
}
