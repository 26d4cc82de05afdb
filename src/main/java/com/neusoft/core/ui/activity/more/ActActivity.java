/*
 * Fills the screen with one ActFragment, placed in R.id.fragment_container of the
 * activity_ecnu_verify layout, which this screen reuses for its container.
 */
package com.neusoft.core.ui.activity.more;

import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.home.ActFragment;

/**
 * 活动（Gbzy 版“发现”里的入口）：整屏放一个 ActFragment，它的返回键关闭本页。
 */
public class ActActivity extends BaseActivity {

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ecnu_verify);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		instantiateFrament(R.id.fragment_container, new ActFragment());
	}
}
