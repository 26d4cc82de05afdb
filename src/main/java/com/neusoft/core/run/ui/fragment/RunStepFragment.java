/*
 * Shows a run's time-segment analysis, refreshed whenever the minute channel on the bus reports
 * elapsed minutes. onFragemntCreate subscribes to that channel, onDestroy unregisters it, and
 * initData attaches the adapter that the callback fills. Below ten minutes the callback loads
 * per-minute rows, and from ten onward it loads ten-minute rows. The minute count itself is also
 * passed to the adapter.
 */
package com.neusoft.core.run.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.app.RxBus;
import com.neusoft.core.run.db.MinuteAnalysis;
import com.neusoft.core.run.db.MinuteAnalysisDao;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.ui.adapter.RunStepAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 分段分析
 */
public class RunStepFragment extends RunBaseFragment {
    private ListView listView;
    private RunStepAdapter mStepAdapter;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_run_stepanalyse);
        mMinObs = RxBus.getInstance().register("run_message_min", Integer.class);
        mMinObs.subscribe(mMinChange);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tag must match the one used at registration, and the stored Observable is what
        // identifies this subscription.
        RxBus.getInstance().unregister("run_message_min", mMinObs);
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_per_km);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mStepAdapter = new RunStepAdapter(mContext);
        listView.setAdapter(mStepAdapter);
    }

    private Observable mMinObs;
    private Action1 mMinChange = new Action1<Integer>() {
        @Override
        public void call(Integer hm) {
            // The DAO is fetched lazily on the first event and cached, so later events reuse it.
            if (mMinuteAnalysisDao == null) {
                mMinuteAnalysisDao = RunDBHelper.getDaoSession().getMinuteAnalysisDao();
            }

            // per-minute rows for the first ten minutes, ten-minute rows afterwards
            List<MinuteAnalysis> maList;
            // The event payload is a minute count despite the parameter name. For example, 9 loads
            // per-minute rows, while 10 switches to ten-minute rows.
            if (hm < 10) {
                maList = mMinuteAnalysisDao.loadMinuteAnalysis(getRouteId());
            } else {
                maList = mMinuteAnalysisDao.loadTenMinuteAnalysis(getRouteId());
            }
            // The minute count is passed with the list so the adapter can interpret rows of either
            // granularity.
            mStepAdapter.setData(hm, maList);
        }
    };

    private MinuteAnalysisDao mMinuteAnalysisDao;
}
