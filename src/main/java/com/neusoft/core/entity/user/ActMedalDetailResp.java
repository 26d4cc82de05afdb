package com.neusoft.core.entity.user;

/**
 * 活动徽章信息的应答
 */
public class ActMedalDetailResp {
}
