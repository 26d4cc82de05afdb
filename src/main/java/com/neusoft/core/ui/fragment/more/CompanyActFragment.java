/*
 * Lists the recommended activities whose activityType is anything but 1, the complement of
 * OfficialActFragment.
 */
package com.neusoft.core.ui.fragment.more;

import com.neusoft.core.entity.more.AllTopActs;

/**
 * 企业活动：推荐活动中 activityType 不为 1 的（打开 CpActDetailActivity 的那些）。
 */
public class CompanyActFragment extends MyRecomActivitiesFragment {

	@Override
	protected boolean accept(AllTopActs.AllActList item) {
		return item.getActivityType() != 1;
	}
}
