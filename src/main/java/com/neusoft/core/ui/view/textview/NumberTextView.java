/*
 * Counts a TextView up from 0 to a chosen value. withNumber and withFormat only store settings and
 * return this for chaining, and start runs a one-second ValueAnimator from 0 to 1 whose every
 * frame shows the number times the current fraction in the stored format.
 */
package com.neusoft.core.ui.view.textview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字滚动显示: start 后在约一秒内从 0 数到 withNumber 给的值, 每帧按 withFormat 的格式显示.
 * 用法: txt.withNumber(12.5).withFormat(new DecimalFormat("0.00")).start();
 */
public class NumberTextView extends TextView {

    private static final long DURATION = 1000;

    private double mNumber;

    private DecimalFormat mFormat = new DecimalFormat("0");

    private ValueAnimator mAnimator;

    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 要数到的值
     */
    public NumberTextView withNumber(double number) {
        mNumber = number;
        return this;
    }

    /**
     * 显示格式, 默认 "0"
     */
    public NumberTextView withFormat(DecimalFormat format) {
        mFormat = format;
        return this;
    }

    /**
     * 开始数; 上一次还没数完时先停下它. 结束时显示的正是 withNumber 的值.
     */
    public void start() {
        if (mAnimator != null) {
            // Cancelling stops the old animator's updates, so two counts never write the text in
            // turn.
            mAnimator.cancel();
        }
        // Copies the settings into locals, so withNumber or withFormat calls made during a running
        // count apply only to the next start.
        final double number = mNumber;
        final DecimalFormat format = mFormat;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // At fraction 1 the value itself is printed; e.g. 12.5 with "0.00" shows "6.25"
                // halfway and "12.50" at the end.
                setText(format.format(fraction >= 1f ? number : number * fraction));
            }
        });
        // Shows zero at once, so the old text does not linger until the first frame.
        setText(format.format(0));
        mAnimator.start();
    }
}
