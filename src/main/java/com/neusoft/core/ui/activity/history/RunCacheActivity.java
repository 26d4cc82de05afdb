/*
 * Lists local run routes that have not been uploaded yet. Each RouteInfo returned by
 * queryAllRouteWithNoUpload is wrapped in a RunCacheEntity for RunChachAdapter. loadData runs once
 * at start and again from refresh after each upload. Because it re-reads the database, an uploaded
 * route drops off the list, and an empty result switches to the no-data message.
 */
package com.neusoft.core.ui.activity.history;

import android.os.Bundle;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.db.dao.RouteInfo;
import com.neusoft.core.entity.run.RunCacheEntity;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.run.RunChachAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上传记录: 列出本地还没上传的跑步记录 (ROUTE_INFO 中 isBackUp 为 0 的), 每行可单独上传.
 * 上传成功后行 holder 调 refresh, 列表重读, 返回时结果为 RESULT_OK 以便调用方刷新.
 */
public class RunCacheActivity extends BaseActivity {

    private ListView lvRun;

    private RunChachAdapter mAdapter;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_run_cache_upload);
    }

    @Override
    protected void initView() {
        initTitle("待上传记录");
        lvRun = (ListView) findViewById(R.id.lv_run_cache);
        // The adapter must exist before initData runs, because loadData hands its list to
        // mAdapter.
        mAdapter = new RunChachAdapter(this);
        lvRun.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        loadData();
    }

    /**
     * 一条记录上传成功后调用
     */
    public void refresh() {
        // Once set, RESULT_OK stays the result even if no further uploads follow.
        setResult(RESULT_OK);
        loadData();
    }

    private void loadData() {
        List<RouteInfo> routes = AppContext.getDaoSession().getRouteInfoDao().queryAllRouteWithNoUpload();
        List<RunCacheEntity> list = new ArrayList<RunCacheEntity>();
        for (RouteInfo route : routes) {
            RunCacheEntity entity = new RunCacheEntity();
            entity.setRouteInfo(route);
            list.add(entity);
        }
        mAdapter.setData(list);
        // hideNoDataAndNetworkView clears a no-data message left by an earlier load.
        if (list.isEmpty()) {
            showNoDataView("没有待上传的记录");
        } else {
            hideNoDataAndNetworkView();
        }
    }
}
