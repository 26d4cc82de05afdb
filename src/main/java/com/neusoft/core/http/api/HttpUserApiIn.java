package com.neusoft.core.http.api;

/**
 * 用户接口（Retrofit，由 Network.getHttpUserApiIn() 创建）。暂无调用的方法。
 */
public interface HttpUserApiIn {
}
