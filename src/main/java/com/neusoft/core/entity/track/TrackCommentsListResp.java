package com.neusoft.core.entity.track;

/**
 * 评论消息列表的应答
 */
public class TrackCommentsListResp {
}
