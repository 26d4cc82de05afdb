package com.neusoft.library.ui.pulltorefresh;

/**
 * 下拉刷新过程中的界面回调（头部视图据此更新文字等）。
 */
public interface PtrUIHandler {

    /** 回到初始状态（头部完全收起） */
    void onUIReset(PtrFrameLayout frame);

    /** 开始被拉出 */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** 开始刷新 */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** 刷新完成，头部开始收起 */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 下拉位置变化。
     *
     * @param isUnderTouch    手指是否仍在屏幕上
     * @param status          {@link PtrFrameLayout} 的 PTR_STATUS_* 状态
     * @param currentPos      当前下拉距离（px）
     * @param offsetToRefresh 松手即刷新的下拉距离（px）
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos,
            int offsetToRefresh);
}
