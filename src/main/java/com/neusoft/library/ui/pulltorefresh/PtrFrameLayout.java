/*
 * Pull-to-refresh container that places a header above a content view and shifts both down by
 * mCurrentPos, the pull distance in px. dispatchTouchEvent turns vertical drags into movePos calls
 * once the content is at its top. On release, onRelease either starts a refresh or animates back
 * through ScrollChecker. The state goes INIT to PREPARE on the first move away from 0, PREPARE to
 * LOADING in performRefresh, LOADING to COMPLETE in refreshComplete, and back to INIT in
 * tryToNotifyReset once the position is 0. Each state change is sent to the registered
 * PtrUIHandlers by looping over a copy of the list, so a handler may register others during a
 * callback.
 */
package com.neusoft.library.ui.pulltorefresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器：内含一个头部视图（{@link #setHeaderView(View)}，或布局中的第一个子视图）和一个内容视图
 * （布局中的唯一 / 最后一个子视图）。
 * <p>
 * 内容到顶后继续下拉，头部随之露出；下拉超过头部高度的 {@value #RATIO_OF_HEADER_TO_REFRESH} 倍后松手即进入刷新，
 * 回调 {@link PtrHandler#onRefreshBegin(PtrFrameLayout)}；业务加载结束后调用 {@link #refreshComplete()} 收起头部。
 */
public class PtrFrameLayout extends ViewGroup {

    /** 初始状态，头部收起 */
    public static final byte    PTR_STATUS_INIT            = 1;

    /** 正在被拉出 */
    public static final byte    PTR_STATUS_PREPARE         = 2;

    /** 正在刷新 */
    public static final byte    PTR_STATUS_LOADING         = 3;

    /** 刷新完成，头部正在收起 */
    public static final byte    PTR_STATUS_COMPLETE        = 4;

    /** 松手即刷新的下拉距离与头部高度之比 */
    private static final float  RATIO_OF_HEADER_TO_REFRESH = 1.2f;

    /** 手指移动距离与头部下拉距离之比（阻尼） */
    private static final float  RESISTANCE                 = 1.7f;

    /**
     * Duration in ms for expanding to header height and for snapping back when no refresh has
     * completed.
     */
    private static final int    DURATION_TO_CLOSE          = 200;

    /**
     * Slower duration in ms used only to collapse the header after a refresh completes.
     */
    private static final int    DURATION_TO_CLOSE_HEADER   = 1000;

    private View                mHeaderView;

    private View                mContent;

    private PtrHandler          mPtrHandler;

    /**
     * Notified in registration order.
     */
    private final List<PtrUIHandler> mPtrUIHandlers        = new ArrayList<PtrUIHandler>();

    private byte                mStatus                    = PTR_STATUS_INIT;

    /**
     * Header measured height plus its vertical margins, refreshed on each onMeasure; it is 0
     * before the first measure, so an autoRefresh then has nothing to expand to.
     */
    private int                 mHeaderHeight;

    /** 当前下拉距离（px），即头部露出的高度 */
    private int                 mCurrentPos;

    /**
     * Off unless set through disableWhenHorizontalMove.
     */
    private boolean             mDisableWhenHorizontalMove;

    /**
     * Movement up to this many px from the down point is left to the children.
     */
    private final int           mTouchSlop;

    /**
     * Down coordinates, used only to decide the drag direction before this view takes over a
     * gesture.
     */
    private float               mDownX;

    private float               mDownY;

    /**
     * Each move shifts the header by the distance since the previous event, not since the down.
     */
    private float               mLastY;

    /**
     * True from down until up or cancel; refreshComplete holds off collapsing and onScrollFinish
     * holds off resetting while it is set.
     */
    private boolean             mUnderTouch;

    /** 本次触摸是否已由本控件接管为下拉 */
    private boolean             mDragging;

    /** 本次触摸被判定为横向滑动，交给子视图 */
    private boolean             mPreventForHorizontal;

    /** autoRefresh(false)：滚动到头部高度后再开始刷新 */
    private boolean             mRefreshAfterScroll;

    /**
     * The single animator: starting a new scroll aborts the one in flight.
     */
    private final ScrollChecker mScrollChecker;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScrollChecker = new ScrollChecker();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        // With two or more children, the first is the header and the last is the content; children
        // in between are neither measured nor laid out by this class.
        if (count >= 2) {
            mHeaderView = getChildAt(0);
            mContent = getChildAt(count - 1);
        } else if (count == 1) {
            mContent = getChildAt(0);
        }
    }

    /**
     * 设置头部视图，替换原有头部。
     */
    public void setHeaderView(View header) {
        // header must not be null, since getLayoutParams is called on it below; a different
        // existing header is removed first.
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            // Full width, wrapped height, and a MarginLayoutParams so the casts in onMeasure and
            // onLayout succeed.
            lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(lp);
        }
        mHeaderView = header;
        if (header.getParent() != this) {
            addView(header);
        }
        // With no content yet, the last child other than the header becomes the content.
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != header) {
                    mContent = getChildAt(i);
                }
            }
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * 注册界面回调；同一个回调只注册一次。
     */
    public void addPtrUIHandler(PtrUIHandler handler) {
        // null and handlers already in the list are ignored.
        if (handler != null && !mPtrUIHandlers.contains(handler)) {
            mPtrUIHandlers.add(handler);
        }
    }

    /**
     * 为 true 时，一次触摸若先横向移动（如滑动内容里的 ViewPager），本次不触发下拉。
     */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /**
     * 自动下拉并立即开始刷新。
     */
    public void autoRefresh() {
        autoRefresh(true);
    }

    /**
     * 自动下拉刷新。
     *
     * @param atOnce true 立即回调 onRefreshBegin；false 待头部完全展开后再回调
     */
    public void autoRefresh(boolean atOnce) {
        // Does nothing unless idle, so it cannot restart a pull or a refresh in progress.
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
        // Stays true until onScrollFinish starts the refresh after the expansion, or until
        // refreshComplete or a reset clears it.
        mRefreshAfterScroll = !atOnce;
        if (atOnce) {
            performRefresh();
        }
        // onRefreshBegin 里若已同步调用 refreshComplete，则不再展开头部
        if (mStatus == PTR_STATUS_LOADING || mRefreshAfterScroll) {
            // With atOnce false this scroll's end, in onScrollFinish, is what starts the refresh.
            mScrollChecker.tryToScrollTo(mHeaderHeight, DURATION_TO_CLOSE);
        }
    }

    /**
     * 刷新结束：收起头部，回到初始状态。
     */
    public void refreshComplete() {
        // Cleared before the state check, so a pending autoRefresh(false) expansion no longer
        // starts a refresh when it ends.
        mRefreshAfterScroll = false;
        // Only a loading frame completes; in any other state nothing further happens.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
            handler.onUIRefreshComplete(this);
        }
        // onRelease will then see COMPLETE and collapse using the slower duration.
        if (mUnderTouch) {
            // 松手时再收起
            return;
        }
        // 已在顶部时立即复位（也取消尚未完成的展开动画）
        mScrollChecker.tryToScrollTo(0, DURATION_TO_CLOSE_HEADER);
    }

    private void performRefresh() {
        // The status is set before notifying, so handlers see LOADING; a refreshComplete called
        // synchronously inside onRefreshBegin moves it straight on to COMPLETE.
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void tryToNotifyReset() {
        // Resets only from COMPLETE or PREPARE at position 0; LOADING holds even when the header
        // is at 0.
        if ((mStatus == PTR_STATUS_COMPLETE || mStatus == PTR_STATUS_PREPARE) && mCurrentPos == 0) {
            mStatus = PTR_STATUS_INIT;
            mRefreshAfterScroll = false;
            for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
                handler.onUIReset(this);
            }
        }
    }

    private int getOffsetToRefresh() {
        // A 100px header gives 120px; the int cast truncates, so 83px gives 99 (from 99.6).
        return (int) (mHeaderHeight * RATIO_OF_HEADER_TO_REFRESH);
    }

    /**
     * 松手：够远则开始刷新并停在头部高度，否则收起。
     */
    private void onRelease() {
        // While loading, a release beyond the header height springs back to it; at or below that
        // height the header stays where the finger left it.
        if (mStatus == PTR_STATUS_LOADING) {
            if (mCurrentPos > mHeaderHeight) {
                mScrollChecker.tryToScrollTo(mHeaderHeight, DURATION_TO_CLOSE);
            }
            return;
        }
        if (mStatus == PTR_STATUS_PREPARE && mRefreshAfterScroll) {
            // 自动刷新的展开被触摸打断：继续展开
            mScrollChecker.tryToScrollTo(mHeaderHeight, DURATION_TO_CLOSE);
            return;
        }
        // With a 100px header, a release at 130px starts the refresh and settles at 100px, while a
        // release at 110px collapses to 0.
        if (mStatus == PTR_STATUS_PREPARE && mCurrentPos >= getOffsetToRefresh()) {
            performRefresh();
            // onRefreshBegin 里若已同步调用 refreshComplete，头部已在收起
            if (mStatus == PTR_STATUS_LOADING) {
                mScrollChecker.tryToScrollTo(mHeaderHeight, DURATION_TO_CLOSE);
            }
            return;
        }
        // A short pull or a completed refresh collapses, slowly when COMPLETE.
        mScrollChecker.tryToScrollTo(0, mStatus == PTR_STATUS_COMPLETE ? DURATION_TO_CLOSE_HEADER
                : DURATION_TO_CLOSE);
    }

    private void onScrollFinish() {
        // Ends an autoRefresh(false) expansion by starting the refresh; the PREPARE check keeps a
        // refresh already started by a release from running twice.
        if (mRefreshAfterScroll && mStatus == PTR_STATUS_PREPARE) {
            mRefreshAfterScroll = false;
            performRefresh();
        }
        // While a finger is down the reset waits; ACTION_UP then checks for it itself.
        if (mCurrentPos == 0 && !mUnderTouch) {
            tryToNotifyReset();
        }
    }

    /**
     * 移动头部和内容。
     *
     * @param deltaY 正数向下
     */
    private void movePos(float deltaY) {
        // deltaY is truncated toward zero, so sub-pixel parts are lost: a 3px finger move becomes
        // 3 / 1.7 = 1.76, which moves 1px.
        int to = mCurrentPos + (int) deltaY;
        // Clamped so the header never goes above its collapsed position; there is no lower limit
        // on how far it can be pulled down.
        if (to < 0) {
            to = 0;
        }
        int change = to - mCurrentPos;
        if (change == 0) {
            return;
        }
        int last = mCurrentPos;
        mCurrentPos = to;

        // Leaving 0 while idle enters PREPARE before the position callbacks below, so handlers
        // already see the new status.
        if (last == 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }

        if (mHeaderView != null) {
            // offsetTopAndBottom shifts the views without a new layout; onLayout also adds
            // mCurrentPos, so a later layout keeps them at the same place.
            mHeaderView.offsetTopAndBottom(change);
        }
        if (mContent != null) {
            mContent.offsetTopAndBottom(change);
        }
        invalidate();

        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mPtrUIHandlers)) {
            handler.onUIPositionChange(this, mUnderTouch, mStatus, mCurrentPos, getOffsetToRefresh());
        }

        // Runs even while a finger is down, so pushing the header back to 0 by hand resets at
        // once.
        if (mCurrentPos == 0) {
            tryToNotifyReset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // When disabled, or without both a header and content, touches go straight to the
        // children.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mUnderTouch = true;
                mDragging = false;
                mPreventForHorizontal = false;
                mDownX = e.getX();
                mDownY = e.getY();
                mLastY = e.getY();
                // A finger down stops any running expand or collapse, leaving the header where it
                // is until release.
                mScrollChecker.abort();
                // Children still get the down so they can react, but true is returned so this view
                // keeps receiving the rest of the gesture.
                super.dispatchTouchEvent(e);
                return true;

            case MotionEvent.ACTION_MOVE: {
                // Updated on every move, including those passed to children, so a drag taken over
                // later starts from the latest point without a jump.
                float offsetY = e.getY() - mLastY;
                mLastY = e.getY();
                if (mPreventForHorizontal) {
                    return super.dispatchTouchEvent(e);
                }
                if (!mDragging) {
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // Compares the totals since down; once flagged, the rest of this gesture goes
                    // to the children.
                    if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mPreventForHorizontal = true;
                        return super.dispatchTouchEvent(e);
                    }
                    // Vertical movement within the touch slop is not yet a drag.
                    if (Math.abs(dy) <= mTouchSlop) {
                        return super.dispatchTouchEvent(e);
                    }
                    // 头部已露出（如正在刷新）时可上下拖动；否则只在内容到顶后向下拉
                    boolean canPull = mCurrentPos > 0 || (dy > 0 && mPtrHandler != null
                            && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView));
                    if (!canPull) {
                        return super.dispatchTouchEvent(e);
                    }
                    mDragging = true;
                    // Taking over sends the children a cancel, ending any pressed or long-press
                    // state.
                    sendCancelEvent(e);
                }
                // Pushing up with the header collapsed hands the gesture back, and the synthetic
                // down lets the content start a fresh gesture from here.
                if (offsetY < 0 && mCurrentPos == 0) {
                    // 头部已收起仍向上推：交还内容视图滚动
                    mDragging = false;
                    sendDownEvent(e);
                    return super.dispatchTouchEvent(e);
                }
                // Damped: a 17px finger move shifts the header by 10px.
                movePos(offsetY / RESISTANCE);
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                // mRefreshAfterScroll covers a touch that interrupted an autoRefresh(false)
                // expansion, even at position 0.
                if (mCurrentPos > 0 || mRefreshAfterScroll) {
                    onRelease();
                } else {
                    tryToNotifyReset();
                }
                // After a taken-over drag the children get a cancel instead of the up, so no click
                // fires.
                if (mDragging) {
                    mDragging = false;
                    sendCancelEvent(e);
                    return true;
                }
                return super.dispatchTouchEvent(e);

            default:
                return super.dispatchTouchEvent(e);
        }
    }

    /** 让子视图取消已开始的触摸（如列表项按下状态、长按） */
    private void sendCancelEvent(MotionEvent source) {
        // The copy leaves the original event unchanged, and recycle returns the copy to the pool.
        MotionEvent cancel = MotionEvent.obtain(source);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /** 交还触摸给子视图时，先补发一个按下事件 */
    private void sendDownEvent(MotionEvent source) {
        MotionEvent down = MotionEvent.obtain(source);
        down.setAction(MotionEvent.ACTION_DOWN);
        super.dispatchTouchEvent(down);
        down.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets only this view's own size from the specs; the children are measured
        // separately below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            // A header measured at 90px with 5px top and bottom margins gives 100.
            mHeaderHeight = mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            // Content fills the parent minus padding and margins, following its own width and
            // height params.
            int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int heightSpec = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            mContent.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // The header ends just above the content: with a 100px header and position 0 its top
            // is at -100 (plus padding and margin), fully hidden, and at position 100 it is fully
            // shown.
            int top = paddingTop + lp.topMargin - mHeaderHeight + mCurrentPos;
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(),
                    top + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + mCurrentPos;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params makes addView convert them through generateLayoutParams, so the
        // casts to MarginLayoutParams in measure and layout hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * 以动画把下拉距离滚动到目标位置。
     */
    private class ScrollChecker implements Runnable {

        private final Scroller mScroller = new Scroller(getContext());

        private int            mLastFlingY;

        private boolean        mRunning;

        /**
         * Aborts any running scroll first; if already at the target, the finish is reported
         * synchronously, so a caller such as autoRefresh sees its effects before returning.
         */
        void tryToScrollTo(int to, int duration) {
            abort();
            if (mCurrentPos == to) {
                onScrollFinish();
                return;
            }
            mLastFlingY = 0;
            // Scrolls a virtual value from 0 and applies frame-to-frame deltas; going from 130 to
            // 100 gives dy -30, and frames at 0, -12 and -30 call movePos(-12) then movePos(-18).
            mScroller.startScroll(0, 0, 0, to - mCurrentPos, duration);
            mRunning = true;
            ViewCompat.postOnAnimation(PtrFrameLayout.this, this);
        }

        @Override
        public void run() {
            // A false computeScrollOffset means the scroll was already done; the last offset is
            // still applied before finishing.
            boolean finished = !mScroller.computeScrollOffset() || mScroller.isFinished();
            int curY = mScroller.getCurrY();
            int deltaY = curY - mLastFlingY;
            mLastFlingY = curY;
            if (deltaY != 0) {
                movePos(deltaY);
            }
            if (finished) {
                mRunning = false;
                onScrollFinish();
            } else {
                ViewCompat.postOnAnimation(PtrFrameLayout.this, this);
            }
        }

        void abort() {
            if (mRunning) {
                // Drops the posted frame and stops the scroller; abort does not call
                // onScrollFinish.
                removeCallbacks(this);
                mScroller.forceFinished(true);
                mRunning = false;
            }
        }
    }
}
