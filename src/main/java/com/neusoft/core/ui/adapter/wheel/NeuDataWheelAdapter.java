/*
 * Feeds a wheel from a string array. The item count is the array length, and the text at an index
 * is the array entry there.
 */
package com.neusoft.core.ui.adapter.wheel;

import android.content.Context;

import com.neusoft.library.ui.wheel.AbstractWheelTextAdapter;

/**
 * 以字符串数组为数据的滚轮适配器: 第 index 项显示 items[index]
 */
public class NeuDataWheelAdapter extends AbstractWheelTextAdapter {

    private String[] items;

    public NeuDataWheelAdapter(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // The index must be between 0 and the array length minus one; an index outside that range
        // throws.
        return items[index];
    }
}
