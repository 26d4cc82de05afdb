/*
 * Shows the activity detail labelled as a personal activity; newInstance stores the detail in the
 * arguments through withDetail.
 */
package com.neusoft.core.ui.fragment.company;

import com.neusoft.core.entity.more.ActDetailResp;

/**
 * 个人活动详情 (isPK 0)
 */
public class CpActDetailPersonFragment extends CpActDetailFragment {

	public static CpActDetailPersonFragment newInstance(ActDetailResp detail) {
		return withDetail(new CpActDetailPersonFragment(), detail);
	}

	@Override
	protected String getTypeName() {
		return "个人活动";
	}
}
