/*
 * Shows another user's head, name and city from the intent extras and lets the viewer follow or
 * unfollow them. The button text reflects isFollowing, and a tap sends the opposite state to the
 * server. Only a successful reply flips the flag, relabels the button and sets the changed result.
 */
package com.neusoft.core.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 他人空间的设置：头像、昵称、城市和关注/取消关注。Extras from GzoneActivity: mUserId,
 * isFollow (friendship status: 1 关注, 2 互相关注), isAssistant, version, nick_name, user_city.
 * A change of follow state reports result code 50.
 */
public class GzoneSettingsActivity extends BaseActivity {

	/** 关注关系改变后的返回码 */
	private static final int RESULT_FRIENDSHIP_CHANGED = 50;
	private long mUserId;
	/**
	 * Any isFollow value other than 1 or 2, including a missing one, counts as not following.
	 */
	private boolean isFollowing;
	private TextView btnFollow;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gzone_settings);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.track_gzone_settings));
		Bundle b = getIntent().getExtras();
		mUserId = b.getLong("mUserId");
		int status = b.getInt("isFollow");
		isFollowing = status == 1 || status == 2;
		ImageLoaderUtil.displayHeadDefault(ImageUrlUtil.getUserHeadUrl(mUserId, b.getInt("version")), "",
				(ImageView) findViewById(R.id.img_head));
		((TextView) findViewById(R.id.txt_name)).setText(b.getString("nick_name"));
		((TextView) findViewById(R.id.txt_city)).setText(b.getString("user_city"));
		btnFollow = (TextView) findViewById(R.id.btn_follow);
		// Assistant accounts, with isAssistant 1, get no follow button.
		btnFollow.setVisibility(b.getInt("isAssistant") == 1 ? View.GONE : View.VISIBLE);
		btnFollow.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		showFollow();
	}

	private void showFollow() {
		btnFollow.setText(isFollowing ? R.string.track_unfollow : R.string.track_attention);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_follow) {
			// Sends 0 to unfollow while following, and 1 to follow otherwise.
			new HttpUserApi(this).updateFriendShipW(mUserId, isFollowing ? 0 : 1, true,
					new HttpResponeListener<CommonResp>() {
						@Override
						public void responeData(CommonResp t) {
							if (t != null && t.getStatus() == 0) {
								isFollowing = !isFollowing;
								showFollow();
								// The result is set but the screen stays open. Two successful taps
								// still report a change, even though the state ends where it
								// began.
								setResult(RESULT_FRIENDSHIP_CHANGED);
							}
						}
					});
		}
	}
}
