/*
 * Shows one activity's detail screen. initData reads the id from the intent, and requestData
 * fetches the detail from the server and puts a person or team fragment into the container
 * depending on the PK flag. The fetched response is kept in mEventDetail, which the share, intro
 * and manage buttons all read; until a successful response arrives, each of those buttons does
 * nothing. Sharing builds a web-page share with formatted start and end dates, intro opens
 * ActIntroActivity in web-only mode, and manage passes the detail as JSON to CpActManageActivity.
 */
package com.neusoft.core.ui.activity.act;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.entity.more.ActDetailResp;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpRunGroupApi;
import com.neusoft.core.ui.activity.common.ShareCommonActivity;
import com.neusoft.core.ui.activity.company.CpActManageActivity;
import com.neusoft.core.ui.fragment.company.CpActDetailFragment;
import com.neusoft.core.ui.fragment.company.CpActDetailPersonFragment;
import com.neusoft.core.ui.fragment.company.CpActDetailTeamFragment;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.ShareWebpageUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

public class ActDetailActivity extends ShareCommonActivity {

	/**
	 * Set only after a successful detail response; while it is null, the share, intro and manage
	 * actions return early.
	 */
	private ActDetailResp mEventDetail;
	private long actId;
	/**
	 * Holds whichever detail fragment was built for the last successful response, person or team.
	 */
	private CpActDetailFragment mActDetailFg;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_act_detail);
	}

	@Override
	protected void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_share).setOnClickListener(this);
		findViewById(R.id.img_intro).setOnClickListener(this);
		findViewById(R.id.img_manage).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {

		// Defaults to 0 when the extra is absent, and that 0 is still sent to the server as the
		// id.
		actId = getIntent().getLongExtra("intent_cp_act_id", 0);

		requestData();

	}

	@Override
	public void onClick(View v) {
		// Lets the base class handle the click before this class dispatches on the view id.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.img_back) {
			finish();
		} else if (id == R.id.img_share) {
			actShareAction();
		} else if (id == R.id.img_intro) {
			actIntroAction();
		} else if (id == R.id.img_manage) {
			actManageAction();
		}
	}

	/**
	 * 获取详情数据
	 */
	private void requestData() {
		HttpRequestListener<ActDetailResp> listener = new HttpRequestListener<ActDetailResp>(
				ActDetailResp.class) {

			@Override
			public void onStart() {
				super.onStart();
				showLoading(mContext);
			}

			@Override
			public void onResponse(ActDetailResp response) {
				// Only a non-null response with status 0 is used; any other result leaves the
				// container empty and mEventDetail null.
				if (response != null && response.getStatus() == 0) {
					// Stops if the context field is null by the time the response arrives, before
					// any state is touched.
					if (mContext == null) {
						return;
					}
					try {
						mEventDetail = response;
						// Called on the response before either fragment is built from it, so both
						// fragments receive the object after this call.
						mEventDetail.initActivityStateType();

						// An isPK of 0 picks the person fragment; any other value, such as 1,
						// picks the team fragment.
						if (mEventDetail.getIsPK() == 0) {
							mActDetailFg = CpActDetailPersonFragment
									.newInstance(response);
						} else {
							mActDetailFg = CpActDetailTeamFragment
									.newInstance(response);
						}

						// commitAllowingStateLoss lets the replace go through even if the activity
						// state was already saved when the network callback fires, where commit
						// would throw.
						getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.fragment_container, mActDetailFg)
								.commitAllowingStateLoss();
					} catch (Exception e) {
						// Any exception while building or committing the fragment is printed and
						// otherwise dropped, leaving the container as it was.
						e.printStackTrace();
					}
				}
			}
		};
		HttpRunGroupApi.getEventDetail(actId, listener);

	}

	/**
	 * 分享
	 */
	private void actShareAction() {
		if (mEventDetail == null) {
			return;
		}
		String url = mEventDetail.getUrl();
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		String title = mEventDetail.getActivityName() + "活动";
		// The share text has two lines, holding the start and end dates, each formatted with the
		// year-month-day pattern.
		String contentStr = "开始时间:"
				+ DateUtil.formatDate(mEventDetail.getStartTime(),
						"yyyy年MM月dd日") + "\n结束时间:"
				+ DateUtil.formatDate(mEventDetail.getEndTime(), "yyyy年MM月dd日");
		String imgUrl = ImageUrlUtil.getTopActivityImg(
				mEventDetail.getActivityId(), mEventDetail.getAvatarVersion());
		ShareWebpageUtil.showDialogToShareWeb(this, url, title, contentStr,
				imgUrl);
	}

	/**
	 * 活动介绍
	 */
	private void actIntroAction() {
		if (mEventDetail == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// Flag 1 tells ActIntroActivity to show only the page, without its sign-up bar.
		bundle.putInt(ActIntroActivity.INTENT_ONLY_WEB, 1);
		bundle.putString(ActIntroActivity.INTENT_URL, mEventDetail.getUrl());
		startActivity(this, ActIntroActivity.class, bundle);
	}

	/**
	 * 活动管理
	 */
	private void actManageAction() {
		if (mEventDetail == null) {
			return;
		}
		// The detail goes over as a Gson JSON string under event_detail, together with
		// intent_act_type 1.
		String eventDetailJson = new Gson().toJson(mEventDetail);
		Bundle bundle = new Bundle();
		bundle.putString("event_detail", eventDetailJson);
		bundle.putInt("intent_act_type", 1);
		startActivity(mContext, CpActManageActivity.class, bundle);
	}

}
