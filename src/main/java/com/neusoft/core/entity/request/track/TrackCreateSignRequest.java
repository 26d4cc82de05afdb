package com.neusoft.core.entity.request.track;

/**
 * 打卡或补卡动态的请求（以 json 提交）
 */
public class TrackCreateSignRequest {
}
