/*
 * Holds the full detail of one library route: ids, name, length, distance from the user, star
 * level, start and end place, four index levels, the creator, counts, a list of runners, wish,
 * owner and public flags, and a type tag. The flags are ints compared against documented values,
 * not booleans. Each RList pairs a runner's user id with an avatar version.
 */
package com.neusoft.core.entity.json.route;

import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 路线库路线详情
 */
public class RouteDetail extends CommonResp {

	private long routeLibId;
	private long routeId;
	private String routeName;
	/** 长度（米） */
	private double length;
	/** 距离我（公里） */
	private double dist;
	private float starLevel;
	/** 起点 */
	private String splace;
	/** 终点 */
	private String eplace;
	/** 绿色指数 */
	private int lsLevel;
	/** 安全指数 */
	private int aqLevel;
	/** 度假指数 */
	private int djLevel;
	/** 私密指数 */
	private int smLevel;
	/** 创建者 */
	private long fUserId;
	/** 创建者头像版本 */
	private int fImgVer;
	/** 跑过的人数 */
	private int runCount;
	/** 相册照片数 */
	private int mRLibsize;
	/** 跑过的人 */
	private List<RList> mRLibList;
	/** 想跑的人数 */
	private int wishCount;
	/** 1: 我想跑 */
	private int isWishRun;
	/** 1: 我创建的 */
	private int isOwner;
	/** 0: 公开 */
	private int isPublic;
	/** 路线类型, 从 1 开始 */
	private int tag;

	public long getRouteLibId() {
		return routeLibId;
	}

	public void setRouteLibId(long routeLibId) {
		this.routeLibId = routeLibId;
	}

	public long getRouteId() {
		return routeId;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	/**
	 * Meters, while dist is kilometers, so length 2500 and dist 2.5 describe the same span.
	 */
	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	/**
	 * Kilometers, unlike length, so convert one of the two before comparing them.
	 */
	public double getDist() {
		return dist;
	}

	public void setDist(double dist) {
		this.dist = dist;
	}

	public float getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(float starLevel) {
		this.starLevel = starLevel;
	}

	public String getSplace() {
		return splace;
	}

	public void setSplace(String splace) {
		this.splace = splace;
	}

	public String getEplace() {
		return eplace;
	}

	public void setEplace(String eplace) {
		this.eplace = eplace;
	}

	public int getLsLevel() {
		return lsLevel;
	}

	public void setLsLevel(int lsLevel) {
		this.lsLevel = lsLevel;
	}

	public int getAqLevel() {
		return aqLevel;
	}

	public void setAqLevel(int aqLevel) {
		this.aqLevel = aqLevel;
	}

	public int getDjLevel() {
		return djLevel;
	}

	public void setDjLevel(int djLevel) {
		this.djLevel = djLevel;
	}

	public int getSmLevel() {
		return smLevel;
	}

	public long getfUserId() {
		return fUserId;
	}

	public void setfUserId(long fUserId) {
		this.fUserId = fUserId;
	}

	public int getfImgVer() {
		return fImgVer;
	}

	public void setfImgVer(int fImgVer) {
		this.fImgVer = fImgVer;
	}

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public int getmRLibsize() {
		return mRLibsize;
	}

	public void setmRLibsize(int mRLibsize) {
		this.mRLibsize = mRLibsize;
	}

	/**
	 * Null until setmRLibList is called, so check for null before iterating.
	 */
	public List<RList> getmRLibList() {
		return mRLibList;
	}

	public void setmRLibList(List<RList> mRLibList) {
		this.mRLibList = mRLibList;
	}

	public int getWishCount() {
		return wishCount;
	}

	public void setWishCount(int wishCount) {
		this.wishCount = wishCount;
	}

	/**
	 * Only 1 is documented as meaning the user wants to run it, so any other value, including the
	 * default 0, does not.
	 */
	public int getIsWishRun() {
		return isWishRun;
	}

	public void setIsWishRun(int isWishRun) {
		this.isWishRun = isWishRun;
	}

	public int getIsOwner() {
		return isOwner;
	}

	public void setIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}

	/**
	 * The meaning is inverted: 0 is public. An instance whose field was never set therefore reads
	 * as public.
	 */
	public int getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}

	/**
	 * Index Route.ROUTE_TYPE_DESC with tag - 1, so tag 3 gives "校园". That array has 7 entries, so
	 * only tags 1 to 7 are in range, and the default 0 would index -1.
	 */
	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * 跑过此路线的用户
	 */
	public static class RList {
		/**
		 * Use it together with mImgVer to pick the runner's current avatar.
		 */
		private long mUserId;
		/** 头像版本 */
		private int mImgVer;

		public long getmUserId() {
			return mUserId;
		}

		public void setmUserId(long mUserId) {
			this.mUserId = mUserId;
		}

		public int getmImgVer() {
			return mImgVer;
		}

		public void setmImgVer(int mImgVer) {
			this.mImgVer = mImgVer;
		}
	}
}
