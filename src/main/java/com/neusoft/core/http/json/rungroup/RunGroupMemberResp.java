package com.neusoft.core.http.json.rungroup;

import java.util.List;

/**
 * 跑群成员列表, 由跑群详情以 json 经 Intent 传入成员管理
 */
public class RunGroupMemberResp {

	public List<MemberListEntity> memberList;

	public static class MemberListEntity {

		/** 1 创建者, 2 管理员, 其他为普通成员 */
		public int role;
		/** 本地选中状态 */
		public boolean isChecked;
		public MemberEntity user;

		public static class MemberEntity {
			public long userId;
			public String name;
			/** 头像版本 */
			public int avatarVersion;
		}
	}
}
