/*
 * Shows an activity's detail from the fragment arguments: name, date range, type and state, and,
 * when there is a main URL, a WebFragment for it in a child container. Subclasses only supply the
 * type name and create instances through withDetail, which stores the ActDetailResp as a
 * Serializable argument.
 */
package com.neusoft.core.ui.fragment.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.more.ActDetailResp;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.fragment.common.WebFragment;
import com.neusoft.core.utils.DateUtil;

/**
 * 活动详情内容：活动名、时间、类型与状态，下面是活动主页 (mainUrl)。The detail comes in the
 * arguments; CpActDetailPersonFragment and CpActDetailTeamFragment give the type name.
 */
public abstract class CpActDetailFragment extends BaseFragment {

	private static final String ARG_DETAIL = "act_detail";
	/** indexed by ActDetailResp.getActivityStateType() */
	private static final String[] STATES = { "未开始", "进行中", "已结束" };

	/**
	 * Generic so each subclass's newInstance gets its own type back without a cast.
	 */
	protected static <T extends CpActDetailFragment> T withDetail(T fragment, ActDetailResp detail) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ARG_DETAIL, detail);
		fragment.setArguments(bundle);
		return fragment;
	}

	/** 类型名, e.g. "个人活动" */
	protected abstract String getTypeName();

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_cp_act_detail);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Both dates are shown as yyyy.MM.dd joined by " - "; the state line is the type name, two
		// spaces and the state word, e.g. "个人活动  进行中" for state type 1.
		ActDetailResp detail = (ActDetailResp) getArguments().getSerializable(ARG_DETAIL);
		((TextView) findViewById(R.id.txt_act_name)).setText(detail.getActivityName());
		((TextView) findViewById(R.id.txt_act_time)).setText(
				DateUtil.formatDate(detail.getStartTime(), "yyyy.MM.dd") + " - "
						+ DateUtil.formatDate(detail.getEndTime(), "yyyy.MM.dd"));
		((TextView) findViewById(R.id.txt_act_state)).setText(
				getTypeName() + "  " + STATES[detail.getActivityStateType()]);
		// Without a main URL the container stays empty; the web page goes in through the child
		// fragment manager.
		if (!TextUtils.isEmpty(detail.getMainUrl())) {
			instantiateFrament(R.id.fragment_container, WebFragment.newInstance(detail.getMainUrl()));
		}
	}
}
