/*
 * Narrows the parent's recommended-activity list to entries whose activityType equals 1; paging
 * and taps are inherited.
 */
package com.neusoft.core.ui.fragment.more;

import com.neusoft.core.entity.more.AllTopActs;

/**
 * 官方活动：推荐活动中 activityType 为 1 的。
 */
public class OfficialActFragment extends MyRecomActivitiesFragment {

	@Override
	protected boolean accept(AllTopActs.AllActList item) {
		return item.getActivityType() == 1;
	}
}
