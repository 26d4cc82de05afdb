package com.neusoft.core.ui.adapter.live;

import android.content.Context;

import com.neusoft.core.http.json.live.ClubMember;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.live.LiveMemberHolder;

/**
 * 直播间成员列表 (the sliding list beside the room map). init gives the room, so a row of a member
 * who is live can open that member's live.
 */
public class LiveMemberAdapter extends CommonAdapter<ClubMember> {

	private long clubId;
	/** 0 直播间, 1 全明星 */
	private int type;
	private String clubName;

	public LiveMemberAdapter(Context context) {
		super(context, LiveMemberHolder.class);
	}

	/**
	 * 设置所在直播间
	 */
	public void init(long clubId, int type, String clubName) {
		this.clubId = clubId;
		this.type = type;
		this.clubName = clubName;
	}

	public long getClubId() {
		return clubId;
	}

	public int getType() {
		return type;
	}

	public String getClubName() {
		return clubName;
	}
}
