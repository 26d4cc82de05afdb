package com.neusoft.core.http.json.runth;

import com.neusoft.core.entity.CommonResp;

/**
 * 俱乐部介绍内容
 */
public class ActIntroResp extends CommonResp {
}
