package com.neusoft.core.entity.user;

/**
 * 徽章详情的应答
 */
public class MedalInfoResp {
}
