/*
 * Keeps two values beside the common adapter's data for the history list: a grouping type and a
 * start row. Both are plain fields, read and written only through their accessors here.
 */
package com.neusoft.core.ui.adapter.history;

import android.content.Context;

import com.neusoft.core.entity.user.PersonHistoryResponse;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;

/**
 * 周/月/年历史列表. 每行由 holder 按 historyType 显示分组时间.
 */
public class HistoryAdapter extends CommonAdapter<PersonHistoryResponse.RunList> {

    /** 1 周, 2 月, 3 年; 没设置时按年显示 */
    private int historyType = 3;

    /** 从某一行进入时, 当前请求页的起始行 */
    private int sp;

    /**
     * Rows are built from holderClass by the parent's reflective holder creation.
     */
    public HistoryAdapter(Context context, Class<? extends ViewHolder> holderClass) {
        super(context, holderClass);
    }

    public int getHistoryType() {
        return historyType;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }
}
