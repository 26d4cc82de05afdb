package com.neusoft.core.ui.activity.more;

import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.home.EcnuActFragment;

/**
 * 更多活动（首页“更多活动”）：整屏放一个 EcnuActFragment（官方/企业活动两页）。The fragment reads
 * this screen's extra "create_cp_act_success" to open on the company page.
 */
public class ActivitiesActivity extends BaseActivity {

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ecnu_verify);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		instantiateFrament(R.id.fragment_container, new EcnuActFragment());
	}
}
