/*
 * Maps one page of club members, each nested as memberList[i].user with an int id, a name and an
 * avatar version, all in public fields.
 */
package com.neusoft.core.http.json.live;

import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 直播间(俱乐部)全部成员, 分页
 */
public class LiveAllMembersEntity extends CommonResp {

	public List<MemberListEntity> memberList;

	public static class MemberListEntity {

		public MemberEntity user;

		public static class MemberEntity {
			public int userId;
			public String name;
			/** 头像版本 */
			public int avatarVersion;
		}
	}
}
