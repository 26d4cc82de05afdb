/*
 * Loads the layout that has the sign bar. initData reads the extras and calls showPage with the
 * join state. Not joined shows the intro URL with the sign bar visible; joined shows the main URL
 * with the bar hidden. A successful sign-up calls showPage(true) again and sets RESULT_OK.
 */
package com.neusoft.core.ui.activity.act;

import android.os.Bundle;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.WebActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;
import com.neusoft.core.utils.more.RunthUtil;

/**
 * 网页活动详情（Ecnu 版）：extras "url"（介绍页）、"main_url"（活动主页）、"isJoin"（1 已参加）、
 * "actId"。Not joined: the intro page with the sign bar; joined, or after signing up: the main page.
 */
public class WebActDetailActivity extends WebActivity {

	private String mMainUrl;
	private long mActId;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_act);
	}

	@Override
	protected void initView() {
		// The activity is the listener, so clicks go to onClick below. That method calls
		// super.onClick first.
		findViewById(R.id.btn_sign).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mUrl = getIntent().getStringExtra("url");
		mMainUrl = getIntent().getStringExtra("main_url");
		// Defaults to 0 when the extra is missing.
		mActId = getIntent().getLongExtra("actId", 0);
		initTitle("活动详情");
		showPage(getIntent().getIntExtra("isJoin", 0) == 1);
	}

	private void showPage(boolean joined) {
		findViewById(R.id.rel_sign).setVisibility(joined ? View.GONE : View.VISIBLE);
		// Each call creates a new fragment and places it in the same container. After sign-up, the
		// intro page fragment is replaced by one for the main page.
		mWebFragment = WebFragment.newInstance(joined ? mMainUrl : mUrl);
		instantiateFrament(R.id.fragment_container, mWebFragment);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_sign) {
			RunthUtil.signUpPersonalActivity(this, mActId, new HttpResponeListener<CommonResp>() {

				@Override
				public void responeData(CommonResp resp) {
					// A null response and any status other than 0 both show the failure toast and
					// leave the intro page as it is.
					if (resp != null && resp.getStatus() == 0) {
						showToast("报名成功");
						// Lets the activity that started this one learn that the user signed up.
						setResult(RESULT_OK);
						showPage(true);
					} else {
						showToast("无法报名");
					}
				}
			});
		}
	}
}
