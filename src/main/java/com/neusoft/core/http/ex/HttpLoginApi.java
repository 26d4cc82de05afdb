/*
 * Sends the account requests: password login, phone check, SMS code request and check,
 * registration, password reset, and binding or unbinding third-party and WeChat accounts.
 * Registration and reset are chained through server tokens. checkPhone or getSMSCode returns a
 * token, checkSMSCode exchanges it together with the code for a new one, and register, updatePwd
 * or updatePwd_W_L take that last token. login, getSMSCode, register and updatePwd leave the user
 * id out of the URL; the others append an id. Every call returns through the base class's
 * Gson-parsed listener path.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.login.LoginResponse;
import com.neusoft.core.entity.login.RegistCheckNoResponse;
import com.neusoft.core.entity.login.RegistSMSCodeResponse;
import com.neusoft.core.entity.login.RegisterNickResponse;
import com.neusoft.core.entity.run.UserLifeSummaryResponse;
import com.neusoft.core.entity.settings.ThirdStatusEntity;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.response.HttpResponeListener;

/**
 * 登录、注册、找回密码、第三方账号绑定。加密过的手机号、密码、设备号和 token 放在 POST 表单里发送。
 */
public class HttpLoginApi extends HttpApi {

    /**
     * 获取实例
     *
     * @param mContext
     * @return
     */
    public static HttpLoginApi getInstance(Context mContext) {
        // Builds a new instance on each call, so the current user id is read afresh.
        return new HttpLoginApi(mContext);
    }

    public HttpLoginApi(Context mContext) {
        super(mContext);
    }

    /**
     * 手机号和密码登录，返回 LoginResponse（带用户ID、昵称）
     *
     * @param mobile   加密后的手机号
     * @param password 加密后的密码
     */
    public void login(String mobile, String password, boolean isShowLoading,
                      HttpResponeListener<LoginResponse> listener) {
        // Mobile and password travel only in the POST form, not the URL, and are sent exactly as
        // the caller passes them.
        String url = URLConst.UrlLogin.LOGIN_URL;
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        onPostData(url, params, LoginResponse.class, isShowLoading, listener);
    }

    /**
     * 检查手机号（是否可注册 / 绑定），返回 RegistCheckNoResponse（带 token）
     *
     * @param mobile   加密后的手机号
     * @param type     类型
     * @param imei     加密后的设备号
     * @param areaCode 区号，如 0086
     */
    public void checkPhone(String mobile, int type, String imei, String areaCode, boolean isShowLoading,
                           HttpResponeListener<RegistCheckNoResponse> listener) {
        // type and areaCode go into the URL, so areaCode 0086 gives &areaCode=0086, while mobile
        // and imei go in the form body.
        String url = URLConst.UrlLogin.CHECKPHONE_URL + "&userId=" + userId + "&type=" + type
                + "&areaCode=" + areaCode;
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("imei", imei);
        onPostData(url, params, RegistCheckNoResponse.class, isShowLoading, listener);
    }

    /**
     * 获取短信验证码（找回密码），返回 RegistSMSCodeResponse（带 token）
     *
     * @param mobile   加密后的手机号
     * @param type     类型
     * @param areaCode 区号
     */
    public void getSMSCode(String mobile, int type, String areaCode, boolean isShowLoading,
                           HttpResponeListener<RegistSMSCodeResponse> listener) {
        // Unlike checkPhone, this URL carries no user id; the token in the answer is the one to
        // hand to checkSMSCode.
        String url = URLConst.UrlLogin.GETSMSCODE_URL + "&type=" + type + "&areaCode=" + areaCode;
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        onPostData(url, params, RegistSMSCodeResponse.class, isShowLoading, listener);
    }

    /**
     * 校验短信验证码，返回 RegistSMSCodeResponse（通过后带新的 token）
     *
     * @param token 检查手机号 / 获取验证码时得到的 token
     * @param type  类型（3 为已登录用户绑定手机）
     * @param code  验证码
     */
    public void checkSMSCode(String token, int type, String code, boolean isShowLoading,
                             HttpResponeListener<RegistSMSCodeResponse> listener) {
        // The earlier token is sent with the code in the form; the token in the answer is the one
        // to pass on to register or the password calls.
        String url = URLConst.UrlLogin.CHECKSMSCODE_URL + "&userId=" + userId + "&type=" + type;
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("code", code);
        onPostData(url, params, RegistSMSCodeResponse.class, isShowLoading, listener);
    }

