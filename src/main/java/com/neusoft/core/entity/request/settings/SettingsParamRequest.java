package com.neusoft.core.entity.request.settings;

/**
 * 个人隐私设置的请求参数
 */
public class SettingsParamRequest {
}
