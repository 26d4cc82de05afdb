/*
 * Shows a full-screen page that loads a web address passed in the starting intent inside an
 * embedded WebFragment, as the verification sign-up step. The URL arrives under INTENT_WEB_URL and
 * is handed to the fragment in initData, and activity results are passed on to that fragment so
 * the web page can receive them.
 */
package com.neusoft.core.ui.activity.prepare;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;
import com.neusoft.library.util.LogUtil;

/**
 * @classname:EcnuVerifyActivity.java
 * @classdescription:认证注册Activity
 */
public class EcnuVerifyActivity extends BaseActivity {
    protected String mTitle = "";
    protected String mUrl;
    protected WebFragment mWebFragment;

    /**
     * Extra key that callers use to pass the page URL; both the guide screen and the welcome
     * screen set it.
     */
    public static final String INTENT_WEB_URL = "intent_web_url";

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ecnu_verify);
    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra(INTENT_WEB_URL);
        LogUtil.e("WebActivity", "--->" + mUrl);
        mWebFragment = WebFragment.newInstance(mUrl);
        instantiateFrament(R.id.fragment_container, mWebFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded because the fragment is hosted here; this relies on initData having already
        // created mWebFragment, otherwise the call would hit null.
        mWebFragment.onActivityResult(requestCode, resultCode, data);
    }
}
