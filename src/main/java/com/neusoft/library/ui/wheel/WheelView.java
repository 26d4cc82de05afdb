/*
 * Draws a vertical picker with five adapter-supplied rows around a centered selection band and
 * lets the user drag, fling or tap to change the selected row. Finger moves and Scroller animation
 * frames both feed pixel deltas into doScroll. doScroll folds the accumulated offset into
 * mCurrentItem one row height at a time and notifies the listener. When a fling ends, the
 * animation runnable starts a snap to the nearest row, and mJustifying marks that second phase so
 * it does not snap again. Row views are fetched from the adapter once per position, cached, and
 * drawn straight onto the canvas rather than added as children.
 */
package com.neusoft.library.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

/**
 * 竖直滚轮选择器：同时显示 {@value #VISIBLE_ITEMS} 项，中间两条横线之间为当前项。
 * <p>
 * 上下拖动或快速滑动切换（每滚过一整项换一次当前项），松手后停在最近的一项；点击上下方的某一项滚动到该项。当前项每次变化都回调
 * {@link OnWheelChangedListener}（包括滚动途中和 {@link #setCurrentItem(int)}）。条目视图由
 * {@link #setViewAdapter(WheelViewAdapter)} 给出。
 */
public class WheelView extends View {

    /** 同时显示的条目数 */
    private static final int          VISIBLE_ITEMS        = 5;

    /**
     * Duration in milliseconds of the snap and tap-to-row animations started by startJustify; the
     * Scroller chooses the fling duration itself.
     */
    private static final int          SCROLL_DURATION      = 400;

    /** 条目视图测量不出高度时的默认条目高度（dp） */
    private static final int          DEFAULT_ITEM_HEIGHT  = 40;

    /**
     * Color of the two separator lines around the centered row.
     */
    private static final int          LINE_COLOR           = 0xFFDDDDDD;

    private WheelViewAdapter          mViewAdapter;

    private OnWheelChangedListener    mChangingListener;

    /**
     * Selected position. doScroll, setCurrentItem and setViewAdapter keep it within 0..count-1,
     * and it is 0 when the adapter is empty.
     */
    private int                       mCurrentItem;

    /** 当前项相对居中位置的偏移（px），正数表示内容向下移 */
    private int                       mScrollingOffset;

    /**
     * Cached row height in px, where 0 means not yet measured. setViewAdapter resets it so that
     * getItemHeight measures the new adapter's first row.
     */
    private int                       mItemHeight;

    /** 已创建的条目视图，按位置缓存 */
    private final SparseArray<View>   mItemViews           = new SparseArray<View>();

    private final Paint               mLinePaint           = new Paint();

    /**
     * Drives both fling and snap animations; each animation starts at Y 0, and the runnable reads
     * its Y as a running total.
     */
    private final Scroller            mScroller;

    /**
     * Obtained on the first handled touch event and recycled on up or cancel.
     */
    private VelocityTracker           mVelocityTracker;

    /**
     * Distance in px a finger must move before a press becomes a drag.
     */
    private final int                 mTouchSlop;

    /**
     * Release speeds (px/s) at or below this value snap instead of flinging.
     */
    private final int                 mMinFlingVelocity;

    /**
     * Cap passed to computeCurrentVelocity.
     */
    private final int                 mMaxFlingVelocity;

    /**
     * Y of the press, used only to test the touch slop.
     */
    private float                     mDownY;

    /**
     * Y already turned into scrolling; it advances only by the whole pixels actually scrolled.
     */
    private float                     mLastTouchY;

    private boolean                   mDragging;

    /**
     * Scroller Y already applied, so each frame scrolls only the difference, e.g. frames at 0, 35
     * and 80 give deltas of 35 and then 45.
     */
    private int                       mLastScrollY;

    /** 当前动画是对齐 / 点击滚动（结束后不再对齐） */
    private boolean                   mJustifying;

