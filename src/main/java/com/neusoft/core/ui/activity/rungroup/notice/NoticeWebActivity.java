/*
 * Shows a web page inside an activity. initData takes the URL and title from the intent and passes
 * them to showWeb, which subclasses also call with values they fetch themselves.
 */
package com.neusoft.core.ui.activity.rungroup.notice;

import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;

/**
 * 公告网页: 显示 "intent_web_url", 标题为 "intent_web_title"
 */
public class NoticeWebActivity extends BaseActivity {

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_rungroup_container);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstance) {
		showWeb(getIntent().getStringExtra("intent_web_url"), getIntent().getStringExtra("intent_web_title"));
	}

	/**
	 * Shared entry point for this class and its subclasses, such as the event page, once they have
	 * a URL and a title.
	 */
	protected void showWeb(String url, String title) {
		initTitle(title);
		instantiateFrament(R.id.fragment_container, WebFragment.newInstance(url));
	}
}
