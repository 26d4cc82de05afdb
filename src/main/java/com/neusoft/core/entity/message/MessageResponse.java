/*
 * Holds the notice list and a count of new notices. hasNew is a count, so test it with > 0 rather
 * than == 1, because a value of 3 also means there are new notices.
 */
package com.neusoft.core.entity.message;

import com.neusoft.core.entity.CommonResp;

import java.util.List;

/**
 * 通知列表, 及是否有新通知
 */
public class MessageResponse extends CommonResp {

	/** 新通知数, 大于 0 表示有新通知 */
	private int hasNew;
	private List<NoticeEntity> noticeList;

	public int getHasNew() {
		return hasNew;
	}

	public void setHasNew(int hasNew) {
		this.hasNew = hasNew;
	}

	public List<NoticeEntity> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(List<NoticeEntity> noticeList) {
		this.noticeList = noticeList;
	}
}
