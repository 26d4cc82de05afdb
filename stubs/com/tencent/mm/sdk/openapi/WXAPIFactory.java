/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), an outside sign-in and share
 * service that is not served here. There is no WeChat client: sendReq sends nothing and returns false.
 * handleIntent reads a sign-in answer from the callback intent's extras, so a run or a test can start
 * the callback activity as WeChat would: EXTRA_ERR_CODE (int, 0 is ERR_OK) and EXTRA_CODE (string,
 * the auth code); an intent without EXTRA_ERR_CODE holds no answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WXAPIFactory {

    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_CODE = "_wxapi_sendauth_resp_code";

    private static final String TAG = "WXAPIFactory";

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {

            @Override
            public boolean sendReq(BaseReq req) {
                Log.d(TAG, "sendReq " + req.getClass().getSimpleName() + " (no WeChat client, appId " + appId + ")");
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey(EXTRA_ERR_CODE) || handler == null) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = extras.getInt(EXTRA_ERR_CODE);
                resp.code = extras.getString(EXTRA_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
