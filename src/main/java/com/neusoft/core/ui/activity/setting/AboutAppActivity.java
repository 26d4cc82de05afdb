/*
 * Shows the app introduction in a WebFragment by filling the URL, title and share-text fields
 * inherited from RunthAdvActivity. The URL arrives as the "aboutIntroUrl" extra set by
 * HomeSettingsActivity, and the texts switch on AppUtil.isGbzy().
 */
package com.neusoft.core.ui.activity.setting;

import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.ui.activity.more.RunthAdvActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 「关于微跑」
 * 
 */
public class AboutAppActivity extends RunthAdvActivity {

	@Override
	protected void initData(Bundle savedInstance) {
		mUrl = getIntent().getStringExtra("aboutIntroUrl");
		mTitle = AppUtil.isGbzy() ? "戈壁之眼-功能简介" : "微跑-功能简介";
		mAdvContent = "跑步爱好者的app,方便的记录、分析与分享";

		mWebFragment = WebFragment.newInstance(mUrl);
		instantiateFrament(R.id.fragment_container, mWebFragment);
		initTitle(AppUtil.isGbzy() ? "关于戈壁之眼" : getResources().getString(R.string.setting_about_app), R.drawable.icon_gzone_share);
	}

	@Override
	protected String getShareIconUrl() {
		// The share icon is the signed-in user's head image, built from the user id and image
		// version.
		return ImageUrlUtil.getUserHeadUrl(UserUtil.getUserId(), UserUtil.getUserImgVersion());

	}

}
