package com.neusoft.core.entity;

/**
 * 服务器通用应答：status 为 0 表示成功，msg 为服务器给出的说明。
 * The fields are public because some callers read resp.status directly.
 */
public class CommonResp {

    public int status;

    public String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
