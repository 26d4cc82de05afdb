/*
 * Looks up an enterprise activity by invitation code, through a static call that needs no instance
 * from the caller.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.more.ActDetailResp;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 企业活动。
 */
public class HttpCpActApi extends HttpApi {

    public HttpCpActApi(Context mContext) {
        super(mContext);
    }

    /**
     * 用邀请码查找企业活动 ActDetailResp
     *
     * @param invitedCode 邀请码
     * @param type        类型
     */
    public static void getEnterpriseActW(int invitedCode, int type, HttpRequestListener<ActDetailResp> listener) {
        // Being static, this reads the user id fresh from UserUtil and builds a throwaway instance
        // on the application context; onHttpGet shows no loading dialog, so no Activity is needed.
        String url = URLConst.UrlCpAct.GETENTERPRISEACTW_URL + "&userId=" + UserUtil.getUserId()
                + "&invitedCode=" + invitedCode + "&type=" + type;
        new HttpCpActApi(AppContext.getInstance()).onHttpGet(url, listener);
    }
}
