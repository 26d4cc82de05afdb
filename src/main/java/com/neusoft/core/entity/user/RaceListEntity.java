package com.neusoft.core.entity.user;

/**
 * 赛事列表的应答
 */
public class RaceListEntity {
}
