/*
 * A list adapter over plain Object items that only passes the context on to CommonAdapter.
 */
package com.neusoft.core.run.ui.adapter;

import android.content.Context;

import com.neusoft.core.ui.adapter.CommonAdapter;

/**
 * 跑圈分析列表 (RunRoundFragment 持有, 尚无数据来源)
 */
public class RunRoundAdapter extends CommonAdapter<Object> {

    public RunRoundAdapter(Context context) {
        super(context);
    }
}
