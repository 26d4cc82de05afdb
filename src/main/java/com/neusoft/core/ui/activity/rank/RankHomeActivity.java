/*
 * Shows today's rank and total mileage from the cached home info, with no network request; a
 * missing cache or a rank of 0 shows a placeholder line instead.
 */
package com.neusoft.core.ui.activity.rank;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.request.home.HomeUserResp;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.home.HomeUtil;

/**
 * 排行（首页“排行”）：当日排行与累计跑量，取自首页信息缓存（HomeUtil）。
 */
public class RankHomeActivity extends BaseActivity {

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_info);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initTitle("排行");
		HomeUserResp resp = HomeUtil.getHomeInfoCache();
		TextView txtInfo = (TextView) findViewById(R.id.txt_info);
		// A rank of 0 counts as "no rank today", the same as a missing cache.
		if (resp == null || resp.dayRank == 0) {
			txtInfo.setText("今日暂无排行");
		} else {
			// Mileage is in metres, shown in km.
			txtInfo.setText("今日排行 第" + resp.dayRank + "名\n累计跑量 "
					+ DecimalUtil.format2decimal(resp.sumMileage / 1000) + "公里");
		}
	}
}
