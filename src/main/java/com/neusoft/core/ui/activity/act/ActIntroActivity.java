/*
 * Shows an activity's introduction page in a WebFragment and, unless started in web-only mode, a
 * bottom bar with a sign-up button. initData reads the url and mode from the intent. In sign-up
 * mode it also reads the end time, type and id, and enables the button only while the current time
 * in seconds is before the end time. Tapping the button checks the network and signs up as a team
 * when the type is 3, otherwise as a person. On success it opens ActDetailActivity for the same id
 * and closes itself.
 */
package com.neusoft.core.ui.activity.act;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;
import com.neusoft.core.utils.NetworkUtil;
import com.neusoft.core.utils.more.RunthUtil;
import com.neusoft.library.ui.widget.NeuButton;

public class ActIntroActivity extends BaseActivity {

	public static final String INTENT_ONLY_WEB = "only_web";
	public static final String INTENT_URL = "url";
	public static final String INTENT_NEW_ACT_TYPE = "new_act_type";
	public static final String INTENT_ACT_END_TIME = "act_end_time";

	private LinearLayout linearBottom;
	private NeuButton btnSign;
	private String url;
	private int onlyWeb = 0; // 是否仅仅独立显示url 1表示是， 0表示否，需要显示报名按钮
	private int newActType; // 新活动类型
	private long actEndTime; // 新活动结束时间 单位s
	private long actId; // 活动id

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_act_intro);
	}

	@Override
	protected void initView() {
		// initData uses these views, so they must be looked up before it runs.
		linearBottom = (LinearLayout) findViewById(R.id.linear_bottom);
		btnSign = (NeuButton) findViewById(R.id.btn_sign);
		btnSign.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("活动介绍");
		url = getIntent().getStringExtra(INTENT_URL);
		onlyWeb = getIntent().getIntExtra(INTENT_ONLY_WEB, 0);
		if (onlyWeb == 0) {
			linearBottom.setVisibility(View.VISIBLE);
			// Seconds since the epoch, the same unit as actEndTime.
			long currTime = System.currentTimeMillis() / 1000;
			// With no end-time extra the default is the current second, so the check below is
			// false and the button starts disabled.
			actEndTime = getIntent().getLongExtra(INTENT_ACT_END_TIME,
					currTime);
			// The type defaults to 2 when absent, which leads to personal sign-up.
			newActType = getIntent().getIntExtra(INTENT_NEW_ACT_TYPE, 2);
			// Read only in sign-up mode; in web-only mode actId stays 0.
			actId = getIntent().getLongExtra("intent_cp_act_id", 0);
			// E.g. end 1000 and now 999 enable sign-up; now 1000 or later shows the ended label
			// instead.
			if (currTime < actEndTime) {
				btnSign.setEnabled(true);
				btnSign.setText("报名");
			} else {
				btnSign.setEnabled(false);
				btnSign.setText("活动已结束");
			}
		}

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fragment_container,
				WebFragment.newInstance(url));
		transaction.commit();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_sign) {
			onSignAction();
		}
	}

	/**
	 * 报名事件，原生加入
	 */
	private void onSignAction() {
		// With no network, no request is made and a failure toast is shown.
		if (!NetworkUtil.hasNetwork(this)) {
			showToast("报名失败，请稍后再试");
		} else {
			if (newActType == 3) {
				// 团队报名活动
				RunthUtil.signUpTeamActivity(this, actId,
						signUpActivityListener);
			} else {
				// 个人报名
				RunthUtil.signUpPersonalActivity(this, actId,
						signUpActivityListener);
			}
		}
	}

	/**
	 * 加入比赛活动回调接口
	 */
	private HttpResponeListener<CommonResp> signUpActivityListener = new HttpResponeListener<CommonResp>() {

		@Override
		public void responeData(CommonResp response) {
			// Status 0 is success: the detail screen opens with the same id under intent_cp_act_id
			// and this screen finishes; any other result, including null, only shows a toast.
			if (response != null && response.getStatus() == 0) {
				showToast("报名成功");
				Bundle bundle = new Bundle();
				bundle.putLong("intent_cp_act_id", actId);
				startActivity(ActIntroActivity.this, ActDetailActivity.class,
						bundle);
				finish();
			} else {
				showToast("无法报名");
			}
		}
	};
}
