/*
 * Header view for PtrFrameLayout, built in code as a horizontal row holding a small spinner and a
 * status label. It changes only in response to PtrUIHandler callbacks. Reset and prepare show the
 * pull text with the spinner hidden. Refresh begin shows the spinner and the loading text, and
 * complete hides the spinner and shows the done text. During a drag, onUIPositionChange switches
 * the label between pull and release depending on whether the pull has reached the refresh
 * threshold. It must be both the frame's header and a registered UI handler for the text to follow
 * the state.
 */
package com.neusoft.library.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 经典下拉刷新头部：一个小进度圈和一行状态文字（下拉刷新 / 释放立即刷新 / 正在刷新 / 刷新完成）。
 * 需通过 {@link PtrFrameLayout#addPtrUIHandler(PtrUIHandler)} 注册后文字才会随状态变化。
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

    static final String TEXT_PULL_DOWN = "下拉刷新";

    static final String TEXT_RELEASE   = "释放立即刷新";

    static final String TEXT_LOADING   = "正在刷新…";

    static final String TEXT_COMPLETE  = "刷新完成";

    private ProgressBar mProgressBar;

    private TextView    mTxtTitle;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        init();
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(15);
        setPadding(0, padding, 0, padding);

        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setIndeterminate(true);
        // GONE rather than INVISIBLE, so before refreshing it takes no width and the label stays
        // centred.
        mProgressBar.setVisibility(View.GONE);
        // A fixed 20dp square with an 8dp gap to the label, overriding the small style's own size.
        LayoutParams plp = new LayoutParams(dp(20), dp(20));
        plp.rightMargin = dp(8);
        addView(mProgressBar, plp);

        mTxtTitle = new TextView(getContext());
        mTxtTitle.setTextColor(0xFF666666);
        mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTxtTitle.setText(TEXT_PULL_DOWN);
        addView(mTxtTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        mTxtTitle.setText(TEXT_PULL_DOWN);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        mTxtTitle.setText(TEXT_PULL_DOWN);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTxtTitle.setText(TEXT_LOADING);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        // This text stays until onUIReset, which the frame sends only once the header is fully
        // collapsed.
        mTxtTitle.setText(TEXT_COMPLETE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos,
            int offsetToRefresh) {
        // Only a finger drag in the prepare state changes the label; moves driven by animation, or
        // made while loading or complete, keep the current text.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        // With a 100px header the threshold is 120px, so at 119px the label reads pull and at
        // 120px it reads release.
        mTxtTitle.setText(currentPos >= offsetToRefresh ? TEXT_RELEASE : TEXT_PULL_DOWN);
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
