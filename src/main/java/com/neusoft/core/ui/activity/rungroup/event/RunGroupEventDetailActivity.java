/*
 * Reuses the notice web screen to show a group event. Instead of reading a URL from the intent, it
 * fetches the event detail by id and passes the returned URL and activity name to showWeb.
 */
package com.neusoft.core.ui.activity.rungroup.event;

import android.os.Bundle;

import com.neusoft.core.entity.more.ActDetailResp;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpRunGroupApi;
import com.neusoft.core.ui.activity.rungroup.notice.NoticeWebActivity;

/**
 * 跑群赛事详情: 按 "intent_rungroup_event_id" 取详情, 显示其网页
 */
public class RunGroupEventDetailActivity extends NoticeWebActivity {

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("");
		HttpRunGroupApi.getEventDetail(getActId(), new HttpRequestListener<ActDetailResp>(ActDetailResp.class) {

			@Override
			public void onResponse(ActDetailResp resp) {
				if (resp != null && resp.getStatus() == 0 && resp.getUrl() != null) {
					String url = resp.getUrl();
					if (!url.startsWith("http")) {
						url = "http://" + url;
					}
					showWeb(url, resp.getActivityName());
				}
			}
		});
	}

	protected long getActId() {
		return getIntent().getLongExtra("intent_rungroup_event_id", 0);
	}
}
