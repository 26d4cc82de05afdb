/*
 * Copies the "runth_id" extra into "intent_cp_act_id" for the parent.
 */
package com.neusoft.core.ui.activity.more;

import android.os.Bundle;

import com.neusoft.core.ui.activity.act.ActDetailActivity;

/**
 * 活动详情（由推送打开）：extra "runth_id" 是活动 id，交给 ActDetailActivity 读的 "intent_cp_act_id"。
 */
public class RunthDetailActivity extends ActDetailActivity {

	@Override
	protected void initData(Bundle savedInstance) {
		// Must run before super.initData. A missing runth_id becomes id 0.
		getIntent().putExtra("intent_cp_act_id", getIntent().getLongExtra("runth_id", 0));
		super.initData(savedInstance);
	}
}
