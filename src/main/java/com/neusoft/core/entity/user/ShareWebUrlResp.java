package com.neusoft.core.entity.user;

/**
 * 微信分享连接的应答
 */
public class ShareWebUrlResp {
}
