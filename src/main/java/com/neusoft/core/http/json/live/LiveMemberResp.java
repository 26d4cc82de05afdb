/*
 * Wraps a live room's members as ClubMember objects, which are Comparable and so can be sorted
 * with Collections.sort.
 */
package com.neusoft.core.http.json.live;

import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 直播间所有成员信息
 */
public class LiveMemberResp extends CommonResp {

	private List<ClubMember> memberList;

	public List<ClubMember> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<ClubMember> memberList) {
		this.memberList = memberList;
	}
}
