/*
 * Static help screen: only the layout and the title are set.
 */
package com.neusoft.core.ui.activity.route;

import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;

/**
 * 共享路线的帮助说明
 */
public class RouteHelpActivity extends BaseActivity {

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_help);
    }

    @Override
    protected void initView() {
        initTitle("共享路线帮助");
    }

    /**
     * Nothing to load; the help text lives in the layout.
     */
    @Override
    protected void initData(Bundle savedInstance) {

    }
}
