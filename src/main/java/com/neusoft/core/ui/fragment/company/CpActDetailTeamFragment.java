/*
 * Shows the activity detail labelled as a team PK activity; newInstance stores the detail in the
 * arguments through withDetail.
 */
package com.neusoft.core.ui.fragment.company;

import com.neusoft.core.entity.more.ActDetailResp;

/**
 * 团队 PK 活动详情 (isPK 不为 0)
 */
public class CpActDetailTeamFragment extends CpActDetailFragment {

	public static CpActDetailTeamFragment newInstance(ActDetailResp detail) {
		return withDetail(new CpActDetailTeamFragment(), detail);
	}

	@Override
	protected String getTypeName() {
		return "团队PK活动";
	}
}
