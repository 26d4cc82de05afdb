/*
 * Binds one switch to the SETTINGS_MAP_SHOW preference. The switch starts from
 * TrackUtil.isListShowMap, and every change is written straight back.
 */
package com.neusoft.core.ui.activity.user;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.utils.track.TrackUtil;

/**
 * 我的空间设置：动态列表是否显示跑步地图截图 (kept on this device, read by TrackUtil)
 */
public class UserGzoneSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_gzone_settings);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.track_gzone_settings));
		CompoundButton cbMapShow = (CompoundButton) findViewById(R.id.cb_map_show);
		// The state is set before the listener is attached, so this initial value is not written
		// back to the preference.
		cbMapShow.setChecked(TrackUtil.isListShowMap());
		cbMapShow.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Saved at once on every toggle; there is no separate save step.
		AppContext.getPreUtils().put(PrefConst.TrackConst.SETTINGS_MAP_SHOW, isChecked);
	}
}
