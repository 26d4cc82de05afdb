package com.neusoft.core.ui.activity.company;

import com.neusoft.core.ui.activity.act.ActDetailActivity;

/**
 * 企业活动详情：与 ActDetailActivity 相同，按 extra "intent_cp_act_id" 取详情（"intent_act_type"
 * 不影响显示）。
 */
public class CpActDetailActivity extends ActDetailActivity {
}
