/*
 * One text field drives two paths. Each edit filters the route list passed in by the caller into
 * the result list by name. The keyboard's search action or the search button returns the trimmed
 * text as a destination with result code 1 and finishes. Tapping a match opens its detail for a
 * result; when the detail reports an edit, that code is passed on as this screen's result, so the
 * route list that started the search learns of the change. Cancel only finishes.
 */
package com.neusoft.core.ui.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.json.route.RouteItem;
import com.neusoft.core.entity.location.LocationListEntity;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.route.RouteAllListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索路线: 输入时在已加载的路线（"arg_local_route"）里按名称查找, 点一条打开路线详情;
 * 按"搜索"时按目的地搜索, 以结果码 1 返回 "search_key"（LocationListEntity, 城市和名称都是输入的目的地）。
 */
public class RouteSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** 返回目的地的结果码 */
    public static final int RESULT_SEARCH_KEY = 1;

    private EditText edtSearch;
    private ListView lvResult;
    /**
     * Holds the current matches; onItemClick positions index into its data.
     */
    private CommonAdapter<RouteItem> mResultAdapter;
    /**
     * Never null after initData; each filter pass starts from this full list.
     */
    private List<RouteItem> mLocalRoutes;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_search);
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
                // Runs on every change, deletions included, so the results always match the
                // current text.
                searchLocal(s.toString().trim());
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the editor keeps its default handling for
                // them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchDestination();
                    return true;
                }
                return false;
            }
        });
        // Both clicks are handled in onClick below.
        findViewById(R.id.txt_search).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        lvResult = (ListView) findViewById(R.id.lv_result);
        mResultAdapter = new CommonAdapter<RouteItem>(this, RouteAllListHolder.class);
        lvResult.setAdapter(mResultAdapter);
        lvResult.setOnItemClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstance) {
        // A missing extra becomes an empty list, so typing finds nothing rather than failing.
        mLocalRoutes = (List<RouteItem>) getIntent().getSerializableExtra("arg_local_route");
        if (mLocalRoutes == null) {
            mLocalRoutes = new ArrayList<RouteItem>();
        }
    }

    /**
     * 名称含关键字的已加载路线; 关键字为空时不显示
     */
    private void searchLocal(String key) {
        List<RouteItem> result = new ArrayList<RouteItem>();
        // An empty key clears the results. With key "湖", names "西湖环线" and "东湖" match, while a
        // route with a null name never does.
        if (key.length() > 0) {
            for (RouteItem item : mLocalRoutes) {
                // A plain substring test on the route name.
                if (item.getRouteName() != null && item.getRouteName().contains(key)) {
                    result.add(item);
                }
            }
        }
        mResultAdapter.setData(result);
    }

    private void onSearchDestination() {
        String key = edtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showToast("请输入目的地");
            return;
        }
        // The typed text fills both city and name.
        LocationListEntity entity = new LocationListEntity();
        entity.setCity(key);
        entity.setName(key);
        Intent data = new Intent();
        data.putExtra("search_key", entity);
        // Code 1 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a
        // destination search apart.
        setResult(RESULT_SEARCH_KEY, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.txt_search) {
            onSearchDestination();
        } else if (id == R.id.txt_cancel) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RouteItem item = mResultAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // Version and library id together identify the route for the detail screen.
        bundle.putInt("route_lib_version", item.getVersion());
        bundle.putLong("route_lib_id", item.getRouteLibId());
        // The request code is RouteListActivity's change code.
        startActivityForResult(this, RouteDetailActivity.class, RouteListActivity.ACTIVITY_RESULT_FOR_CHANGE, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A route changed in its detail: passed on, so the route list clears the routes it holds.
        if (resultCode == RouteDetailActivity.ACTIVITY_RESULT_FOR_EDIT) {
            // The result is kept until this screen finishes; a later setResult call, such as a
            // destination search, replaces it.
            setResult(resultCode);
        }
    }
}
