/*
 * Shows one activity's name, start and end dates, introduction page and main page as a single
 * block of text, all taken from the ActDetailResp JSON in the "event_detail" extra.
 */
package com.neusoft.core.ui.activity.company;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.entity.more.ActDetailResp;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.utils.DateUtil;

/**
 * 活动管理：extra "event_detail" 是活动详情 ActDetailResp 的 JSON（"intent_act_type" 活动类型）。
 * Shows the activity's name, time and pages; the app's API has no management calls.
 */
public class CpActManageActivity extends BaseActivity {

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_info);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initTitle("活动管理");
		// Gson returns null for a missing extra, so the guard below can end the method early.
		ActDetailResp detail = new Gson().fromJson(getIntent().getStringExtra("event_detail"),
				ActDetailResp.class);
		// Without details, the screen keeps only its title and an empty info text.
		if (detail == null) {
			return;
		}
		((TextView) findViewById(R.id.txt_info)).setText(detail.getActivityName()
				+ "\n开始时间:" + DateUtil.formatDate(detail.getStartTime(), "yyyy年MM月dd日")
				+ "\n结束时间:" + DateUtil.formatDate(detail.getEndTime(), "yyyy年MM月dd日")
				+ "\n介绍页:" + detail.getUrl()
				+ "\n主页:" + detail.getMainUrl());
	}
}
