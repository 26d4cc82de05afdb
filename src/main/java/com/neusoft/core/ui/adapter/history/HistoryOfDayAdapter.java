/*
 * Holds one day's run rows for a list and leaves building and filling each row to the holder class
 * given at construction. It also carries a user id and a page start, which callers set and read
 * back through the getters.
 */
package com.neusoft.core.ui.adapter.history;

import android.content.Context;

import com.neusoft.core.entity.user.UserHistoryOfDayResponse;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;

/**
 * 按天的跑步记录列表, 每行一次跑步.
 */
public class HistoryOfDayAdapter extends CommonAdapter<UserHistoryOfDayResponse.RunListOfDay> {

    /** 记录所属用户, 行里显示其头像 */
    private long userId;

    /** 从某一行进入时, 当前请求页的起始行 */
    private int sp;

    public HistoryOfDayAdapter(Context context, Class<? extends ViewHolder> holderClass) {
        super(context, holderClass);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getSp() {
        return sp;
    }

    public void setSp(int sp) {
        this.sp = sp;
    }
}
