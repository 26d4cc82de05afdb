/*
 * Wraps the comment message list as TrackComment items; the list is null until set.
 */
package com.neusoft.core.entity.track;

import java.util.List;

/**
 * 评论消息列表的应答
 */
public class TrackCommentsListResp {
	/** 评论 (与动态中的评论同一结构) */
	private List<TrackComment> commentList;

	public List<TrackComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<TrackComment> commentList) {
		this.commentList = commentList;
	}
}
