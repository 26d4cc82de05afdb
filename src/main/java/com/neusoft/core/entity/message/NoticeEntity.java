package com.neusoft.core.entity.message;

/**
 * 通知列表的一项
 */
public class NoticeEntity {
}
