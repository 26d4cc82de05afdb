package com.neusoft.library.ui.wheel;

/**
 * 滚轮当前项变化的回调（滚动过程中每越过一项都会回调）。
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    发生变化的滚轮
     * @param oldValue 原当前项位置
     * @param newValue 新当前项位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
