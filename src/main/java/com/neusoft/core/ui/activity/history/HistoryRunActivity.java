/*
 * Shows a user's run history in four tabs: year, month, week and day. Each showTab call puts a new
 * fragment into R.id.fra_history and passes it a start row under "sp". initData chooses the user
 * and the first tab. A tab click opens that tab at its top. requestIndex asks the server for the
 * tapped period's row in the next-level list, then opens that child tab at the row. The TAB_
 * constants double as indexes into mTabs.
 */
package com.neusoft.core.ui.activity.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.user.UserHistoryIndexResponse;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.history.DayHistoryFragment;
import com.neusoft.core.ui.fragment.history.MonthHistoryFragment;
import com.neusoft.core.ui.fragment.history.WeekHistoryFragment;
import com.neusoft.core.ui.fragment.history.YearHistoryFragment;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 跑步历史: 年、月、周、日四个标签页. 点年/月/周列表的一行时 (requestIndex) 向服务器问出该时段在
 * 下一级列表中的行号, 再打开下一级标签, 从那一行显示.
 * <p>
 * extras: intent_user_id 历史所属用户 (默认本人); is_today_history 初始标签 0 年, 1 月, 2 周, 3 日.
 */
public class HistoryRunActivity extends BaseActivity {

    /**
     * Intent extras read by initData.
     */
    public static final String INTENT_USER_ID = "intent_user_id";
    public static final String INTENT_TAB = "is_today_history";

    /**
     * These values are used as indexes into mTabs, so they must follow the array's order of year,
     * month, week, day.
     */
    private static final int TAB_YEAR = 0;
    private static final int TAB_MONTH = 1;
    private static final int TAB_WEEK = 2;
    private static final int TAB_DAY = 3;

    /**
     * Every history request uses this user.
     */
    private long mUserId;

    private TextView[] mTabs;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_history_run);
    }

    @Override
    protected void initView() {
        initTitle("跑步历史");
        // The array order must match TAB_YEAR..TAB_DAY, because showTab highlights mTabs[i] when i
        // equals the tab value.
        mTabs = new TextView[]{
                (TextView) findViewById(R.id.txt_tab_year),
                (TextView) findViewById(R.id.txt_tab_month),
                (TextView) findViewById(R.id.txt_tab_week),
                (TextView) findViewById(R.id.txt_tab_day)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // Without the extra, the history shown is the logged-in user's.
        mUserId = getIntent().getLongExtra(INTENT_USER_ID, UserUtil.getUserId());
        int tab = getIntent().getIntExtra(INTENT_TAB, TAB_YEAR);
        // A value outside 0..3, such as 7, falls back to the year tab. -1 starts the list from its
        // first row.
        showTab(tab >= TAB_YEAR && tab <= TAB_DAY ? tab : TAB_YEAR, -1);
    }

    /**
     * 历史所属用户
     */
    public long getUserId_2() {
        return mUserId;
    }

    /**
     * 打开某一时段在下一级列表中的位置
     *
     * @param type 所点列表的类型: 1 周, 2 月, 3 年
     * @param date 所点时段的时间, 秒
     */
    public void requestIndex(final int type, long date) {
        // The tapped period's time is sent as a yyyyMMdd string together with the list type, and
        // the type later selects the child tab.
        new HttpUserApi(this).getUserRunhistoryIndex(mUserId, type, DateUtil.formatDate(date, "yyyyMMdd"), true,
                new HttpResponeListener<UserHistoryIndexResponse>() {
                    @Override
                    public void responeData(UserHistoryIndexResponse resp) {
                        // A null answer or a non-zero status leaves the current tab unchanged.
                        if (resp != null && resp.getStatus() == 0) {
                            // For example, a tapped year row (type 3) with index 5 opens the month
                            // tab at row 5.
                            showTab(childTab(type), resp.getIndex());
                        }
                    }
                });
    }

    /**
     * 年的下一级是月, 月的是周, 周的是日
     */
    private int childTab(int type) {
        // Any type other than 3 or 2 goes to the day tab. That covers 1 (week) and also unexpected
        // values.
        switch (type) {
            case 3:
                return TAB_MONTH;
            case 2:
                return TAB_WEEK;
            default:
                return TAB_DAY;
        }
    }

    /**
     * @param sp 从第几行开始显示, -1 为从头
     */
    private void showTab(int tab, int sp) {
        // A new fragment is made on every call, so switching tabs restarts the list instead of
        // keeping its old position.
        Fragment fragment;
        switch (tab) {
            case TAB_MONTH:
                fragment = new MonthHistoryFragment();
                break;
            case TAB_WEEK:
                fragment = new WeekHistoryFragment();
                break;
            case TAB_DAY:
                fragment = new DayHistoryFragment();
                break;
            default:
                fragment = new YearHistoryFragment();
                break;
        }
        Bundle args = new Bundle();
        // The start row travels to the fragment in its arguments under the key "sp".
        args.putInt("sp", sp);
        fragment.setArguments(args);
        instantiateFrament(R.id.fra_history, fragment);
        // Only the shown tab gets the selected state and colour, and the other three are reset.
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == tab);
            mTabs[i].setTextColor(getResources().getColor(i == tab ? R.color.runui_tab_selected : R.color.runui_tab_normal));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_tab_year) {
            showTab(TAB_YEAR, -1);
        } else if (id == R.id.txt_tab_month) {
            showTab(TAB_MONTH, -1);
        } else if (id == R.id.txt_tab_week) {
            showTab(TAB_WEEK, -1);
        } else if (id == R.id.txt_tab_day) {
            showTab(TAB_DAY, -1);
        } else {
            // Views other than the four tabs fall through to BaseActivity's click handling.
            super.onClick(v);
        }
    }
}
