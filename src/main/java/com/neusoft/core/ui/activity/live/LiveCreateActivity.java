/*
 * Names and creates a live room when the title's right action ("创建") is pressed. A blank name is
 * rejected locally. A created room finishes the screen with RESULT_OK. Any other answer shows a
 * failure toast and keeps the screen open.
 */
package com.neusoft.core.ui.activity.live;

import android.os.Bundle;
import android.widget.EditText;

import com.neusoft.R;
import com.neusoft.core.entity.request.live.ClubCreateRequest;
import com.neusoft.core.http.ex.HttpClubApi;
import com.neusoft.core.http.json.club.ClubCreateResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;

/**
 * 创建直播间: a name and the title's create action. A created room ends the screen with RESULT_OK,
 * so the list reloads.
 */
public class LiveCreateActivity extends BaseActivity {

	private EditText edtName;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_live_create);
	}

	@Override
	protected void initView() {
		initTitle("创建直播间", "创建");
		edtName = (EditText) findViewById(R.id.edt_live_name);
	}

	@Override
	protected void initData(Bundle savedInstance) {

	}

	@Override
	protected void onRightActionPressed() {
		super.onRightActionPressed();
		// Trimming makes a name made only of spaces count as empty.
		String name = edtName.getText().toString().trim();
		if (name.length() == 0) {
			showToast("请输入直播间名称");
			return;
		}
		ClubCreateRequest request = new ClubCreateRequest();
		request.setName(name);
		// The room is created through the club API as a ClubCreateRequest that carries only the
		// name.
		new HttpClubApi(this).createClub(request, true, new HttpResponeListener<ClubCreateResp>() {

			@Override
			public void responeData(ClubCreateResp t) {
				// A null answer is treated the same as a non-zero status, that is, as failure.
				if (t != null && t.getStatus() == 0) {
					showToast("创建直播间成功");
					setResult(RESULT_OK);
					finish();
				} else {
					showToast("创建直播间失败");
				}
			}
		});
	}
}
