/*
 * Base for route lists. It sets up the pull-to-refresh header and the load-more list view and
 * routes both gestures to subclass hooks. A pull re-enables load-more and then calls refreshData.
 * Reaching the list end calls loadData(false, false) to append the next page without a dialog.
 * This class never creates mRouteListAdapter or implements onItemClick, so each subclass supplies
 * both.
 */
package com.neusoft.core.ui.fragment.route;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.R;
import com.neusoft.core.entity.json.route.RouteItem;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.library.ui.pulltorefresh.PtrClassicDefaultHeader;
import com.neusoft.library.ui.pulltorefresh.PtrDefaultHandler;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.library.ui.widget.PullToLoadMoreListView;

/**
 * 路线列表的基类: 下拉刷新、上拉加载更多的路线列表。子类设置 adapter 并实现加载。
 * 布局里还有浮动的筛选栏 linInvis（默认隐藏）和无数据提示 txt_no_data。
 */
public abstract class RouteListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected PtrFrameLayout ptr;
    protected PullToLoadMoreListView plvRoute;
    /** 列表滚动后浮在顶部的筛选栏 */
    protected View linInvis;
    protected CommonAdapter<RouteItem> mRouteListAdapter;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_route_list);
    }

    @Override
    protected void initView() {
        ptr = (PtrFrameLayout) findViewById(R.id.ptr_main);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        // The handler uses plvRoute, which is assigned further down; that works because
        // onRefreshBegin runs later, never during initView itself.
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 刷新从第一页重新开始, 允许再加载更多
                plvRoute.setHasMore(true);
                refreshData();
            }
        });

        plvRoute = (PullToLoadMoreListView) findViewById(R.id.plv_route);
        plvRoute.setOnLoadMoreListener(new PullToLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false, false);
            }
        });
        plvRoute.setOnItemClickListener(this);

        // linInvis is only looked up here; nothing in this class changes its visibility.
        linInvis = findViewById(R.id.lin_invis);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 加载路线
     *
     * @param isFirst 是否第一页（替换列表）, 否则接着已有条数加载
     * @param loading 是否显示加载框
     */
    protected abstract void loadData(boolean isFirst, boolean loading);

    /**
     * 下拉刷新
     */
    protected abstract void refreshData();
}
