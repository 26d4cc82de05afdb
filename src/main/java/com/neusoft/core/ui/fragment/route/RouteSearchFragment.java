/*
 * Filters the cached user routes by name as the user types, and opens a tapped result in the route
 * detail screen. Each text change reruns search over RouteUtil.mUserRouteList, so the results
 * reflect whatever that shared list holds at that moment; nothing is fetched from the server. The
 * cancel text is forwarded only when the host activity implements OnRouteSearchListener.
 */
package com.neusoft.core.ui.fragment.route;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.entity.json.route.RouteItem;
import com.neusoft.core.ui.activity.route.OnRouteSearchListener;
import com.neusoft.core.ui.activity.route.RouteDetailActivity;
import com.neusoft.core.ui.activity.route.RouteListActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.holder.route.RouteAllListHolder;
import com.neusoft.core.utils.route.RouteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在我的路线（RouteUtil.mUserRouteList）里按名称搜索。取消交给宿主的 OnRouteSearchListener。
 */
public class RouteSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private EditText edtSearch;
    private ListView lvResult;
    private CommonAdapter<RouteItem> mResultAdapter;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_route_search);
    }

    @Override
    protected void initView() {
        edtSearch = (EditText) findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so a query of only spaces counts as empty and clears
                // the results.
                search(s.toString().trim());
            }
        });
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        lvResult = (ListView) findViewById(R.id.lv_result);
        mResultAdapter = new CommonAdapter<RouteItem>(getActivity(), RouteAllListHolder.class);
        lvResult.setAdapter(mResultAdapter);
        lvResult.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 名称含关键字的路线; 关键字为空时不显示结果
     */
    private void search(String key) {
        List<RouteItem> result = new ArrayList<RouteItem>();
        if (key.length() > 0) {
            for (RouteItem item : RouteUtil.mUserRouteList) {
                // Matching is a case-sensitive substring test through String.contains, and routes
                // with a null name are skipped. Example: key "park" matches "Riverside park loop"
                // but not "Park Ave".
                if (item.getRouteName() != null && item.getRouteName().contains(key)) {
                    result.add(item);
                }
            }
        }
        // The adapter gets a new list on every change, so an empty key or no match replaces the
        // old results with an empty list.
        mResultAdapter.setData(result);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_cancel && getActivity() instanceof OnRouteSearchListener) {
            ((OnRouteSearchListener) getActivity()).onSearchCancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to lvResult, so position indexes the adapter directly.
        RouteItem item = mResultAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("route_lib_version", item.getVersion());
        bundle.putLong("route_lib_id", item.getRouteLibId());
        // The route_lib_id and route_lib_version keys match the extras that
        // RunMapViewRouteFragment reads in initData.
        startActivityForResult(getActivity(), RouteDetailActivity.class, RouteListActivity.ACTIVITY_RESULT_FOR_CHANGE, bundle);
    }
}
