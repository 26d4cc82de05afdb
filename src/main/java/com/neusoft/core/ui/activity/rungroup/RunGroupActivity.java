/*
 * Hosts RunGroupFragment in the container under the title "跑团"; all of the screen's content comes
 * from the fragment.
 */
package com.neusoft.core.ui.activity.rungroup;

import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.rungroup.RunGroupFragment;

/**
 * 跑团: 放 RunGroupFragment
 */
public class RunGroupActivity extends BaseActivity {

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_rungroup_container);
	}

	@Override
	protected void initView() {
		initTitle("跑团");
	}

	@Override
	protected void initData(Bundle savedInstance) {
		// The fragment is created in initData and placed in the container view.
		instantiateFrament(R.id.fragment_container, new RunGroupFragment());
	}
}
