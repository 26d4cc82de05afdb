/*
 * Draws a centred row of filled dots, one per page, with the dot at index mCurr in the darker
 * colour. The count comes only from the indicatorCount layout attribute. The size comes from a
 * fixed 3dp radius and an 8dp gap, and onMeasure asks for just the row plus padding. setCurr only
 * stores the index and redraws.
 */
package com.neusoft.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.neusoft.R;

/**
 * ViewPager 页码指示器：一行圆点，当前页的圆点高亮。
 * <p>
 * 圆点个数由布局属性 {@code app:indicatorCount} 给出，当前页由 {@link #setCurr(int)} 设置（通常在
 * onPageSelected 中调用）。
 */
public class IndicatorView extends View {

    private static final int COLOR_SELECTED = 0xFF666666;

    private static final int COLOR_NORMAL   = 0xFFCCCCCC;

    private final Paint      mPaint         = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stays 0 when built from code without attributes; the view then draws nothing and measures to
     * its padding alone.
     */
    private int              mCount;

    private int              mCurr;

    /** 圆点半径（px） */
    private final float      mRadius;

    /** 相邻圆点圆心之间的空隙（px） */
    private final float      mSpacing;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the radius is 6px and the gap 16px.
        mRadius = 3 * density;
        mSpacing = 8 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            mCount = a.getInt(R.styleable.IndicatorView_indicatorCount, 0);
            // Returns the TypedArray to the system after reading.
            a.recycle();
        }
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置当前页（从 0 开始）。
     */
    public void setCurr(int curr) {
        mCurr = curr;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four dots at density 2 need 4 * 12 + 3 * 16 = 96px plus padding; Math.max keeps a count
        // of 0 from giving a negative width.
        int wantWidth = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpacing + 0.5f)
                + getPaddingLeft() + getPaddingRight();
        int wantHeight = (int) (2 * mRadius + 0.5f) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact layout size override the wanted size, or caps the wanted size
        // at an at-most limit.
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        float total = mCount * 2 * mRadius + (mCount - 1) * mSpacing;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // First centre is left padding plus half the leftover plus the radius: content 200px and
        // row 96px give 52 + 6 = 58.
        float cx = getPaddingLeft() + (contentWidth - total) / 2 + mRadius;
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < mCount; i++) {
            // mCurr is not range-checked, so an index outside 0..count-1 highlights no dot.
            mPaint.setColor(i == mCurr ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(cx, cy, mRadius, mPaint);
            // Centres are 2 * radius + spacing apart, 28px at density 2, so 58, 86, 114, 142.
            cx += 2 * mRadius + mSpacing;
        }
    }
}
