/*
 * Shows one of two fixed option lists as a single-choice list, picked by the intent's type extra,
 * and checks the entry whose id equals the caller's current value. Tapping an entry returns its id
 * and name together with the type, so one caller can tell a filter answer from an order answer.
 * mIds and mNames are parallel arrays, and one list position indexes both.
 */
package com.neusoft.core.ui.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.entity.json.route.RouteFilterEntity;
import com.neusoft.core.ui.activity.BaseActivity;

/**
 * 路线的筛选或排序: "intent_show_type" 为 0 时选筛选, 为 1 时选排序, 当前值在 "filter" / "order"。
 * 选中后以结果码 0 返回 "intent_show_type" 和 "intent_filter_result"（RouteFilterEntity）。
 */
public class RouteFilterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Any type other than 0 shows the order list.
     */
    private static final int TYPE_FILTER = 0;

    /** 筛选: 值和名称 */
    private static final String[] FILTER_IDS = new String[] { "7", "0" };
    /**
     * Must stay the same length as FILTER_IDS, since a position indexes both arrays.
     */
    private static final String[] FILTER_NAMES = new String[] { "官方", "全部" };
    /** 排序: 值和名称（列表头显示名称的前四个字） */
    private static final String[] ORDER_IDS = new String[] { "1", "2", "3", "4" };
    /**
     * Must stay the same length as ORDER_IDS, since a position indexes both arrays.
     */
    private static final String[] ORDER_NAMES = new String[] { "离我最近", "评分最高", "跑过最多", "想跑最多" };

    private ListView lvFilter;
    /**
     * Sent back with the choice so the caller knows which setting it received.
     */
    private int mType;
    private String[] mIds;
    private String[] mNames;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_filter);
    }

    @Override
    protected void initView() {
        lvFilter = (ListView) findViewById(R.id.lv_filter);
        // Single choice keeps at most one entry checked.
        lvFilter.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvFilter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // A missing extra defaults to the filter list.
        mType = getIntent().getIntExtra("intent_show_type", TYPE_FILTER);
        String current;
        if (mType == TYPE_FILTER) {
            initTitle("筛选");
            mIds = FILTER_IDS;
            mNames = FILTER_NAMES;
            // A missing "filter" extra gives null, which matches no id, so nothing is checked.
            current = getIntent().getStringExtra("filter");
        } else {
            initTitle("排序");
            mIds = ORDER_IDS;
            mNames = ORDER_NAMES;
            current = getIntent().getStringExtra("order");
        }
        lvFilter.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, mNames));
        // 勾上当前的值
        for (int i = 0; i < mIds.length; i++) {
            // With order "3", position 2 ("跑过最多") is checked.
            if (mIds[i].equals(current)) {
                lvFilter.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RouteFilterEntity entity = new RouteFilterEntity();
        // The adapter was built from mNames, so the list position is also the index into mIds.
        entity.setId(mIds[position]);
        entity.setName(mNames[position]);
        // Result code 0 equals RESULT_CANCELED, so a back press also returns 0 but without data;
        // only the data tells a choice from a back press.
        Intent data = new Intent();
        data.putExtra("intent_show_type", mType);
        data.putExtra("intent_filter_result", entity);
        // 调用方按结果码 0 且有数据来取结果
        setResult(0, data);
        finish();
    }
}
