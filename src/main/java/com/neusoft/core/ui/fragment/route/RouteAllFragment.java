/*
 * Shows a paged list of route library entries with filter, order and keyword controls, and opens
 * detail, filter and search screens from it. Pages of 10 load either by type or, once a search has
 * picked a place, by destination, with the adapter's item count as the offset. ResponeListener
 * replaces or extends the static mAllRouteList, which outlives the fragment, so onStart reuses it
 * instead of refreshing. Filter and order choices come back through onActivityResult, which
 * updates both copies of each label (fixed bar and list header) and reloads from the start. Scroll
 * events are passed on to the list and also toggle linInvis.
 */
package com.neusoft.core.ui.fragment.route;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.json.route.RouteFilterEntity;
import com.neusoft.core.entity.json.route.RouteItem;
import com.neusoft.core.entity.json.route.RouteList;
import com.neusoft.core.entity.location.LocationListEntity;
import com.neusoft.core.http.ex.HttpRouteApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.route.RouteDetailActivity;
import com.neusoft.core.ui.activity.route.RouteFilterActivity;
import com.neusoft.core.ui.activity.route.RouteListActivity;
import com.neusoft.core.ui.activity.route.RouteSearchActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.route.RouteAllListHolder;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.route.RouteUtil;
import com.neusoft.core.utils.run.LatlngUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteAllFragment extends RouteListFragment implements AbsListView.OnScrollListener {

    private TextView txtFilter;
    private TextView txtOrder;
    private TextView txtKeyWord;
    private TextView txtFilterHeader;
    private TextView txtOrderHeader;
    private TextView txtKeyWordHeader;
    /**
     * Static, so loaded routes survive a new fragment instance; onStart shows them without a
     * network refresh while it is non-empty.
     */
    public static List<RouteItem> mAllRouteList = new ArrayList<RouteItem>();
    /**
     * FILTER and ORDER serve as request codes and as the "intent_show_type" value sent to the
     * filter screen and read back from its result.
     */
    private final int FILTER = 0;
    private final int ORDER = 1;
    private String mCity = "全部";
    /**
     * Defaults for filter and order; a search result resets both to these same values.
     */
    private int mFilter = 7;
    private int mOrder = 1;
    /**
     * Becomes true after a search picks a place, and stays true, so later pages and refreshes go
     * to the destination query.
     */
    private boolean loadByDest = false;
    /**
     * Shown in both keyword views by initData; replaced by the chosen place's city after a search.
     */
    private String mKeyWord = LatlngUtil.getCityName();
    /**
     * Shares the value 1 with ORDER, so onActivityResult tells search results apart by result
     * code, not by request code.
     */
    private final int ACTIVITY_REQUEST_FOR_SEARCH = 1;

    @Override
    protected void initView() {
        super.initView();
        mRouteListAdapter = new CommonAdapter<RouteItem>(getActivity(), RouteAllListHolder.class);
        plvRoute.setAdapter(mRouteListAdapter);
        initOrderFilter();
        // The fragment takes scroll events itself and forwards them to plvRoute in onScroll and
        // onScrollStateChanged.
        plvRoute.setOnScrollListener(this);
    }

    /**
     * The same three controls exist twice, in the fragment layout and in an inflated list header;
     * both copies share ids, so onClick treats them alike.
     */
    private void initOrderFilter() {
        txtFilter = (TextView) findViewById(R.id.rbtn_filter);
        txtOrder = (TextView) findViewById(R.id.rbtn_order);
        txtKeyWord = (TextView) findViewById(R.id.txt_keyword);
        findViewById(R.id.lin_search).setOnClickListener(this);
        txtFilter.setOnClickListener(this);
        txtOrder.setOnClickListener(this);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_route_filter, null);
        txtFilterHeader = (TextView) headerView.findViewById(R.id.rbtn_filter);
        txtOrderHeader = (TextView) headerView.findViewById(R.id.rbtn_order);
        txtKeyWordHeader = (TextView) headerView.findViewById(R.id.txt_keyword);
        headerView.findViewById(R.id.lin_search).setOnClickListener(this);
        txtFilterHeader.setOnClickListener(this);
        txtOrderHeader.setOnClickListener(this);
        // Header is added as not selectable, and it shifts item positions by one, which
        // onItemClick corrects.
        plvRoute.addHeaderView(headerView, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        txtKeyWord.setText(mKeyWord);
        txtKeyWordHeader.setText(mKeyWord);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With an empty cache, ptr.autoRefresh runs after 300 ms; otherwise the cached list is
        // rebound at once.
        if (mAllRouteList.size() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptr.autoRefresh();
                }
            }, 300);
        } else {
            mRouteListAdapter.setData(mAllRouteList);
            mRouteListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadData(boolean isFirst, boolean loading) {
        if (!loadByDest) {
            loadRouteByType(isFirst, loading);
        } else {
            loadRouteByDest(isFirst, loading);
        }
    }

    private void loadRouteByDest(boolean isFirst, boolean loading) {
        // First page starts at 0; a later page starts at the number of items already shown, e.g.
        // 20 items gives index 20 with page size 10.
        int index = isFirst ? 0 : mRouteListAdapter.getCount();
        new HttpRouteApi(getActivity()).searchRouteLibByDestination(mFilter, mOrder, mKeyWord, index, 10, loading, new ResponeListener(isFirst));
    }

    private void loadRouteByType(boolean isFirst, boolean loading) {
        int index = isFirst ? 0 : mRouteListAdapter.getCount();
        new HttpRouteApi(getActivity()).getRouteLibListByType(mFilter, mOrder, index, 10, loading, new ResponeListener(isFirst));
    }

    @Override
    protected void refreshData() {
        // Refresh always restarts at offset 0 without a loading indicator and keeps the current
        // mode (type or destination).
        loadData(true, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rbtn_filter:
                // The bundle from getBundle carries the current filter and order ids and labels so
                // the filter screen can show them.
                startActivityForResult(getActivity(), RouteFilterActivity.class, FILTER, getBundle(FILTER));
                break;
            case R.id.rbtn_order:
                startActivityForResult(getActivity(), RouteFilterActivity.class, ORDER, getBundle(ORDER));
                break;
            case R.id.lin_search:
                onSearchAction();
                break;
        }
    }

    private void onSearchAction(){
        Bundle bundle = new Bundle();
        List<RouteItem> routeItems = new ArrayList<RouteItem>();
        // Search gets the user's own routes first, then all loaded library routes, as one list.
        routeItems.addAll(RouteUtil.mUserRouteList);
        routeItems.addAll(mAllRouteList);
        bundle.putSerializable("arg_local_route", (Serializable) routeItems);
        startActivityForResult(getActivity(), RouteSearchActivity.class, ACTIVITY_REQUEST_FOR_SEARCH, bundle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the list header, hence the offset
        Bundle bundle = new Bundle();
        bundle.putInt("route_lib_version", mRouteListAdapter.getItem(position - 1).getVersion());
        bundle.putLong("route_lib_id", mRouteListAdapter.getItem(position - 1).getRouteLibId());
        startActivityForResult(getActivity(), RouteDetailActivity.class, RouteListActivity.ACTIVITY_RESULT_FOR_CHANGE, bundle);
    }

    private Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_show_type", type);
        bundle.putString("filter", String.valueOf(mFilter));
        bundle.putString("order", String.valueOf(mOrder));
        // Labels are read from the fragment's own views found by id.
        bundle.putString("filter_name", ((TextView) findViewById(R.id.rbtn_filter)).getText().toString());
        bundle.putString("order_name", ((TextView) findViewById(R.id.rbtn_order)).getText().toString());
        bundle.putString("key_word", mKeyWord);
        return bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 with data is taken as a filter screen result; its type says which
        // setting changed.
        if (resultCode == 0 && data != null) {
            int type = data.getIntExtra("intent_show_type", 0);
            RouteFilterEntity entity = (RouteFilterEntity) data.getSerializableExtra("intent_filter_result");
            if (type == FILTER) {
                txtFilter.setText(entity.getName());
                txtFilterHeader.setText(entity.getName());
                // The entity id string is parsed to an int, then the list reloads from offset 0
                // with a loading indicator.
                mFilter = Integer.parseInt(entity.getId());
                loadData(true, true);
            } else if (type == ORDER) {
                txtOrder.setText(entity.getName());
                // The header copy shows only the first four characters of the order name.
                txtOrderHeader.setText(entity.getName().substring(0, 4));
                mOrder = Integer.parseInt(entity.getId());
                loadData(true, true);
            } else {
                // Any other type reopens the search screen.
                onSearchAction();
            }
        }else if(requestCode==ACTIVITY_REQUEST_FOR_SEARCH&&resultCode==RouteSearchActivity.RESULT_SEARCH_KEY){
            if(data!=null){
                LocationListEntity key=(LocationListEntity)data.getSerializableExtra("search_key");
                if(key!=null){
                    mKeyWord = StringUtil.getText(key.getCity());
                    txtKeyWord.setText(StringUtil.getText(key.getName()));
                    txtKeyWordHeader.setText(StringUtil.getText(key.getName()));
                    mFilter = 7;
                    mOrder = 1;
                    txtFilter.setText("官方");
                    txtOrder.setText("离我最近");
                    txtFilterHeader.setText("官方");
                    txtOrderHeader.setText("离我最近");
                    loadByDest = true;
                    loadRouteByDest(true,true);
                }
            }

        }
    }

    /**
     * One listener per request; isFirst decides whether the page replaces or extends the cached
     * list.
     */
    class ResponeListener extends HttpResponeListener<RouteList> {
        private boolean isFirst;

        public ResponeListener(boolean isFirst) {
            this.isFirst = isFirst;
        }

        @Override
        public void responeData(RouteList result) {
            // Both indicators stop before the result is checked, so they stop even on a null
            // result.
            plvRoute.loadMoreComplete();
            ptr.refreshComplete();

            // getActivity() is null once the fragment is detached, and then the result is dropped.
            if (result != null && getActivity() != null&&result.getList()!=null) {
                if (isFirst) {
                    // The first page replaces the static list with the response's list; later
                    // pages append to it.
                    mAllRouteList = result.getList();
                } else {
                    mAllRouteList.addAll(result.getList());
                }
                mRouteListAdapter.setData(mAllRouteList);
                // A short page marks the end of the list. A full page turns "has more" back on.
                plvRoute.setHasMore(result.getList().size() >= 10);
                // The no-data view shows only when the adapter holds no items.
                findViewById(R.id.txt_no_data).setVisibility(mRouteListAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        plvRoute.onScrollStateChanged(absListView, scrollState);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        plvRoute.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        // linInvis shows once the first visible position is 2 or more and hides above that.
        if (firstVisibleItem >= 2) {
            linInvis.setVisibility(View.VISIBLE);
        } else {
            linInvis.setVisibility(View.GONE);
        }
    }

    /**
     * Emptying the shared cache makes the next onStart trigger an auto-refresh.
     */
    public void clearRoute() {
        mAllRouteList.clear();
    }

}
