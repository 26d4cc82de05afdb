/*
 * Renames the live room whose id comes in "liveStudioId" and opens that room's member list. Saving
 * trims the name, rejects an empty one and sends a ClubEditRequest with the id and the name.
 * Success returns LiveMapAbsActivity.LIVE_CHANGE_RESULT_SETTINGS with "newName". A failure shows a
 * toast and keeps the screen. The member list gets the same id under "clubId".
 */
package com.neusoft.core.ui.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.ex.HttpClubApi;
import com.neusoft.core.http.json.club.ClubEditRequest;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.live.room.LiveMapAbsActivity;

/**
 * 直播间设置 for the room given as "liveStudioId": rename the room (the title's save action) and
 * open its member list. A rename that the server takes ends the screen with
 * LiveMapAbsActivity.LIVE_CHANGE_RESULT_SETTINGS and the new name as "newName".
 */
public class LiveSettingsActivity extends BaseActivity {

	private EditText edtName;
	/**
	 * Set in initData, and 0 when the extra is missing. It is used unchanged by both the rename
	 * and the member-list link.
	 */
	private long liveStudioId;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_live_settings);
	}

	@Override
	protected void initView() {
		initTitle("直播间设置", "保存");
		edtName = (EditText) findViewById(R.id.edt_live_name);
		findViewById(R.id.txt_live_all_members).setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		liveStudioId = getIntent().getLongExtra("liveStudioId", 0);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles every click before the member-list check.
		super.onClick(v);
		if (v.getId() == R.id.txt_live_all_members) {
			Bundle b = new Bundle();
			b.putLong("clubId", liveStudioId);
			startActivity(this, LiveAllMembersActivity.class, b);
		}
	}

	@Override
	protected void onRightActionPressed() {
		super.onRightActionPressed();
		// final so that the callback can return this trimmed name as "newName".
		final String name = edtName.getText().toString().trim();
		if (name.length() == 0) {
			showToast("请输入直播间名称");
			return;
		}
		ClubEditRequest request = new ClubEditRequest();
		request.setClubId(liveStudioId);
		request.setName(name);
		new HttpClubApi(this).editClub(request, new HttpResponeListener<CommonResp>() {

			@Override
			public void responeData(CommonResp t) {
				// A null answer also counts as a failed rename.
				if (t != null && t.getStatus() == 0) {
					showToast("修改成功");
					Intent data = new Intent();
					data.putExtra("newName", name);
					// The result code is LIVE_CHANGE_RESULT_SETTINGS rather than RESULT_OK, and
					// the intent carries the trimmed name that was saved.
					setResult(LiveMapAbsActivity.LIVE_CHANGE_RESULT_SETTINGS, data);
					finish();
				} else {
					showToast("修改失败");
				}
			}
		});
	}
}
