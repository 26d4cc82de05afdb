/*
 * Runs the two-step WeChat OAuth sign-in through the inherited onGetData. First getAccessToken
 * trades an authorization code for a token, then getUserInfo uses the access_token and openid from
 * that reply to fetch the profile, so the calls must run in that order.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.neusoft.core.constant.Config;
import com.neusoft.core.entity.wechat.AccessTokenResponse;
import com.neusoft.core.entity.wechat.UserInfoResponse;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.response.HttpResponeListener;

public class HttpWeChatApi extends HttpApi {

    public HttpWeChatApi(Context mContext) {
        super(mContext);
    }

    /**
     * Shared prefix for both calls. Each method appends its own path and query.
     */
    private final static String WECHAT_URL = "https://api.weixin.qq.com/sns/";

    /**
     * 获取access_token
     */
    public void getAccessToken(String code, HttpResponeListener<AccessTokenResponse> l) {
        // The app id and secret come from Config. The grant_type value authorization_code tells
        // the service the code is being exchanged for a token.
        String url = WECHAT_URL + "oauth2/access_token?appid=" + Config.WEIXIN_APPID
                + "&secret=" + Config.WEIXIN_APPSECRET + "&code=" + code + "&grant_type=authorization_code";
        onGetData(url, AccessTokenResponse.class, true, l);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(String access_token, String openid, HttpResponeListener<UserInfoResponse> l) {
        // Both values must come from the AccessTokenResponse returned by getAccessToken.
        String url = WECHAT_URL + "userinfo?access_token=" + access_token + "&openid=" + openid;
        onGetData(url, UserInfoResponse.class, true, l);
    }
}
