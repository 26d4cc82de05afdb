/*
 * Shows a route on a map by hosting a RouteMapViewDetailFragment, which is configured from intent
 * extras before it is attached.
 */
package com.neusoft.core.ui.activity.route;

import android.os.Bundle;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.route.RouteMapViewDetailFragment;
import com.neusoft.core.utils.user.UserUtil;

public class RouteMapDetailActivity extends BaseActivity {

    private RouteMapViewDetailFragment routeMapFrag;
    private long mRouteLibId;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_map_detail);
    }

    @Override
    protected void initView() {
        // The fragment is created in initView so that initData can configure it before
        // instantiateFrament attaches it.
        routeMapFrag = new RouteMapViewDetailFragment();
        findViewById(R.id.img_map_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstance) {
        mRouteLibId = this.getIntent().getLongExtra("route_lib_id", 0L);

        long userId = getIntent().getLongExtra("userId", 0);
        boolean isSelect = getIntent().getBooleanExtra("isSelect", false);
        // The route is marked as the viewer's own when the userId extra equals the logged-in
        // user's id; a missing extra gives 0.
        if (userId == UserUtil.getUserId()) {
            routeMapFrag.setMyRoute(true);
        }
        routeMapFrag.setRouteSelect(isSelect);
        instantiateFrament(R.id.frag_route, routeMapFrag);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the fragment, while the map's own back image finishes the activity
        // directly.
        routeMapFrag.onBackClick();
    }
}
