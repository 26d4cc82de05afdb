/*
 * On each resume, after the base class runs, exchanges any pending WeChat auth code held in
 * WXEntryActivity.code and then clears it so the same code is used only once.
 */
package com.neusoft.core.ui.fragment.home;

import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.werun.ecnu.wxapi.WXEntryActivity;

/**
 * 首页帐号绑定
 * 
 */
public class HomeAccountBindFragment extends HomeAccountBindBaseFragment {

	@Override
	public void onResume() {
		super.onResume();

		if (!ObjectUtil.isNullOrEmpty(WXEntryActivity.code)) {
			requestAccessToken(WXEntryActivity.code);
			WXEntryActivity.code = null;
		}

	}

}
