/*
 * Shows the current user's route library in a RouteUserFragment, clearing the shared
 * RouteUtil.mUserRouteList before the layout is set so the fragment starts from an empty list.
 */
package com.neusoft.core.ui.activity.route;

import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.route.RouteUserFragment;
import com.neusoft.core.utils.route.RouteUtil;

public class RouteUserLibActivity extends BaseActivity {

    protected RouteUserFragment routeFrag ;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        RouteUtil.mUserRouteList.clear();
        setContentView(R.layout.activity_route_user_lib);
    }

    @Override
    protected void initView() {
        initTitle("我的路线库");
        setFragment();
    }

    /**
     * Protected, so a subclass can override it and place a different fragment in
     * fragment_container.
     */
    protected void setFragment(){
        routeFrag = new RouteUserFragment();
        instantiateFrament(R.id.fragment_container, routeFrag);
    }

    @Override
    protected void initData(Bundle savedInstance) {

    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen here; it starts the route flow with the id RouteUtil
        // reports as selected, and the title back button does the same.
        RouteUtil.startRoute(this,RouteUtil.getSelectedRouteId());
    }

    @Override
    protected void onTitleBackPressed() {
        onBackPressed();
    }
}
