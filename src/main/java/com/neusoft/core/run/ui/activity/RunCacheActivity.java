/*
 * Lists the run records returned by loadRunMainUpload for AppContext.getUserId_2() and opens a
 * run's cached detail screen when it is tapped. The adapter is built once in initView and refilled
 * on every onStart.
 */
package com.neusoft.core.run.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.ui.adapter.RunCacheAdapter;
import com.neusoft.core.ui.activity.BaseActivity;

import java.util.List;

public class RunCacheActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private ListView lvRun;

    private RunCacheAdapter mRunChachAdapter;
    private List<RunMain> mRunMains;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_run_cache2);
    }

    @Override
    protected void initView() {
        initTitle("待上传记录");
        lvRun = (ListView) findViewById(R.id.lv_run_cache);
        mRunChachAdapter = new RunCacheAdapter(this);
        lvRun.setAdapter(mRunChachAdapter);
        lvRun.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart rather than initData refreshes the list each time this screen
        // becomes visible again, for example after returning from RunInfoCacheActivity.
        refresh();
    }

    public void refresh(){
        mRunMains = RunDBHelper.getDaoSession().getRunMainDao()
                .loadRunMainUpload(AppContext.getUserId_2());
        mRunChachAdapter.setData(mRunMains);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the route id is passed. With no user id extra, RunInfoActivity falls back to
        // UserUtil.getUserId() and reloads the run itself.
        RunMain runMain = mRunChachAdapter.getItem(position);
        Bundle extras = new Bundle();
        extras.putString(RunInfoActivity.INTENT_ROUTE_ID, runMain.getRouteId());
        startActivity(mContext, RunInfoCacheActivity.class,extras);
    }
}
