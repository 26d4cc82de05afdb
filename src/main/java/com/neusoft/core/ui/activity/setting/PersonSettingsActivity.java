/*
 * Shows the signed-in user's head image and nickname. The cached values from UserUtil appear at
 * once, and a personal-info request for the same user overwrites them when it succeeds with status
 * 0.
 */
package com.neusoft.core.ui.activity.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.json.UserInfoResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 个人信息: 当前用户的头像与昵称, 打开时向服务器取最新的
 */
public class PersonSettingsActivity extends BaseActivity {

	private ImageView imgHead;
	private TextView txtName;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_person_settings);
	}

	@Override
	protected void initView() {
		initTitle("个人信息");
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
	}

	/**
	 * Uses the views found in initView, so initView must already have run.
	 */
	@Override
	protected void initData(Bundle savedInstance) {
		txtName.setText(UserUtil.getUserNickName());
		UserUtil.displayUserHead(imgHead, UserUtil.getUserId(), UserUtil.getUserImgVersion());
		new HttpUserApi(this).getPersonalInfoById(UserUtil.getUserId(), false, new HttpResponeListener<UserInfoResp>() {

			@Override
			public void responeData(UserInfoResp t) {
				if (t != null && t.getStatus() == 0) {
					txtName.setText(t.getNickName());
					// The head is redrawn with the resource version from the server rather than
					// the cached one, so a newer picture version can be loaded.
					UserUtil.displayUserHead(imgHead, UserUtil.getUserId(), t.getResVersion());
				}
			}
		});
	}
}
