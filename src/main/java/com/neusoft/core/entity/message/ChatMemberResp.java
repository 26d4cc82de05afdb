/*
 * Holds a chat group's members on top of the CommonResp fields. Each ChatMember has a user id, a
 * nickname and a role.
 */
package com.neusoft.core.entity.message;

import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 聊天组成员列表
 */
public class ChatMemberResp extends CommonResp {

	private List<ChatMember> memberList;

	public List<ChatMember> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<ChatMember> memberList) {
		this.memberList = memberList;
	}

	/**
	 * 聊天组成员
	 */
	public static class ChatMember {
		private long userId;
		private String nickName;
		/** 1: 管理者 */
		private int role;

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

		/**
		 * Only 1 is documented, and it marks a manager. Any other value, including the default 0,
		 * does not.
		 */
		public int getRole() {
			return role;
		}

		public void setRole(int role) {
			this.role = role;
		}
	}
}
