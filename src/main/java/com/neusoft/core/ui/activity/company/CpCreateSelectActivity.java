/*
 * Shows the page for creating a company activity. When the caller supplies "intent_web_url",
 * WebActivity's own setup loads it. Otherwise the URL and title come from the
 * recommended-activities request, and the web fragment is only created once that answer arrives.
 * Back handling depends on whether that fragment exists.
 */
package com.neusoft.core.ui.activity.company;

import android.os.Bundle;
import android.text.TextUtils;

import com.neusoft.R;
import com.neusoft.core.entity.more.AllTopActs;
import com.neusoft.core.http.ex.HttpActivityApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.WebActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;

/**
 * 创建企业活动：显示创建活动的网页。ActFragment hands its page and title as "intent_web_url" and
 * "intent_web_title"; opened without them (EcnuActFragment), the page and title come from the
 * recommended-activities answer (createActUrl, title).
 */
public class CpCreateSelectActivity extends WebActivity {

	@Override
	protected void initData(Bundle savedInstanceState) {
		// A caller-supplied URL skips the request entirely.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("intent_web_url"))) {
			super.initData(savedInstanceState);
			return;
		}
		initTitle("创建活动");
		new HttpActivityApi(this).getAllTopActs(0, 1, new HttpResponeListener<AllTopActs>() {

			@Override
			public void responeData(AllTopActs t) {
				// A null answer, a non-zero status or an empty createActUrl leaves the screen
				// blank under the title 创建活动.
				if (t != null && t.getStatus() == 0 && !TextUtils.isEmpty(t.getCreateActUrl())) {
					mUrl = t.getCreateActUrl();
					mTitle = t.getTitle();
					initTitle(mTitle);
					mWebFragment = WebFragment.newInstance(mUrl);
					instantiateFrament(R.id.fragment_container, mWebFragment);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// mWebFragment stays null until a good answer arrives, so back closes the screen instead
		// of going to WebActivity's handling.
		if (mWebFragment == null) {
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
