/*
 * Binds one member in a live room's member list. setData branches on role. Role 0 shows a live tip
 * and a watch button that starts LivePersonActivity through gotoLivePerson. Any other role shows
 * how long ago the member's position was updated and hides the button. The adapter supplies the
 * room type, club id and club name that are passed to the live screen.
 */
package com.neusoft.core.ui.view.holder.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.http.json.live.ClubMember;
import com.neusoft.core.ui.activity.live.room.LivePersonActivity;
import com.neusoft.core.ui.adapter.live.LiveMemberAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 直播间成员列表的一行: 头像, 昵称, 位置更新提示. A member who is live (role 0) gets a button that
 * opens the member's live, with the same extras as a tap on the member's marker.
 */
public class LiveMemberHolder extends ViewHolder<ClubMember> {

	private ImageView imgHead;
	private TextView txtName;
	private TextView txtTip;
	private TextView txtWatch;
	/**
	 * Kept with its concrete type for getType, getClubId and getClubName. It is assigned after
	 * super returns and used only after construction.
	 */
	private LiveMemberAdapter liveAdapter;

	public LiveMemberHolder(Context context, LiveMemberAdapter adapter) {
		super(context, adapter);
		liveAdapter = adapter;
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_live_member);
	}

	@Override
	protected void initViewHolder() {
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtTip = (TextView) findViewById(R.id.txt_live_member_tip);
		txtWatch = (TextView) findViewById(R.id.txt_live_member_watch);
	}

	@Override
	public void setData(int position, final ClubMember data) {
		ImageLoaderUtil.displayHeadDefault(ImageUrlUtil.getUserHeadUrl(data.getUserId(), data.getAvatarVersion()), "",
				imgHead);
		txtName.setText(data.getNickName());
		// Both branches set the button's visibility and its listener, because a reused row would
		// otherwise keep the previous member's button and click target.
		if (data.getRole() == 0) {
			txtTip.setText("直播中...");
			txtWatch.setVisibility(View.VISIBLE);
			txtWatch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoLivePerson(data);
				}
			});
		} else {
			txtTip.setText(getUpdateTip(data.getUpdateTime()));
			txtWatch.setVisibility(View.GONE);
			txtWatch.setOnClickListener(null);
		}
	}

	/**
	 * 看该成员的直播. In the all-star room (type 1) no club id is passed, so the live screen asks
	 * for the all-star path.
	 */
	private void gotoLivePerson(ClubMember cm) {
		Intent intent = new Intent(mContext, LivePersonActivity.class);
		intent.putExtra("resId", cm.getUserId());
		intent.putExtra("resName", cm.getNickName());
		intent.putExtra(LivePersonActivity.LIVE_CLUB_ID, liveAdapter.getType() == 1 ? 0L : liveAdapter.getClubId());
		intent.putExtra(LivePersonActivity.LIVE_RES_VERSION, cm.getAvatarVersion());
		intent.putExtra("clubName", liveAdapter.getClubName());
		mContext.startActivity(intent);
	}

	/**
	 * 位置更新时间提示 (update time in epoch seconds)
	 */
	private String getUpdateTip(long lastTime) {
		// Seconds since the last update, from epoch seconds. The checks are strict: exactly 60 s
		// still counts as just updated. 7200 s is over 3600, so it shows 7200/3600 = 2 hours. 5399
		// s truncates to 1 hour. Anything over seven days gets the fixed text. A future update
		// time makes the value negative and also falls through to just updated.
		long time = System.currentTimeMillis() / 1000 - lastTime;
		if (time > 7 * 24 * 3600) {
			return "N年没有更新啦";
		} else if (time > 24 * 3600) {
			return "更新于" + time / (24 * 3600) + "天前";
		} else if (time > 3600) {
			return "更新于" + time / 3600 + "小时前";
		} else if (time > 60) {
			return "更新于" + time / 60 + "分钟前";
		}
		return "刚刚更新";
	}
}
