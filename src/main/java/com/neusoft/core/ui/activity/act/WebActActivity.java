/*
 * Shows an activity in a web page, choosing between an intro page with a sign-up bar and the main
 * page for users who have already joined. initData reads the urls, id, version and join flag from
 * the intent, and appends the user id, app id and stepAvailable=0 to the main url as a query
 * string. Before joining, the title bar gets a share icon whose action shares the intro url.
 * signAct calls the sign-up API and, on success, hides the bar, swaps in the main page, resets the
 * title without the icon and sets RESULT_OK for the caller.
 */
package com.neusoft.core.ui.activity.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.ex.HttpActivityApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.WebActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.ShareWebpageUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.user.UserUtil;

public class WebActActivity extends WebActivity {

	public static final String INTENT_ACT_ID = "intent_act_id";
	public static final String INTENT_JOIN = "intent_join";
	public static final String INTENT_URL2 = "intent_url2";
	public static final String INTENT_ACT_VERSION = "intent_act_version";
	public static final String INTENT_ACT_START_TIME = "act_start_time";
	public static final String INTENT_ACT_END_TIME = "act_end_time";

	private long mActId = 0;
	private String mIntroUrl;
	private int mVersion = 0;
	private boolean isJoin;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_web_act);
	}

	@Override
	protected void initView() {
		findViewById(R.id.btn_sign).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		// The web url and title use WebActivity's intent keys, not the constants declared in this
		// class.
		mUrl = getIntent().getStringExtra("intent_web_url");
		mTitle = getIntent().getStringExtra("intent_web_title");
		mVersion = getIntent().getIntExtra(INTENT_ACT_VERSION, 0);
		mActId = getIntent().getLongExtra(INTENT_ACT_ID, 0);
		isJoin = getIntent().getBooleanExtra(INTENT_JOIN, false);
		mIntroUrl = getIntent().getStringExtra(INTENT_URL2);

		// The query string starts with '?', so e.g. "p.html" becomes
		// "p.html?userId=<id>&appId=<app id>&stepAvailable=0".
		mUrl += ("?userId=" + UserUtil.getUserId() + "&appId=" + URLConst.APPID + "&stepAvailable=" + 0);

		// Only users who have not joined get the share icon on the right of the title bar.
		if (!isJoin) {
			initTitle(mTitle, R.drawable.icon_rungroup_share);
		} else {
			initTitle(mTitle);
		}

		// Members skip the sign-up bar and see the main url with its query string; others see the
		// intro url.
		findViewById(R.id.rel_sign).setVisibility(isJoin ? View.GONE : View.VISIBLE);
		mWebFragment = WebFragment.newInstance(isJoin ? mUrl : mIntroUrl);
		instantiateFrament(R.id.fragment_container, mWebFragment);
	}

	@Override
	public void onBackPressed() {
		// No super call: back goes to the WebFragment instead of finishing the activity.
		mWebFragment.onBackPressed();
	}

	@Override
	protected void onRightActionPressed() {
		String imgUrl = ImageUrlUtil.getTopActivityImg(mActId, mVersion);
		// Start and end times are read from the intent at share time and default to 0 when absent.
		String contentStr = "开始时间:" + DateUtil.formatDate(getIntent().getLongExtra(INTENT_ACT_START_TIME, 0), "yyyy年MM月dd日")
				+ "\n结束时间:" + DateUtil.formatDate(getIntent().getLongExtra(INTENT_ACT_END_TIME, 0), "yyyy年MM月dd日");
		ShareWebpageUtil.showDialogToShareWeb(this, mIntroUrl, mTitle, contentStr, imgUrl);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_sign) {
			signAct();
		}
	}

	private void signAct() {
		// Sends the sign-up request for mActId; the result arrives in the listener below.
		new HttpActivityApi(this).signupActivity(mActId, 0, "", new HttpResponeListener<CommonResp>() {

			@Override
			public void responeData(CommonResp commonResp) {
				if (commonResp != null && commonResp.status == 0) {
					showToast("加入赛事成功");
					// RESULT_OK tells the starting screen that the user joined, while this screen
					// stays open on the main page.
					setResult(RESULT_OK);
					findViewById(R.id.rel_sign).setVisibility(View.GONE);
					mWebFragment = WebFragment.newInstance(mUrl);
					initTitle(mTitle);
					// Replaces the intro fragment in the same container with a new one on mUrl,
					// which already carries the query string.
					instantiateFrament(R.id.fragment_container, mWebFragment);
				} else {
					showToast("加入赛事失败");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
