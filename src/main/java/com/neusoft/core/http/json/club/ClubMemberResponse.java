package com.neusoft.core.http.json.club;

import com.neusoft.core.entity.CommonResp;

/**
 * 俱乐部成员列表
 */
public class ClubMemberResponse extends CommonResp {
}
