/*
 * Builds one RouteMarkerView for each name in runui_marker_names, each with a touch listener that
 * knows its type, and ends the row with a delete toggle. Releasing a touch on an icon reports a
 * tap if the finger ends inside this bar, or else a drop point in the parent's coordinates. The
 * toggle flips isDelMarker and reports the new state. All callbacks go to the single listener, and
 * nothing is reported while it is null.
 */
package com.neusoft.core.ui.view.run;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.view.route.RouteMarkerView;

/**
 * 跑步地图上的路标栏: 每种路标一个图标, 最后是删除开关. 把图标拖到地图上松开即在该处放一个路标,
 * 只点一下不拖出本栏则只报告点了哪种路标.
 */
public class RunMapRouteMakerList extends LinearLayout {

    public interface OnRouteMarkerClickListener {
        /**
         * 点了一种路标 (没有拖出路标栏)
         */
        void drawRouteMarker(int markerId);

        /**
         * 删除开关切换
         */
        void delRouteMarker(boolean isDelMarker);

        /**
         * 路标拖到了父视图中 (xPos, yPos) 处松开, 坐标相对于本栏的父视图 (即地图所在的容器)
         */
        void drawRouteMarker(int markerId, int xPos, int yPos);
    }

    private OnRouteMarkerClickListener mListener;

    private TextView txtDel;

    /**
     * Delete mode state: flipped by the toggle and cleared by reset.
     */
    private boolean isDelMarker;

    public RunMapRouteMakerList(Context context) {
        super(context);
        init(context);
    }

    public RunMapRouteMakerList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The marker id handed to the listener is the loop index, which matches the array index
        // RouteMarkerView uses for its name.
        int count = context.getResources().getStringArray(R.array.runui_marker_names).length;
        for (int i = 0; i < count; i++) {
            RouteMarkerView item = new RouteMarkerView(context, i);
            item.setCanEdit(false);
            item.setOnTouchListener(new MarkerTouchListener(i));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 8 dp converted to pixels with the screen density.
            lp.rightMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
            addView(item, lp);
        }
        txtDel = new TextView(context);
        txtDel.setGravity(Gravity.CENTER);
        txtDel.setTextColor(0xFFFFFFFF);
        txtDel.setBackgroundResource(R.drawable.shape_runui_marker_del);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        txtDel.setPadding(pad, pad / 2, pad, pad / 2);
        txtDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isDelMarker = !isDelMarker;
                updateDelText();
                if (mListener != null) {
                    mListener.delRouteMarker(isDelMarker);
                }
            }
        });
        addView(txtDel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sets the initial label; isDelMarker starts false.
        updateDelText();
    }

    private void updateDelText() {
        txtDel.setText(isDelMarker ? R.string.runui_marker_del_done : R.string.runui_marker_del);
    }

    public void setOnRouteMarkerClickListener(OnRouteMarkerClickListener listener) {
        mListener = listener;
    }

    /**
     * 回到初始状态: 删除开关关闭
     */
    public void reset() {
        // The listener is not told about this change.
        isDelMarker = false;
        updateDelText();
    }

    /**
     * 按下一个路标图标后跟踪手指, 松开时判断是否拖出了路标栏
     */
    private class MarkerTouchListener implements OnTouchListener {
        private final int mType;

        MarkerTouchListener(int type) {
            mType = type;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int[] bar = new int[2];
                // getLocationOnScreen, getWidth and getHeight here belong to the enclosing bar,
                // not the touched icon. The test therefore checks where the finger ended relative
                // to the whole bar.
                getLocationOnScreen(bar);
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                boolean inBar = rawX >= bar[0] && rawX <= bar[0] + getWidth()
                        && rawY >= bar[1] && rawY <= bar[1] + getHeight();
                if (mListener != null) {
                    if (inBar) {
                        mListener.drawRouteMarker(mType);
                    } else {
                        // Screen coordinates are shifted into the parent's frame. For example, a
                        // parent at screen (0, 200) and a release at (150, 500) give (150, 300).
                        View parent = (View) getParent();
                        int[] p = new int[2];
                        parent.getLocationOnScreen(p);
                        mListener.drawRouteMarker(mType, (int) rawX - p[0], (int) rawY - p[1]);
                    }
                }
            }
            // Consuming every event, the down included, keeps the rest of the gesture coming to
            // this listener so the up is seen.
            return true;
        }
    }
}
