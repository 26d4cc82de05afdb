package com.neusoft.core.entity.rank;

import com.neusoft.core.entity.CommonResp;

/**
 * 跑迹的举报数
 */
public class ReportCountResp extends CommonResp {
}
