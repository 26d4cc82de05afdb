package com.neusoft.core.http.json.club;

import com.neusoft.core.entity.CommonResp;

/**
 * 创建俱乐部的结果
 */
public class ClubCreateResp extends CommonResp {
}
