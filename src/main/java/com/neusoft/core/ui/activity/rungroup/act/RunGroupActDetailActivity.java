/*
 * Reuses the event detail screen and only changes where the id comes from, with 0 when the extra
 * is missing.
 */
package com.neusoft.core.ui.activity.rungroup.act;

import com.neusoft.core.ui.activity.rungroup.event.RunGroupEventDetailActivity;

/**
 * 跑群活动详情: 与赛事详情相同, id 为 "intent_rungroup_act_id"
 */
public class RunGroupActDetailActivity extends RunGroupEventDetailActivity {

	@Override
	protected long getActId() {
		return getIntent().getLongExtra("intent_rungroup_act_id", 0);
	}
}
