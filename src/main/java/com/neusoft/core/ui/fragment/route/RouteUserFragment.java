/*
 * Shows the user's routes from the shared cache RouteUtil.mUserRouteList, filling it page by page
 * from the server. On each onStart and each unhide, showOrLoad shows a copy of the cache, or
 * starts a pull refresh shortly after if the cache is empty. loadData appends pages to the cache,
 * clearing it first for page one, so the next offset is simply the cache size. Returning from
 * route detail with the edit result clears the cache and reloads from the start.
 */
package com.neusoft.core.ui.fragment.route;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.R;
import com.neusoft.core.entity.json.route.RouteItem;
import com.neusoft.core.entity.json.route.RouteList;
import com.neusoft.core.http.ex.HttpRouteApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.route.OnRouteSearchListener;
import com.neusoft.core.ui.activity.route.RouteDetailActivity;
import com.neusoft.core.ui.activity.route.RouteListActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.route.RouteAllListHolder;
import com.neusoft.core.utils.route.RouteUtil;

import java.util.ArrayList;

/**
 * 我的路线: 我创建的和我想跑的路线, 缓存在 RouteUtil.mUserRouteList。
 * 缓存为空时（第一次显示, 或路线变动后被清空）重新加载。
 * 放在实现 OnRouteSearchListener 的界面里时, 列表头的搜索栏打开搜索页。
 */
public class RouteUserFragment extends RouteListFragment {

    /**
     * Rows asked per request; a shorter answer marks the last page.
     */
    private static final int PAGE_SIZE = 10;

    private View headerSearch;

    @Override
    protected void initView() {
        super.initView();
        headerSearch = LayoutInflater.from(getActivity()).inflate(R.layout.view_route_user_search, null);
        headerSearch.findViewById(R.id.lin_search).setOnClickListener(this);
        // 只有宿主能显示搜索页时才有搜索栏
        if (getActivity() instanceof OnRouteSearchListener) {
            // The header is added only for a searchable host, which is why onItemClick subtracts
            // getHeaderViewsCount rather than a fixed 1.
            plvRoute.addHeaderView(headerSearch, null, false);
        }
        mRouteListAdapter = new CommonAdapter<RouteItem>(getActivity(), RouteAllListHolder.class);
        plvRoute.setAdapter(mRouteListAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        showOrLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showOrLoad();
        }
    }

    /**
     * 有缓存就显示缓存, 否则稍后自动下拉刷新
     */
    private void showOrLoad() {
        if (RouteUtil.mUserRouteList.size() == 0) {
            // The refresh is a Runnable posted on a Handler 300 ms later; it is not cancelled if
            // the fragment stops before it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptr.autoRefresh();
                }
            }, 300);
        } else {
            mRouteListAdapter.setData(new ArrayList<RouteItem>(RouteUtil.mUserRouteList));
            // The no-data text is hidden here because the cache may have been filled elsewhere.
            // When the cache is empty, the text keeps its state until an answer arrives.
            findViewById(R.id.txt_no_data).setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData(final boolean isFirst, boolean loading) {
        // Example: after two full pages of 10, the cache holds 20, so the next request starts at
        // index 20.
        int index = isFirst ? 0 : RouteUtil.mUserRouteList.size();
        new HttpRouteApi(getActivity()).getUserRouteLibList(index, PAGE_SIZE, loading,
                new HttpResponeListener<RouteList>() {
                    @Override
                    public void responeData(RouteList result) {
                        plvRoute.loadMoreComplete();
                        ptr.refreshComplete();
                        if (result != null && getActivity() != null && result.getList() != null) {
                            // 缓存列表是共用的, 只改其内容不换引用
                            if (isFirst) {
                                RouteUtil.mUserRouteList.clear();
                            }
                            RouteUtil.mUserRouteList.addAll(result.getList());
                            // 列表显示副本, 缓存被别处清空时不影响已显示的列表
                            mRouteListAdapter.setData(new ArrayList<RouteItem>(RouteUtil.mUserRouteList));
                            // hasMore is only switched off here; a pull refresh or the edit-return
                            // path turns it back on. Example: 7 routes returned against PAGE_SIZE
                            // 10 ends paging.
                            if (result.getList().size() < PAGE_SIZE) {
                                plvRoute.setHasMore(false);
                            }
                            // The no-data check uses the adapter's copy, which holds every loaded
                            // page, not only the last one.
                            findViewById(R.id.txt_no_data).setVisibility(
                                    mRouteListAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void refreshData() {
        loadData(true, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.lin_search && getActivity() instanceof OnRouteSearchListener) {
            ((OnRouteSearchListener) getActivity()).onSearchStart();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 含列表头
        RouteItem item = mRouteListAdapter.getItem(position - plvRoute.getHeaderViewsCount());
        Bundle bundle = new Bundle();
        bundle.putInt("route_lib_version", item.getVersion());
        bundle.putLong("route_lib_id", item.getRouteLibId());
        startActivityForResult(getActivity(), RouteDetailActivity.class,
                RouteListActivity.ACTIVITY_RESULT_FOR_CHANGE, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 路线详情里想跑、编辑或删除后, 重新加载我的路线
        if (requestCode == RouteListActivity.ACTIVITY_RESULT_FOR_CHANGE
                && resultCode == RouteDetailActivity.ACTIVITY_RESULT_FOR_EDIT) {
            // Clearing first also means showOrLoad reloads if this fragment is shown again before
            // the answer. This reload shows a loading dialog.
            RouteUtil.mUserRouteList.clear();
            plvRoute.setHasMore(true);
            loadData(true, true);
        }
    }
}
