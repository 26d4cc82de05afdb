/*
 * Lets the user pick a distance with two pickers: one for the whole part and one for a tenths
 * digit that can be hidden. The constructor fixes the tenths range at 0 to 9 and calls
 * setNumRank(100, 0), so by default only whole numbers from 0 to 100 show. Call setNumRank before
 * setNum, because setNum reads the tenths picker's visibility and the integer maximum. On confirm,
 * the listener gets the whole part plus tenths over ten and the dialog closes; cancel only
 * notifies the listener and closes.
 */
package com.neusoft.core.ui.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.neusoft.R;

/**
 * 里程选择框: 整数位和 (可选的) 一位小数各一个滚轮, 单位公里. 确定时把选中的数交给 OnNumPickListener.
 * 用法: setTitle, setTip, setNumRank(最大值, 小数位数), setNum(初值), setOnNumPickListener, show.
 */
public class MileagePickDialog extends Dialog implements View.OnClickListener {

    public interface OnNumPickListener {
        /**
         * 点了确定
         *
         * @param num 选中的数, 如 12.5
         */
        void onNumPick(float num);

        /**
         * 点了取消
         */
        void onCancle();
    }

    private TextView txtTitle;
    private TextView txtTip;
    private NumberPicker npInteger;
    private NumberPicker npDecimal;
    private TextView txtPoint;

    private OnNumPickListener mListener;

    public MileagePickDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mileage_pick);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTip = (TextView) findViewById(R.id.txt_tip);
        npInteger = (NumberPicker) findViewById(R.id.np_integer);
        npDecimal = (NumberPicker) findViewById(R.id.np_decimal);
        txtPoint = (TextView) findViewById(R.id.txt_point);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        npInteger.setMinValue(0);
        npDecimal.setMinValue(0);
        npDecimal.setMaxValue(9);
        // Blocking descendant focus keeps the pickers' text fields from taking focus, so values
        // change only by scrolling.
        npInteger.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npDecimal.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setNumRank(100, 0);
    }

    @Override
    public void setTitle(CharSequence title) {
        txtTitle.setText(title);
    }

    public void setTip(String tip) {
        txtTip.setText(tip);
        txtTip.setVisibility(View.VISIBLE);
    }

    /**
     * 取值范围
     *
     * @param max     整数位的最大值
     * @param decimal 小数位数, 0 或 1
     */
    public void setNumRank(int max, int decimal) {
        npInteger.setMaxValue(max);
        int show = decimal > 0 ? View.VISIBLE : View.GONE;
        npDecimal.setVisibility(show);
        txtPoint.setVisibility(show);
        // With the tenths picker hidden, its value is zeroed, because onClick always adds it to
        // the result.
        if (decimal <= 0) {
            npDecimal.setValue(0);
        }
    }

    /**
     * 初始选中的数; 超出范围时取边界
     */
    public void setNum(float num) {
        // Rounding to tenths first avoids float error. For example, 12.46 gives 125, which is 12
        // and 5, and 12.96 gives 130, which is 13 and 0.
        int tenths = Math.round(num * 10);
        // With tenths hidden, the whole part is truncated instead, so 12.9 gives 12.
        int integer = npDecimal.getVisibility() == View.VISIBLE ? tenths / 10 : (int) num;
        // The whole part is clamped to the picker's range: with a maximum of 100, 150 becomes 100
        // and -3 becomes 0.
        npInteger.setValue(Math.max(npInteger.getMinValue(), Math.min(integer, npInteger.getMaxValue())));
        if (npDecimal.getVisibility() == View.VISIBLE) {
            npDecimal.setValue(tenths % 10);
        }
    }

    public void setOnNumPickListener(OnNumPickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            if (mListener != null) {
                // For example, 12 and 5 give 12.5f. Dividing by 10f keeps the tenths from being
                // lost to integer division.
                mListener.onNumPick(npInteger.getValue() + npDecimal.getValue() / 10f);
            }
            dismiss();
        } else if (id == R.id.btn_cancel) {
            if (mListener != null) {
                mListener.onCancle();
            }
            dismiss();
        }
    }
}
