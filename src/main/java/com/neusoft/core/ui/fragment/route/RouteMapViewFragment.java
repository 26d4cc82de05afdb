/*
 * Turns the route map into a bare preview. After the parent's setup it hides the side buttons, the
 * back button and the marker bar. Once the line is drawn, it fits the camera to the whole route
 * rather than the user's position.
 */
package com.neusoft.core.ui.fragment.route;

import android.os.Bundle;
import android.view.View;

import com.neusoft.core.ui.fragment.run.RunMapViewRouteFragment;

/**
 * 路线详情顶部的小地图: 只显示路线、起终点和路标, 没有按钮。
 * 完整地图由详情里的 txt_route_map_overlay 打开（RouteMapDetailActivity）。
 */
public class RouteMapViewFragment extends RunMapViewRouteFragment {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        relMenu.setVisibility(View.GONE);
        imgBack.setVisibility(View.GONE);
        vMarkerList.setVisibility(View.GONE);
    }

    @Override
    protected void moveMapCenter() {
        showRoute();
    }
}
