/*
 * Stand-in for the QQ SDK (com.tencent.tauth.IUiListener), an outside sign-in service that is not
 * served here: the callback of Tencent.login.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
