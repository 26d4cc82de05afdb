/*
 * Shows this week's distance and the weekly aim on the home page. initData asks HttpHomeApi for
 * the home info and writes both values into the text views when the response has status 0; any
 * other response leaves the text as it was.
 */
package com.neusoft.core.ui.fragment.home;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.request.home.HomeUserResp;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpHomeApi;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.utils.DecimalUtil;

/**
 * 首页“本周”：本周跑量与周目标。HomeFragment calls initData again to reload it.
 */
public class HomeWeekInfoFragment extends BaseFragment {

	private TextView txtWeekKm;
	private TextView txtWeekAim;

	/**
	 * Takes no arguments; the data is fetched anew each time initData runs.
	 */
	public static HomeWeekInfoFragment newInstance() {
		return new HomeWeekInfoFragment();
	}

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_home_week_info);
	}

	@Override
	protected void initView() {
		txtWeekKm = (TextView) findViewById(R.id.txt_week_km);
		txtWeekAim = (TextView) findViewById(R.id.txt_week_aim);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		HttpHomeApi.getHomeInfos(new HttpRequestListener<HomeUserResp>(HomeUserResp.class) {
			@Override
			public void onResponse(HomeUserResp resp) {
				// Only a non-null response with status 0 updates the views.
				if (resp != null && resp.status == 0) {
					// Mileage and aim are in metres, shown in km.
					txtWeekKm.setText(DecimalUtil.format2decimal(resp.tswkMileage / 1000));
					txtWeekAim.setText("周目标 " + DecimalUtil.format1decimal(resp.tswkAim / 1000) + " 公里");
				}
			}
		});
	}
}
