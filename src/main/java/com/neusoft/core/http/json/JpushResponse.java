package com.neusoft.core.http.json;

/**
 * 推送消息的附加数据(JPush extra), 由 JpushReceiver 用 Gson 解析.
 * 数字也以字符串下发, 使用处自行转换.
 */
public class JpushResponse {

	/** 推送类型, 如 100 关注我, 200 私信, 501 系统推送 */
	private String type;
	/** 发送人 id */
	private String pId;
	/** 发送人昵称 */
	private String pName;
	/** 相关对象(跑群/活动/直播间等) id */
	private String xId;
	/** 相关对象名称 */
	private String xName;
	/** 活动类型: 1 跑团活动, 2 跑群赛事, 3 跑群活动 */
	private String actType;
	/** 活动 id */
	private String activityId;
	/** 发送人头像版本 */
	private String avatarVersion;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getxId() {
		return xId;
	}

	public void setxId(String xId) {
		this.xId = xId;
	}

	public String getxName() {
		return xName;
	}

	public void setxName(String xName) {
		this.xName = xName;
	}

	public String getActType() {
		return actType;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getAvatarVersion() {
		return avatarVersion;
	}

	public void setAvatarVersion(String avatarVersion) {
		this.avatarVersion = avatarVersion;
	}
}
