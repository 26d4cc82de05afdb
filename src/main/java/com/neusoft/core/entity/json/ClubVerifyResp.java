package com.neusoft.core.entity.json;

import com.neusoft.core.entity.CommonResp;

/**
 * 俱乐部的验证信息
 */
public class ClubVerifyResp extends CommonResp {
}
