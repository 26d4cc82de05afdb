/*
 * Shows a newer-style activity detail page in a WebFragment loaded from main_url, with header
 * buttons for back, close, share, intro and manage. All activity data (share url, name, dates,
 * version, id) comes from intent extras read once in initData, so nothing is fetched when the
 * screen opens. Back, from both the hardware key and the header, goes to the WebFragment rather
 * than closing the screen, so only the close button finishes it directly. Manage is the one action
 * that calls the server: it fetches the full detail before opening CpActManageActivity.
 */
package com.neusoft.core.ui.activity.act;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.entity.more.ActDetailResp;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpRunGroupApi;
import com.neusoft.core.ui.activity.common.ShareCommonActivity;
import com.neusoft.core.ui.activity.company.CpActManageActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.ShareWebpageUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

public class NewWebActDetailActivity extends ShareCommonActivity {

	/**
	 * The share and intro url, taken from the url extra; the page actually shown is mainUrl.
	 */
	private String url;
	private String mainUrl;

	private long actId;
	private String actName;
	/**
	 * Start and end times are passed straight to DateUtil for the share text.
	 */
	private long actStartTime;
	private long actEndTime;
	private int actVersion;

	private WebFragment webFg;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_new_web_act_detail);
	}

	@Override
	protected void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_close).setOnClickListener(this);
		findViewById(R.id.img_share).setOnClickListener(this);
		findViewById(R.id.img_intro).setOnClickListener(this);
		findViewById(R.id.img_manage).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {

		url = getIntent().getStringExtra(NewWebActIntroActivity.INTENT_URL);
		mainUrl = getIntent().getStringExtra("main_url");
		// Missing extras fall back to 0 or null; an actId of 0 would still be used for the image
		// url and the manage request.
		actId = getIntent().getLongExtra("intent_cp_act_id", 0);
		actVersion = getIntent().getIntExtra("actVersion", 0);
		actName = getIntent().getStringExtra("actName");
		actStartTime = getIntent().getLongExtra("act_start_time", 0);
		actEndTime = getIntent().getLongExtra("act_end_time", 0);

		webFg = WebFragment.newInstance(mainUrl);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fragment_container, webFg);
		transaction.commit();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.img_back) {
			// Header back goes to the WebFragment, the same as the hardware back key.
			webFg.onBackPressed();
		} else if (id == R.id.img_close) {
			finish();
		} else if (id == R.id.img_share) {
			actShareAction();
		} else if (id == R.id.img_intro) {
			actIntroAction();
		} else if (id == R.id.img_manage) {
			actManageAction();
		}
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so the back key never finishes the activity directly; the close
		// button does that.
		webFg.onBackPressed();
	}

	/**
	 * 分享
	 */
	private void actShareAction() {
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		String title = actName + "活动";
		String contentStr = "开始时间:"
				+ DateUtil.formatDate(actStartTime, "yyyy年MM月dd日") + "\n结束时间:"
				+ DateUtil.formatDate(actEndTime, "yyyy年MM月dd日");
		// The image url is derived from the id and version alone.
		String imgUrl = ImageUrlUtil.getTopActivityImg(actId, actVersion);
		ShareWebpageUtil.showDialogToShareWeb(this, url, title, contentStr,
				imgUrl);
	}

	/**
	 * 活动介绍
	 */
	private void actIntroAction() {
		Bundle bundle = new Bundle();
		bundle.putInt(NewWebActIntroActivity.INTENT_ONLY_WEB, 1);
		bundle.putString(NewWebActIntroActivity.INTENT_URL, url);
		startActivity(this, NewWebActIntroActivity.class, bundle);

	}

	/**
	 * 活动管理
	 */
	private void actManageAction() {
		// The detail is fetched again on each tap, then serialized with Gson under event_detail,
		// together with intent_act_type 1.
		HttpRequestListener<ActDetailResp> listener = new HttpRequestListener<ActDetailResp>(
				ActDetailResp.class) {

			@Override
			public void onStart() {
				super.onStart();
				showLoading(mContext);
			}

			@Override
			public void onResponse(ActDetailResp response) {
				// A null or non-zero-status response opens nothing.
				if (response != null && response.getStatus() == 0) {
					if (mContext == null) {
						return;
					}
					String eventDetailJson = new Gson().toJson(response);
					Bundle bundle = new Bundle();
					bundle.putString("event_detail", eventDetailJson);
					bundle.putInt("intent_act_type", 1);
					startActivity(mContext, CpActManageActivity.class, bundle);
				}
			}
		};
		HttpRunGroupApi.getEventDetail(actId, listener);

	}

}
