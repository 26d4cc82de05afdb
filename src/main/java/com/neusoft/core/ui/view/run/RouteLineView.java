/*
 * drawRouteLine starts a RouteLineViewEx loader and hands it this view's Handler. When the loader
 * posts message 10, the handler takes the finished bitmap and invalidates the view. onDraw then
 * fits that bitmap into the view.
 */
package com.neusoft.core.ui.view.run;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示一条跑步路线的轮廓. 路线由 RouteLineViewEx 在后台线程读取并画成位图, 画好后缩放居中显示在本视图里.
 */
public class RouteLineView extends View {

    /**
     * Bitmap filtering smooths the outline when it is scaled.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private RouteLineViewEx mRouteLine;

    private Bitmap mLine;

    /**
     * RouteLineViewEx 画好白色路线后发 10.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built without a Looper argument, so this runs on the thread that
            // created the view.
            if (msg.what == 10 && mRouteLine != null) {
                mLine = mRouteLine.getWhiteLine();
                invalidate();
            }
        }
    };

    public RouteLineView(Context context) {
        super(context);
    }

    public RouteLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 读取并画出路线
     *
     * @param routeId 路线 id
     * @param type    0 先读本地缓存, 没有再从网络取; 1 从网络取
     */
    public void drawRouteLine(String routeId, int type) {
        // Clearing the old bitmap leaves the view blank until the new route is ready.
        mLine = null;
        mRouteLine = new RouteLineViewEx(getContext(), mHandler);
        mRouteLine.drawRouteLine(routeId, type);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLine == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // 保持比例缩放到视图内并居中
        float scale = Math.min((float) getWidth() / mLine.getWidth(), (float) getHeight() / mLine.getHeight());
        float w = mLine.getWidth() * scale;
        float h = mLine.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        canvas.drawBitmap(mLine, null, new RectF(left, top, left + w, top + h), mPaint);
    }
}
