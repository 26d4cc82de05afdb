/*
 * On every resume, hands any pending WeChat authorization code from the static
 * WXEntryActivity.code to the adapter, then clears that static so a later resume does not send it
 * again.
 */
package com.neusoft.core.ui.activity.setting;

import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.werun.ecnu.wxapi.WXEntryActivity;

/**
 * 账号绑定
 *
 */
public class BindingAccountActivity extends BindingAccountBaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        /**微信绑定返回*/
        if (!ObjectUtil.isNullOrEmpty(WXEntryActivity.code)) {
            mAdapter.requestAccessToken(WXEntryActivity.code);
            WXEntryActivity.code = null;
        }
    }

}
