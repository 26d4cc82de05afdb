package com.neusoft.core.http.json.club;

import com.neusoft.core.entity.CommonResp;

/**
 * 俱乐部勋章显示设置
 */
public class MedalDisplayResp extends CommonResp {
}
