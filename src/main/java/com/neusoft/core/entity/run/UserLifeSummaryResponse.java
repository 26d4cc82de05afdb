package com.neusoft.core.entity.run;

/**
 * 用户运动生涯汇总(里程碑)，首页启动时获取并以 json 缓存。
 */
public class UserLifeSummaryResponse {
}
