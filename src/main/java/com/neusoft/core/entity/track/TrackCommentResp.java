package com.neusoft.core.entity.track;

/**
 * 添加评论的应答
 */
public class TrackCommentResp {
}
