/*
 * Inflates a marker layout into itself and labels it with the type's entry from
 * runui_marker_names. It stores a latitude and longitude pair, set by initPosition, for callers to
 * read back. The setters change only the delete mark's visibility and the view's alpha.
 */
package com.neusoft.core.ui.view.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;

/**
 * 路标图标: 气泡底图上写路标名, 可删除时右上角显示删除标记. 由 BitmapDescriptorFactory.fromView
 * 画成地图标记的图标, 所以状态改变后要重新取图标.
 */
public class RouteMarkerView extends FrameLayout {

    /** 路标类型, 从 0 起, 对应 runui_marker_names 的下标 */
    private int mType;
    private String mMarkerName;
    private double mLat;
    private double mLng;

    private TextView txtName;
    private ImageView imgDel;

    public RouteMarkerView(Context context, int type) {
        super(context);
        mType = type;
        // A type outside the array bounds, negative values included, gets the default name. It is
        // still stored and returned by getType as it was given.
        String[] names = context.getResources().getStringArray(R.array.runui_marker_names);
        // 超出已知类型的路标只显示通用名
        mMarkerName = (type >= 0 && type < names.length) ? names[type] : context.getString(R.string.runui_marker_default);
        LayoutInflater.from(context).inflate(R.layout.view_route_marker, this);
        txtName = (TextView) findViewById(R.id.txt_marker_name);
        imgDel = (ImageView) findViewById(R.id.img_marker_del);
        txtName.setText(mMarkerName);
    }

    /**
     * 是否处于删除状态: 是时显示删除标记
     */
    public void setCanEdit(boolean canEdit) {
        imgDel.setVisibility(canEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * 结束或进入摆放状态: 摆放中 (close 为 false) 的路标半透明显示, 表示可以拖动
     */
    public void closeRouteMarkerClose(boolean close) {
        setAlpha(close ? 1f : 0.7f);
    }

    /**
     * 记下路标的位置
     */
    public void initPosition(double lat, double lng) {
        // The coordinates are only stored here; the two getters are the only code in this view
        // that reads them.
        mLat = lat;
        mLng = lng;
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    public String getMarkerName() {
        return mMarkerName;
    }

    public int getType() {
        return mType;
    }
}
