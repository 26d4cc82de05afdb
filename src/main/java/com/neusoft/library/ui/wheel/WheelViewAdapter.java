package com.neusoft.library.ui.wheel;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器。
 */
public interface WheelViewAdapter {

    /**
     * 条目个数。
     */
    int getItemsCount();

    /**
     * 第 index 项的视图。
     *
     * @param convertView 可复用的旧视图，可能为 null
     * @param parent      父容器，可能为 null
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
