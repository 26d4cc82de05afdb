/*
 * Links five event tiles to web pages. Each click picks a title and an address by view id, opens
 * them in the event web screen, then clears both fields.
 */
package com.neusoft.core.ui.activity.more;

import android.os.Bundle;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.utils.ObjectUtil;

public class EventsActivity extends BaseActivity {

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_events);
	}

	@Override
	protected void initView() {
		// The activity itself is the click listener for all five tiles, and onClick tells them
		// apart by id.
		findViewById(R.id.events_apply).setOnClickListener(this);
		findViewById(R.id.events_grade).setOnClickListener(this);
		findViewById(R.id.events_certificate).setOnClickListener(this);
		findViewById(R.id.events_live).setOnClickListener(this);
		findViewById(R.id.events_story).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("赛事");
	}

	private String title;
	private String url;
	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if(id == R.id.events_apply){// 赛事报名
			title = "赛事报名";
			url = "http://www.geexek.com/enroll/phone/applySquare.html";
		}else if(id == R.id.events_grade){// 赛事成绩
			title = "赛事成绩";
			url = "http://www.geexek.com/race/cmptWXSquare.html";
		}else if(id == R.id.events_certificate){// 赛事证书
			title = "赛事证书";
			url = "http://www.geexek.com/wxcert";
		}else if(id == R.id.events_live){// 赛事直播
			title = "赛事直播";
			url = "http://www.coolrun.cn/vdeyes/competitionList.html";
		}else if(id == R.id.events_story){//赛事故事
			title = "赛事故事";
			url = "http://www.geexek.com/enroll/wx/views/article/index.html";
		}
		// A click on a view that matches none of the branches leaves title and url empty (null
		// before the first launch, empty after one), so the check below skips the launch.
		Bundle bundle = new Bundle();
		bundle.putString("intent_web_title", title);
		bundle.putString("intent_web_url", url);
		if (!ObjectUtil.isNullOrEmpty(title) && !ObjectUtil.isNullOrEmpty(url)) {
			startActivity(mContext, EventsWebActivity.class, bundle);
			// Both fields are cleared after the launch so that a later unmatched click cannot
			// reopen the previous page.
			title = "";
    		url = "";
		}
	}
	
}