    /**
     * Animation step: it applies the Scroller's movement since the last frame and reposts itself
     * while the animation runs. When the animation ends, it either finishes a snap or, after a
     * fling, starts one. Reaching an edge also ends a fling early; doScroll has already zeroed the
     * offset there, so the following snap has distance 0 and does nothing.
     */
    private final Runnable            mScrollRunnable      = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int curY = mScroller.getCurrY();
            int delta = curY - mLastScrollY;
            mLastScrollY = curY;
            boolean hitEdge = false;
            if (delta != 0) {
                hitEdge = doScroll(delta);
            }
            // Reposting on the animation timer gives one scroll step per display frame.
            if (more && !mScroller.isFinished() && !hitEdge) {
                ViewCompat.postOnAnimation(WheelView.this, this);
            } else {
                // Also halts the Scroller when the loop stopped because of an edge rather than
                // because the Scroller had finished.
                mScroller.forceFinished(true);
                if (mJustifying) {
                    mJustifying = false;
                } else {
                    // A fling has finished, so the wheel snaps to the nearest row; startJustify
                    // sets mJustifying and reposts this runnable.
                    justify();
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mLinePaint.setColor(LINE_COLOR);
        // Line width follows density but is never below 1px: density 0.75 gives 1 and density 3
        // gives 3.
        mLinePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    /**
     * 设置数据适配器。
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        mViewAdapter = adapter;
        // Cached views and the cached row height belong to the previous adapter, so both are
        // dropped.
        mItemViews.clear();
        mItemHeight = 0;
        // Any running animation is cancelled before the offset is reset; otherwise its next frame
        // would keep scrolling against the new data.
        stopScrolling();
        mScrollingOffset = 0;
        int count = getItemsCount();
        // Example: current 9 with a new count of 5 becomes 4, and an empty adapter gives 0; the
        // listener is told of the change.
        if (mCurrentItem >= count) {
            changeCurrentItem(Math.max(0, count - 1));
        }
        requestLayout();
        invalidate();
    }

    /**
     * 设置当前项变化的监听。
     */
    public void setOnChangingListener(OnWheelChangedListener listener) {
        mChangingListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 直接跳到第 index 项；超出范围时不变。
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // Also returns when there is no adapter or it is empty, since count is then 0.
        if (index < 0 || index >= count) {
            return;
        }
        // Cancels any animation and clears the leftover offset so the row lands exactly centered.
        stopScrolling();
        mScrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        // An unchanged position does not notify the listener.
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        if (mChangingListener != null) {
            mChangingListener.onChanged(this, old, index);
        }
    }

    /**
     * Returns the cached view for a position; on first use it asks the adapter with no view to
     * reuse and no parent. A null from the adapter is not cached, so the adapter is asked again
     * next time.
     */
    private View getItemView(int index) {
        View view = mItemViews.get(index);
        if (view == null && mViewAdapter != null) {
            view = mViewAdapter.getItem(index, null, null);
            if (view != null) {
                mItemViews.put(index, view);
            }
        }
        return view;
    }

    /**
     * The row height comes from the first row measured without constraints, and every row is then
     * drawn at that height. If that measures 0 or there are no rows, 40dp is used, e.g. 80px at
     * density 2.
     */
    private int getItemHeight() {
        if (mItemHeight > 0) {
            return mItemHeight;
        }
        if (getItemsCount() > 0) {
            View view = getItemView(0);
            if (view != null) {
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(spec, spec);
                mItemHeight = view.getMeasuredHeight();
            }
        }
        if (mItemHeight <= 0) {
            mItemHeight = (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density + 0.5f);
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for exactly five rows plus vertical padding, e.g. 400px for 80px rows; resolveSize
        // then applies an exact or at-most limit from the parent.
        int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        int itemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Vertical middle of the content area; the selected row is centered here, and the
        // separator lines sit half a row above and below it.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the content height, floored at 1 so the fade ratio below never divides by zero.
        float halfHeight = Math.max(1f, centerY - getPaddingTop());
        if (count > 0 && itemWidth > 0) {
            // Covers three rows on each side, seven in all, so rows partly scrolled in at the top
            // or bottom edge are drawn too.
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
                if (i < 0 || i >= count) {
                    continue;
                }
                View view = getItemView(i);
                if (view == null) {
                    continue;
                }
                // Each row is measured and laid out at the full content width and the shared row
                // height on every draw, because these views get no layout pass from a parent.
                view.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, itemWidth, itemHeight);

                // Example: with centerY 200, 80px rows, current 10 and offset 20, row 11 gets top
                // 200 - 40 + 80 + 20 = 260.
                float top = centerY - itemHeight / 2f + (i - mCurrentItem) * itemHeight + mScrollingOffset;
                // 离中间越远越淡
                float distance = Math.abs(top + itemHeight / 2f - centerY);
                // Opacity falls linearly with distance from the center but stays at least 30%.
                // With halfHeight 200, a row centered 100px away gets 127, and one 200px away gets
                // 76.
                int alpha = (int) (255 * Math.max(0.3f, 1f - distance / halfHeight));
                int saveCount = canvas.save();
                canvas.translate(getPaddingLeft(), top);
                // The layer is opened after the translate, so its bounds are row-local;
                // restoreToCount then undoes both the layer and the translate.
                canvas.saveLayerAlpha(0, 0, itemWidth, itemHeight, alpha, Canvas.ALL_SAVE_FLAG);
                view.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
        // 当前项上下的两条分隔线
        float lineTop = centerY - itemHeight / 2f;
        float lineBottom = centerY + itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), lineTop, getWidth() - getPaddingRight(), lineTop, mLinePaint);
        canvas.drawLine(getPaddingLeft(), lineBottom, getWidth() - getPaddingRight(), lineBottom, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel falls back to the default View touch handling.
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    // 在 ScrollView 等里面时不让父容器抢走竖直滑动
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A press stops any fling or snap where it is, so the finger can catch a moving
                // wheel.
                stopScrolling();
                mDownY = event.getY();
                mLastTouchY = mDownY;
                mDragging = false;
                // Returning true on down claims the rest of the gesture for this view.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    // Resetting the last Y at the moment dragging starts keeps the slop distance
                    // from being applied as a jump.
                    mLastTouchY = y;
                }
                if (mDragging) {
                    // Only whole pixels are scrolled, and mLastTouchY advances by the same amount,
                    // so fractions carry over to later moves; moves of 0.6px each scroll 1px on
                    // every second event.
                    int delta = (int) (y - mLastTouchY);
                    if (delta != 0) {
                        doScroll(delta);
                        mLastTouchY += delta;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (mDragging) {
                    // Velocity in px per second, capped at the system maximum; a positive value
                    // means downward.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    // A fast release flings; a slow one just snaps to the nearest row.
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        fling(velocity);
                    } else {
                        justify();
                    }
                } else {
                    // No drag took place, so the release counts as a tap on the row under the
                    // finger.
                    scrollToTapped(event.getY());
                    performClick();
                }
                recycleVelocityTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still leaves the wheel snapped onto a row.
                justify();
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // Called from the tap branch of onTouchEvent, so click listeners run after the wheel has
        // started moving to the tapped row.
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 滚动 delta 像素（正数向下），每滚过一整项更换一次当前项。
     *
     * @return 是否已到首项或末项的边缘
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            // Reports an edge when there are no rows, which stops the animation loop.
            return true;
        }
        int itemHeight = getItemHeight();
        mScrollingOffset += delta;
        // Integer division truncates toward zero, so only whole rows count. With 100px rows,
        // current 5 and an offset reaching 250, steps is 2, the new current is 3, and 50px
        // remains.
        int steps = mScrollingOffset / itemHeight;
        int pos = mCurrentItem - steps;
        // Clamping keeps the position in range, and the offset keeps whatever the clamp could not
        // absorb; e.g. current 1 with offset 250 gives position 0 and 150px, which the edge check
        // below then zeroes.
        if (pos < 0) {
            pos = 0;
        } else if (pos >= count) {
            pos = count - 1;
        }
        int offset = mScrollingOffset - (mCurrentItem - pos) * itemHeight;
        // Each doScroll call notifies the listener at most once, with the old and new positions,
        // even when it passes several rows.
        changeCurrentItem(pos);
        mScrollingOffset = offset;

        boolean hitEdge = false;
        // Pulling past the first row downward or past the last row upward is cancelled and
        // reported, which stops a fling in the runnable.
        if (mCurrentItem == 0 && mScrollingOffset > 0) {
            mScrollingOffset = 0;
            hitEdge = true;
        } else if (mCurrentItem == count - 1 && mScrollingOffset < 0) {
            mScrollingOffset = 0;
            hitEdge = true;
        }
        invalidate();
        return hitEdge;
    }

    private void fling(int velocityY) {
        stopScrolling();
        mLastScrollY = 0;
        mJustifying = false;
        // Starts at 0 with bounds far beyond any list, so only deceleration or doScroll reaching
        // an edge stops the fling.
        mScroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        ViewCompat.postOnAnimation(this, mScrollRunnable);
    }

    /**
     * 停到最近的一项上。
     */
    private void justify() {
        // Takes the shorter way to a row boundary. With 100px rows, an offset of 30 scrolls back
        // by 30. An offset of 70 scrolls on by 30, so doScroll moves one row. An offset of -70
        // scrolls by -30 to the next row the other way.
        int itemHeight = getItemHeight();
        int offset = mScrollingOffset;
        int distance;
        if (offset > 0) {
            distance = offset > itemHeight / 2 ? itemHeight - offset : -offset;
        } else {
            distance = offset < -itemHeight / 2 ? -itemHeight - offset : -offset;
        }
        startJustify(distance);
    }

    /**
     * 点击了 y 处：滚动到所点的那一项。
     */
    private void scrollToTapped(float y) {
        // Example: a 500px view, no padding, 100px rows and no offset put the current row at
        // 200-300. A tap at y 50 gives floor(-1.5) = -2 and a distance of 200, moving two rows
        // back. A tap on the current row gives distance 0 and no animation.
        int itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float currentTop = centerY - itemHeight / 2f + mScrollingOffset;
        int steps = (int) Math.floor((y - currentTop) / itemHeight);
        int target = mCurrentItem + steps;
        int count = getItemsCount();
        if (target < 0) {
            target = 0;
        } else if (target >= count) {
            target = count - 1;
        }
        startJustify((mCurrentItem - target) * itemHeight - mScrollingOffset);
    }

    /**
     * Cancels any running animation first, and a zero distance stops there with mJustifying false.
     * Otherwise mJustifying marks the animation as a snap, so the runnable stops when it ends
     * instead of snapping again.
     */
    private void startJustify(int distance) {
        stopScrolling();
        if (distance == 0) {
            return;
        }
        mLastScrollY = 0;
        mJustifying = true;
        mScroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        ViewCompat.postOnAnimation(this, mScrollRunnable);
    }

    /**
     * Clearing mJustifying here is why startJustify sets the flag only after calling this.
     */
    private void stopScrolling() {
        removeCallbacks(mScrollRunnable);
        mScroller.forceFinished(true);
        mJustifying = false;
    }
}
