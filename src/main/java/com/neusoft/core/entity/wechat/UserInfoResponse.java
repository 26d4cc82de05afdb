package com.neusoft.core.entity.wechat;

/**
 * 微信 userinfo 的应答
 */
public class UserInfoResponse {
}