    /**
     * 注册，返回 RegisterNickResponse（带新用户ID）
     *
     * @param token    校验验证码后得到的 token
     * @param password 加密后的密码
     * @param nickName 昵称
     */
    public void register(String token, String password, String nickName, boolean isShowLoading,
                         HttpResponeListener<RegisterNickResponse> listener) {
        // Needs the token returned by checkSMSCode; the new user id comes back in the answer, not
        // from this instance.
        String url = URLConst.UrlLogin.REGISTER_URL;
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("password", password);
        params.put("nickName", nickName);
        onPostData(url, params, RegisterNickResponse.class, isShowLoading, listener);
    }

    /**
     * 找回密码：重设密码
     *
     * @param token    校验验证码后得到的 token
     * @param password 加密后的新密码
     */
    public void updatePwd(String token, String password, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        // Unlike updatePwd_W_L, the URL carries no user id; only the token and the new password
        // are sent.
        String url = URLConst.UrlLogin.UPDATEPWD_URL;
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("password", password);
        onPostData(url, params, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 已登录用户绑定手机后设置密码
     *
     * @param token    校验验证码后得到的 token
     * @param password 加密后的密码
     */
    public void updatePwd_W_L(String token, String password, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        // Same form as updatePwd, but the URL adds the user id; this follows a checkSMSCode call
        // made with type 3.
        String url = URLConst.UrlLogin.UPDATEPWD_W_L_URL + "&userId=" + userId;
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("password", password);
        onPostData(url, params, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 获取手机号及第三方账号绑定状态 ThirdStatusEntity
     */
    public void getThirdStatus(boolean isShowLoading, HttpResponeListener<ThirdStatusEntity> listener) {
        // A plain GET with no body; the answer reports the phone and third-party binding states.
        String url = URLConst.UrlLogin.GETTHIRDSTATUS_URL + "&userId=" + userId;
        onGetData(url, ThirdStatusEntity.class, isShowLoading, listener);
    }

    /**
     * 绑定第三方账号
     *
     * @param openId
     * @param openIdType 第三方类型
     */
    public void updateThirdUser(String openId, int openIdType, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        // openId and openIdType are appended to the URL without encoding.
        String url = URLConst.UrlLogin.UPDATETHIRDUSER_URL + "&userId=" + userId + "&openId=" + openId
                + "&openIdType=" + openIdType;
        onGetData(url, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 绑定微信（openId 与 unionId）
     */
    public void updateWXInfo(long userId, String openId, String unionId, boolean isShowLoading,
                             HttpResponeListener<CommonResp> listener) {
        // The userId parameter shadows the field, so the id passed in is sent, not the one read at
        // construction.
        String url = URLConst.UrlLogin.UPDATEWXINFO_URL + "&userId=" + userId + "&openId=" + openId
                + "&unionId=" + unionId;
        onGetData(url, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 解除第三方账号绑定
     *
     * @param openId
     * @param openIdType 第三方类型
     */
    public void deleteThirdUser(String openId, int openIdType, boolean isShowLoading, HttpResponeListener<CommonResp> listener) {
        // Same query shape as updateThirdUser, sent to the delete URL.
        String url = URLConst.UrlLogin.DELETETHIRDUSER_URL + "&userId=" + userId + "&openId=" + openId
                + "&openIdType=" + openIdType;
        onGetData(url, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 微信绑定、关注状态（调用方覆盖 onSuccess(String) 自己读 status / subscribe）
     */
    public void getWxBindingStatus(HttpResponeListener listener) {
        // The listener is raw-typed, and CommonResp is only the nominal target class given to
        // prepare.
        String url = URLConst.UrlLogin.GETWXBINDINGSTATUS_URL + "&userId=" + userId;
        onGetData(url, CommonResp.class, false, listener);
    }

    /**
     * 用户运动生涯汇总（里程碑）UserLifeSummaryResponse
     */
    public void getUserLifeSummary(boolean isShowLoading, HttpResponeListener<UserLifeSummaryResponse> listener) {
        // Fetches the life summary, showing the loading dialog only when the caller asks for it.
        String url = URLConst.UrlLogin.GETUSERLIFESUMMARY_URL + "&userId=" + userId;
        onGetData(url, UserLifeSummaryResponse.class, isShowLoading, listener);
    }
}
