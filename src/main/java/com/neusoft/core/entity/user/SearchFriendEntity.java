package com.neusoft.core.entity.user;

/**
 * 搜索关注列表的应答
 */
public class SearchFriendEntity {
}
