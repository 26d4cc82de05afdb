/*
 * initData reads the URL and title extras, sets the title, and places a WebFragment for that URL
 * in fragment_container. Subclasses replace the layout and initData but keep mWebFragment set,
 * because back presses and activity results are sent to it.
 */
package com.neusoft.core.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.ui.fragment.common.WebFragment;

/**
 * 网页：标题栏加一个 WebFragment。extras "intent_web_url"（地址）、"intent_web_title"（标题）。
 * Back goes to the page first (WebFragment.onBackPressed); results of screens the page starts
 * (QR scan) are handed to the fragment.
 */
public class WebActivity extends BaseActivity {

	protected String mUrl;
	protected String mTitle;
	protected WebFragment mWebFragment;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mUrl = getIntent().getStringExtra("intent_web_url");
		mTitle = getIntent().getStringExtra("intent_web_title");
		initTitle(mTitle);
		mWebFragment = WebFragment.newInstance(mUrl);
		instantiateFrament(R.id.fragment_container, mWebFragment);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so whether the activity closes depends entirely on
		// WebFragment.onBackPressed.
		mWebFragment.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mWebFragment must already exist, which is true once initData has run.
		mWebFragment.onActivityResult(requestCode, resultCode, data);
	}
}
