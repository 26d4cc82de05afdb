/*
 * Builds one list of medal ids with the displayed ones first and turns each into an icon URL for a
 * grid. On the own space the user can tick medals and save them. Grid positions match mMedalIds
 * one to one. initData relies on this to check the displayed medals, and onRightActionPressed
 * relies on it to map ticked positions back to ids.
 */
package com.neusoft.core.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.AbsListView;
import android.widget.GridView;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.user.MedalViewHolder;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章：列出用户的勋章，展示中的在前。Extras from GzoneActivity: self, display_ids and
 * undisplay_ids (full ids joined by ","; the first 6 characters name the icon), null (the only
 * displayed medal is the empty placeholder). On the own space the displayed ones are checked and
 * can be changed; saving reports result code 15 with display_m, the chosen 6-character ids joined
 * by ",".
 */
public class UserMedalActivity extends BaseActivity {

	/** 展示勋章改变后的返回码 */
	private static final int RESULT_MEDAL_CHANGED = 15;
	private GridView gvMedal;
	/**
	 * Only ids of at least 6 characters are kept, so every substring(0, 6) below has enough
	 * characters.
	 */
	private List<String> mMedalIds = new ArrayList<String>();

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_medal);
	}

	@Override
	protected void initView() {
		gvMedal = (GridView) findViewById(R.id.gv_medal);
		if (getIntent().getBooleanExtra("self", false)) {
			initTitle(getString(R.string.track_medal_title), getString(R.string.track_save));
			// On another user's space no choice mode is set, so the setItemChecked calls in
			// initData tick nothing.
			gvMedal.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		} else {
			initTitle(getString(R.string.track_medal_title));
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (!getIntent().getBooleanExtra("null", false)) {
			addIds(getIntent().getStringExtra("display_ids"));
		}
		// Taken before the undisplayed ids are appended, so exactly the first displayCount
		// positions get checked.
		int displayCount = mMedalIds.size();
		addIds(getIntent().getStringExtra("undisplay_ids"));
		List<String> urls = new ArrayList<String>();
		for (String id : mMedalIds) {
			// Icon source is 0 when the id contains GY, else 1 when it contains HL, else 2. An id
			// containing both counts as 0.
			int from = id.contains("GY") ? 0 : (id.contains("HL") ? 1 : 2);
			urls.add(AppUtil.isGbzy() ? ImageUrlUtil.getMedalIconUrl(from, id.substring(0, 6))
					: ImageUrlUtil.getMedalIconUrlW(from, id.substring(0, 6)));
		}
		CommonAdapter<String> adapter = new CommonAdapter<String>(this, MedalViewHolder.class);
		adapter.setData(urls);
		gvMedal.setAdapter(adapter);
		for (int i = 0; i < displayCount; i++) {
			gvMedal.setItemChecked(i, true);
		}
	}

	private void addIds(String ids) {
		if (ids == null) {
			return;
		}
		for (String id : ids.split(",")) {
			if (id.length() >= 6) {
				mMedalIds.add(id);
			}
		}
	}

	@Override
	protected void onRightActionPressed() {
		StringBuilder fullIds = new StringBuilder();
		final StringBuilder shortIds = new StringBuilder();
		SparseBooleanArray checked = gvMedal.getCheckedItemPositions();
		for (int i = 0; i < mMedalIds.size(); i++) {
			if (checked.get(i)) {
				// The request gets full ids, each followed by a comma, so two ticks give
				// "id1,id2,". The result gets 6-character ids with no trailing comma.
				fullIds.append(mMedalIds.get(i)).append(",");
				shortIds.append(shortIds.length() == 0 ? "" : ",").append(mMedalIds.get(i).substring(0, 6));
			}
		}
		// Saving with nothing ticked is refused with a toast.
		if (shortIds.length() == 0) {
			showToast(getString(R.string.track_medal_none));
			return;
		}
		new HttpUserApi(this).changeMedalOrder(fullIds.toString(), true, new HttpResponeListener<CommonResp>() {
			@Override
			public void responeData(CommonResp t) {
				if (t != null && t.getStatus() == 0) {
					setResult(RESULT_MEDAL_CHANGED, new Intent().putExtra("display_m", shortIds.toString()));
					finish();
				}
			}
		});
	}
}
