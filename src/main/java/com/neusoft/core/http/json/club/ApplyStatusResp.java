package com.neusoft.core.http.json.club;

import com.neusoft.core.entity.CommonResp;

/**
 * 申请加入俱乐部的状态(是否验证和备注信息)
 */
public class ApplyStatusResp extends CommonResp {
}
