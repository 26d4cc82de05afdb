/*
 * Shows a running group's detail screen. The group id comes from the intent, and the title starts
 * as a fixed label. The club-detail request replaces that label with the group's name when it
 * answers. Tapping the time-machine entry opens TimeMachineActivity for the same id.
 */
package com.neusoft.core.ui.activity.rungroup.detail;

import android.os.Bundle;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.http.ex.HttpClubApi;
import com.neusoft.core.http.json.club.ClubDetailResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.rungroup.TimeMachineActivity;

/**
 * 跑群详情: 标题为跑群 "intent_rungroup_id" 的名字, 可进入它的时光机
 */
public class RunGroupDetailActivity extends BaseActivity {

	/**
	 * Read from the intent in initData, with 0 when the extra is absent. This value is also the
	 * one passed on to the time machine.
	 */
	private long clubId;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_rungroup_detail);
	}

	@Override
	protected void initView() {
		findViewById(R.id.txt_time_machine).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		clubId = getIntent().getLongExtra("intent_rungroup_id", 0);
		initTitle("跑群详情");
		new HttpClubApi(this).getClubDetail(clubId, "", false, new HttpResponeListener<ClubDetailResp>() {

			@Override
			public void responeData(ClubDetailResp t) {
				// A null reply or a non-zero status leaves the fixed title in place.
				if (t != null && t.getStatus() == 0) {
					initTitle(t.getClubName());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.txt_time_machine) {
			Bundle bundle = new Bundle();
			bundle.putLong("intent_rungroup_id", clubId);
			startActivity(this, TimeMachineActivity.class, bundle);
		}
	}
}
