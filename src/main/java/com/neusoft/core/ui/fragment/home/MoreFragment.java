/*
 * Serves as the discovery tab: a list of entries that each open another activity, plus two badges.
 * On each resume it asks the server for the live count and, when isGbzy is true, reads the cached
 * home info to decide whether to show a new-activity dot. The first entry depends on the build.
 * With isGbzy it clears the dot, saves the cleared flag to the cache, asks HomeTabActivity to
 * recheck, and opens ActActivity; otherwise it opens RunGroupActivity. refreshUI reloads only the
 * live count.
 */
package com.neusoft.core.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.more.LiveNum;
import com.neusoft.core.entity.request.home.HomeUserResp;
import com.neusoft.core.http.ex.HttpActivityApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.home.HomeTabActivity;
import com.neusoft.core.ui.activity.live.LiveListActivity;
import com.neusoft.core.ui.activity.more.ActActivity;
import com.neusoft.core.ui.activity.more.EventsActivity;
import com.neusoft.core.ui.activity.more.RunFriendsActivity;
import com.neusoft.core.ui.activity.qrcode.MipcaActivityCapture;
import com.neusoft.core.ui.activity.route.RouteListActivity;
import com.neusoft.core.ui.activity.rungroup.RunGroupActivity;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.home.HomeUtil;

/** 
 * 发现
 */
public class MoreFragment extends BaseFragment {

	private TextView txtTitleName;
	private TextView txtHasLive;
	private TextView txtDisName;
	private ImageView imgHasNew;
	/**
	 * Cached home info, read in onResume when isGbzy is true; hideNotice edits it and saves it
	 * back.
	 */
	private HomeUserResp resp;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_tab_more);
	}

	@Override
	protected void initView() {
		findViewById(R.id.txt_activities).setOnClickListener(this);
		findViewById(R.id.txt_way).setOnClickListener(this);
		findViewById(R.id.txt_live).setOnClickListener(this);
		findViewById(R.id.txt_competition).setOnClickListener(this);
		findViewById(R.id.txt_scan).setOnClickListener(this);
		findViewById(R.id.txt_run_friends).setOnClickListener(this);
		findViewById(R.id.txt_me).setOnClickListener(this);
		findViewById(R.id.btn_title_back).setVisibility(View.GONE);
		txtTitleName = (TextView)findViewById(R.id.txt_title_name);
		txtHasLive = (TextView) findViewById(R.id.txt_has_live);
		txtDisName = (TextView) findViewById(R.id.txt_dis_name);
		imgHasNew = (ImageView)findViewById(R.id.img_has_new);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		txtTitleName.setText("发现");
		// The label follows the same flag that decides which screen the first entry opens.
		txtDisName.setText(AppUtil.isGbzy() ? "活动" : "跑团");
	}

	@Override
	public void onResume() {
		super.onResume();
		requestLiveNum();
		if (AppUtil.isGbzy()){
			resp = HomeUtil.getHomeInfoCache();
			if (null != resp)
				imgHasNew.setVisibility(resp.hasNewTopAct == 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	/**
	 * 请求直播数量
	 */
	private void requestLiveNum() {
		new HttpActivityApi(getActivity()).getLiveNumber(new HttpResponeListener<LiveNum>() {
			@Override
			public void responeData(LiveNum t) {
				if (t != null && t.getStatus() == 0) {
					// The badge shows only for a positive count: 3 shows it with that number,
					// while 0 hides it even though the text is still set. A null reply or a
					// non-zero status leaves the badge unchanged.
					txtHasLive.setVisibility(t.getLiveNum() > 0 ? View.VISIBLE : View.INVISIBLE);
					txtHasLive.setText(t.getLiveNum() + "人直播中");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_activities:
				if (AppUtil.isGbzy()){
					hideNotice();
					getActivity().startActivity(new Intent(getActivity(), ActActivity.class));
				}else
					getActivity().startActivity(new Intent(getActivity(), RunGroupActivity.class));
				break;
			case R.id.txt_way:
				getActivity().startActivity(new Intent(getActivity(), RouteListActivity.class));
				break;
			case R.id.txt_live:
				getActivity().startActivity(new Intent(getActivity(), LiveListActivity.class));
				break;
			case R.id.txt_competition:  //赛事
				getActivity().startActivity(new Intent(getActivity(), EventsActivity.class));
				break;
			case R.id.txt_scan:
				getActivity().startActivity(new Intent(getActivity(), MipcaActivityCapture.class));
				break;
			case R.id.txt_run_friends:
				getActivity().startActivity(new Intent(getActivity(), RunFriendsActivity.class));
				break;
			case R.id.txt_me:
				getActivity().startActivity(new Intent(getActivity(), GzoneActivity.class));
				break;
		}
	}

	private void hideNotice(){
		// Acts only while the dot is visible. It zeroes hasNewTopAct in the cached response and
		// saves it, so the next onResume keeps the dot hidden. The cast requires the host activity
		// to be a HomeTabActivity.
		if (imgHasNew.getVisibility() == View.VISIBLE){
			imgHasNew.setVisibility(View.INVISIBLE);
			resp.hasNewTopAct = 0;
			HomeUtil.saveHomeInfoCache(resp);
			((HomeTabActivity)getActivity()).checkHasActivities();
		}
	}

	/**
	 * Refreshes only the live badge; the new-activity dot is updated only in onResume and
	 * hideNotice.
	 */
	public void refreshUI(){
		requestLiveNum();
	}
}
