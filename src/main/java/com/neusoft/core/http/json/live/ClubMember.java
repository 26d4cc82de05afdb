/*
 * Models one live-room member for map display. It keeps the coordinates and update time as
 * received and sorts by the role and recency rule in compareTo.
 */
package com.neusoft.core.http.json.live;

import android.graphics.Bitmap;

/**
 * 直播间成员及其最后位置. 位置由服务端以 WGS-84 下发, 时间为秒.
 * 排序: 直播中(role 0)在前, 其余按更新时间由近到远.
 */
public class ClubMember implements Comparable<ClubMember> {

	private long userId;
	private String nickName;
	/** 头像版本 */
	private int avatarVersion;
	private double latitude;
	private double longitude;
	/** 位置更新时间(秒) */
	private long updateTime;
	/** 0 直播中, 其他为普通成员 */
	private int role;
	/** 地图标记用的圆形头像, 本地生成, 不参与 json */
	private transient Bitmap head;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getAvatarVersion() {
		return avatarVersion;
	}

	public void setAvatarVersion(int avatarVersion) {
		this.avatarVersion = avatarVersion;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public Bitmap getHead() {
		return head;
	}

	public void setHead(Bitmap head) {
		this.head = head;
	}

	@Override
	public int compareTo(ClubMember another) {
		// Only role 0 counts as live, and every other role ranks the same, so role 1 and role 5
		// differ only by time.
		boolean live = role == 0;
		boolean anotherLive = another.role == 0;
		if (live != anotherLive) {
			return live ? -1 : 1;
		}
		// Equal times return 0, so two non-live members updated in the same second tie; two live
		// members are also ordered by time.
		if (updateTime == another.updateTime) {
			return 0;
		}
		// Newer comes first: for times 50 and 10, the member at 50 gets -1. Comparing the values
		// instead of subtracting them keeps large longs from overflowing.
		return updateTime > another.updateTime ? -1 : 1;
	}
}
