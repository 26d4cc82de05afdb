/*
 * Shows a run's pace breakdown as a list and refreshes it from the run database whenever bus
 * events report distance progress. onFragemntCreate subscribes to a hectometre channel and a
 * kilometre channel, and onDestroy unregisters both. initView labels the two column headers, and
 * initData attaches the adapter. Both callbacks then reload rows for getRouteId() and push them
 * into that one adapter. As a result, kilometre rows replace the per-100 m rows once they start
 * arriving.
 */
package com.neusoft.core.run.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.RxBus;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.db.KilometreAnalysis;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.ui.adapter.RunPaceAdapter;
import com.neusoft.library.util.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 公里分析
 */
public class RunPaceFragment extends RunBaseFragment {

    private ListView lvPace;

    private RunPaceAdapter mRunPaceAdapter;

    private TextView txtTipTwo1;
    private TextView txtTipTwo2;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_run_length_analyse);
        // The two channel names differ in letter case and must be matched exactly, both here and
        // in onDestroy, or events are never received or the subscription is never removed.
        mHmObs = RxBus.getInstance().register("run_message_hectometre", Integer.class);
        mHmObs.subscribe(mHectometreChange);
        mKmObs = RxBus.getInstance().register("RUN_MESSAGE_KILOMETRE", Integer.class);
        mKmObs.subscribe(mKmChange);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering needs the same tag together with the Observable kept from registration,
        // which is why the Observable is held in a field.
        RxBus.getInstance().unregister("run_message_hectometre", mHmObs);
        RxBus.getInstance().unregister("RUN_MESSAGE_KILOMETRE", mKmObs);
    }

    @Override
    protected void initView() {
        lvPace = (ListView) findViewById(R.id.lv_per_km);
        txtTipTwo1 = (TextView) findViewById(R.id.txt_item_two_1);
        txtTipTwo2 = (TextView) findViewById(R.id.txt_item_two_2);
        // Column headers for the list: distance and pace.
        txtTipTwo1.setText("距离");
        txtTipTwo2.setText("配速");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mRunPaceAdapter = new RunPaceAdapter(mContext);
        lvPace.setAdapter(mRunPaceAdapter);
    }

    private Observable mHmObs;
    /**
     * This callback writes to mRunPaceAdapter, so the adapter created in initData must already
     * exist when the first event arrives.
     */
    private Action1 mHectometreChange = new Action1<Integer>() {
        @Override
        public void call(Integer hm) {
            LogUtil.e("HectometreAnalysis");
            // per-100m rows are shown only within the first kilometre
            if (hm < 1000) {
                // Each event reloads the route's full per-100 m list from the DAO instead of
                // appending one row, so the adapter always shows the database's current state.
                mHmAnalysisList = RunDBHelper.getDaoSession().getHectometreAnalysisDao().loadHectometreAnalysis(getRouteId());
                mRunPaceAdapter.setData(mHmAnalysisList);
            }
        }
    };

    private Observable mKmObs;
    private Action1 mKmChange = new Action1<Integer>() {
        @Override
        public void call(Integer km) {
            LogUtil.e("KilometreAnalysis");
            // Unlike the hectometre callback, this one has no distance guard, so every kilometre
            // event swaps the adapter's content to per-kilometre rows.
            mKmAnalysisList = RunDBHelper.getDaoSession().getKilometreAnalysisDao().loadKilometreAnalysis(getRouteId());
            mRunPaceAdapter.setData(mKmAnalysisList);
        }
    };

    private List<KilometreAnalysis> mKmAnalysisList;
    private List<HectometreAnalysis> mHmAnalysisList;
}
