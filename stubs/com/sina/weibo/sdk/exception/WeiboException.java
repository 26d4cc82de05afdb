/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.exception.WeiboException), an outside sign-in
 * service that is not served here: the error its calls report.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
