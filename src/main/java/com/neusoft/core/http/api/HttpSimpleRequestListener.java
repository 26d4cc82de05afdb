package com.neusoft.core.http.api;

/**
 * 直接得到应答正文（字符串）的监听，不做 Gson 解析。onResponse 只在成功且有正文时调用；失败时
 * 可覆盖 onFailure。
 */
public abstract class HttpSimpleRequestListener extends HttpRequestListener<String> {

    public HttpSimpleRequestListener() {
        super();
    }
}
