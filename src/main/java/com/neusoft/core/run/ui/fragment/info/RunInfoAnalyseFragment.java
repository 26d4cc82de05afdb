/*
 * Builds the pace analysis of one saved run from local records. refresh loads the run summary and
 * its hundred-metre segments by route id and groups segment durations by kilometre in sorted maps.
 * It then picks the fastest and slowest valid segment and the fastest and slowest full kilometre,
 * and adds one row view per kilometre in ascending order. Segments with status 3 are kept in a
 * list that the illegal-segment text opens in a dialog. initView must run before refresh does any
 * work, since refresh returns early while the row container is null.
 */
package com.neusoft.core.run.ui.fragment.info;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.ui.dialog.RunInfoAnalyseIllegalDialog;
import com.neusoft.core.ui.activity.run.BarMode;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.run.RunFastOneKmView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 跑步详情下部的配速分析: 每公里一行 (RunFastOneKmView), 写出该公里的配速, 最快/最慢的一公里带标记,
 * 行内的条形图是这一公里里各百米段的配速. 有异常 (状态 3) 百米段时可打开异常路段列表.
 */
public class RunInfoAnalyseFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the route id that initData reads back.
     */
    private static final String ARG_ROUTE_ID = "arg_route_id";

    /** 异常百米段的状态 */
    private static final int STATUS_ILLEGAL = 3;

    private String mRouteId;

    /** 图表分析的数据版本号, 由详情页给出 */
    private int mVersion = 5;

    private LinearLayout linKmRows;
    private TextView txtIllegal;

    /**
     * Starts empty, so a click before refresh opens nothing.
     */
    private List<HectometreAnalysis> mIllegalList = new ArrayList<HectometreAnalysis>();

    public static RunInfoAnalyseFragment newInstance(String routeId) {
        RunInfoAnalyseFragment fragment = new RunInfoAnalyseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE_ID, routeId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_runinfo_analyse);
    }

    @Override
    protected void initView() {
        linKmRows = (LinearLayout) findViewById(R.id.lin_km_rows);
        txtIllegal = (TextView) findViewById(R.id.txt_illegal);
        txtIllegal.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mRouteId = getArguments().getString(ARG_ROUTE_ID);
        refresh();
    }

    /**
     * 从本地记录重画; 页面还没建好时不做什么
     */
    public void refresh() {
        if (linKmRows == null || getActivity() == null) {
            return;
        }
        // Old rows are removed first, so repeated refresh calls don't stack rows.
        linKmRows.removeAllViews();
        RunMain runMain = RunDBHelper.getRunMainDao().loadRunMain(mRouteId);
        List<HectometreAnalysis> hms = RunDBHelper.getDaoSession().getHectometreAnalysisDao()
                .loadHectometreAnalysis(mRouteId);
        mIllegalList = RunDBHelper.getDaoSession().getHectometreAnalysisDao()
                .loadStatusHectometreAnalysis(mRouteId, STATUS_ILLEGAL);
        // Visibility is set before the early return, so the illegal-segment text matches the data
        // even when no rows are drawn.
        txtIllegal.setVisibility(mIllegalList.isEmpty() ? View.GONE : View.VISIBLE);
        if (runMain == null || hms.isEmpty()) {
            return;
        }
        // A missing mileage counts as 0, which makes the last kilometre partial, since 0 <
        // (km+1)*1000.
        double total = runMain.getMileage() == null ? 0 : runMain.getMileage();

        // 百米段配速 (秒/公里) = 用时 x 10; 找出有效段中最快与最慢的
        TreeMap<Integer, List<BarMode>> kmBars = new TreeMap<Integer, List<BarMode>>();
        TreeMap<Integer, Float> kmDuration = new TreeMap<Integer, Float>();
        BarMode fastest = null;
        BarMode slowest = null;
        // Starting at 1 keeps the upper bound of the bar scale passed on below at 1 or more.
        float maxPace = 1;
        float minPace = Float.MAX_VALUE;
        for (HectometreAnalysis hm : hms) {
            float duration = hm.getDuration() == null ? 0 : hm.getDuration();
            // Without a stored kilometre, the index is derived from getHectometre. For example,
            // 1000 gives 999/1000 = 0 and 1100 gives 1.
            int km = hm.getKilometre() == null ? (hm.getHectometre() - 1) / 1000 : hm.getKilometre();
            // A null status counts as valid; only status 3 does not.
            boolean valid = hm.getStatus() == null || hm.getStatus() != STATUS_ILLEGAL;
            // The first argument is duration × 10, so 30 s over 100 m gives 300.
            BarMode bar = new BarMode(duration * 10, Math.round(duration), valid);
            if (!kmBars.containsKey(km)) {
                kmBars.put(km, new ArrayList<BarMode>());
                kmDuration.put(km, 0f);
            }
            kmBars.get(km).add(bar);
            kmDuration.put(km, kmDuration.get(km) + duration);
            // The scale bounds include invalid segments too, unlike the fastest and slowest picks
            // below.
            maxPace = Math.max(maxPace, bar.getPace());
            minPace = Math.min(minPace, bar.getPace());
            // Only valid segments with a positive time compete for fastest and slowest.
            if (valid && duration > 0) {
                if (fastest == null || bar.getPace() < fastest.getPace()) {
                    fastest = bar;
                }
                if (slowest == null || bar.getPace() > slowest.getPace()) {
                    slowest = bar;
                }
            }
        }
        // With a single candidate, fastest and slowest are the same bar, and neither mark is set.
        if (fastest != null && fastest != slowest) {
            fastest.setFast(true);
            slowest.setSlow(true);
        }

        // 每公里配速; 只有满一公里的才比较快慢
        int lastKm = kmBars.lastKey();
        int fastKm = -1;
        int slowKm = -1;
        float fastKmPace = Float.MAX_VALUE;
        float slowKmPace = 0;
        // Counts full kilometres; the fast and slow kilometre marks are shown only when there are
        // at least two.
        int fullKms = 0;
        for (Map.Entry<Integer, Float> entry : kmDuration.entrySet()) {
            // With a total of 2350 m and a last index of 2, 2350 < 3000, so index 2 is left out of
            // the comparison.
            if (isPartial(entry.getKey(), lastKm, total)) {
                continue;
            }
            fullKms++;
            if (entry.getValue() < fastKmPace) {
                fastKmPace = entry.getValue();
                fastKm = entry.getKey();
            }
            if (entry.getValue() > slowKmPace) {
                slowKmPace = entry.getValue();
                slowKm = entry.getKey();
            }
        }

        for (Map.Entry<Integer, List<BarMode>> entry : kmBars.entrySet()) {
            int km = entry.getKey();
            boolean last = isPartial(km, lastKm, total);
            float duration = kmDuration.get(km);
            // 不满一公里的按其百米段的长度折成配速
            double length = last ? entry.getValue().size() * 100.0 : 1000.0;
            // A full kilometre's pace equals its summed duration. A partial one is scaled by its
            // segment count, so 120 s over 4 segments gives 120 × 1000 / 400 = 300 s/km.
            float pace = length > 0 ? (float) (duration * 1000 / length) : 0;

            RunFastOneKmView row = new RunFastOneKmView(getActivity());
            // Rows are numbered from 1, so index 0 is shown as kilometre 1.
            row.setOneKm(km + 1, total, last);
            row.setCostTime(Math.round(pace));
            // The scale runs from the truncated smallest segment pace up to the ceiling of the
            // largest.
            row.setPrBar(entry.getValue(), (int) Math.ceil(maxPace), (int) minPace);
            // The fast check comes first, so a kilometre that is both fastest and slowest gets
            // only the fast mark.
            if (fullKms > 1 && km == fastKm) {
                row.setImgFast(true);
            } else if (fullKms > 1 && km == slowKm) {
                row.setImgFast(false);
            }
            linKmRows.addView(row);
        }
    }

    /**
     * 最后一公里没跑满时是不完整的一段
     */
    private boolean isPartial(int km, int lastKm, double total) {
        return km == lastKm && total < (km + 1) * 1000.0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The click is first passed to the base class; the dialog opens only when illegal segments
        // exist.
        if (v.getId() == R.id.txt_illegal && !mIllegalList.isEmpty()) {
            RunInfoAnalyseIllegalDialog.show(getFragmentManager(), mIllegalList);
        }
    }
}
