/*
 * Shows a newer-style activity introduction in a WebFragment with an optional title and, when not
 * in web-only mode, a sign-up bar. In sign-up mode, initData copies every activity field from the
 * intent into fields and enables the button only before the end time; onSignAction always uses
 * personal sign-up. On success, the listener forwards those same fields under the same keys to
 * NewWebActDetailActivity and finishes, so the keys read here and written there must stay in step.
 * Back presses go to the WebFragment, and only the close button finishes the screen directly.
 */
package com.neusoft.core.ui.activity.act;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;
import com.neusoft.core.utils.NetworkUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.more.RunthUtil;
import com.neusoft.library.ui.widget.NeuButton;

public class NewWebActIntroActivity extends BaseActivity {

    public static final String INTENT_TITLE = "title";
    public static final String INTENT_URL = "url";
    public static final String INTENT_ONLY_WEB = "only_web";

    private LinearLayout linearBottom;
    private NeuButton btnSign;

    private String url;
    private String mainUrl;
    private int onlyWeb = 0; // 是否仅仅独立显示url 1表示是， 0表示否，需要显示报名按钮
    private long actEndTime; // 新活动结束时间 单位s
    private long actId; // 活动id
    private long actStartTime; // 新活动开始时间 单位s
    private int actVersion; // 活动版本
    private String actName; // 活动名称

    /**
     * Replaced in initData by the title extra, which may be null; the label is set only when that
     * extra is non-empty.
     */
    private String titleStr = "";
    private TextView txtTitleName;
    private WebFragment webFg;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_new_web_act_intro);
    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        txtTitleName = (TextView) findViewById(R.id.txt_title_name);
        linearBottom = (LinearLayout) findViewById(R.id.linear_bottom);
        btnSign = (NeuButton) findViewById(R.id.btn_sign);
        btnSign.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // The url shown on this screen; mainUrl is only carried forward to the detail screen.
        url = getIntent().getStringExtra(INTENT_URL);
        onlyWeb = getIntent().getIntExtra(INTENT_ONLY_WEB, 0);
        titleStr = getIntent().getStringExtra(INTENT_TITLE);
        // A null or empty title leaves the layout's own label text.
        if (!ObjectUtil.isNullOrEmpty(titleStr)) {
            txtTitleName.setText(titleStr);
        }
        if (onlyWeb == 0) {
            linearBottom.setVisibility(View.VISIBLE);
            // Current time in seconds, matching the unit of the end-time extra.
            long currTime = System.currentTimeMillis() / 1000;
            // These extras are read only in sign-up mode; in web-only mode the fields keep their
            // defaults.
            mainUrl = getIntent().getStringExtra("main_url");
            actId = getIntent().getLongExtra("intent_cp_act_id", 0);
            actVersion = getIntent().getIntExtra("actVersion", 0);
            actName = getIntent().getStringExtra("actName");
            actStartTime = getIntent().getLongExtra("act_start_time", 0);
            // A missing end time defaults to now, which makes the comparison below false and
            // disables sign-up.
            actEndTime = getIntent().getLongExtra("act_end_time", currTime);
            actId = getIntent().getLongExtra("intent_cp_act_id", 0);
            // E.g. end 500 and now 499 give an enabled sign-up button; at 500 or later the button
            // shows the ended label and is disabled.
            if (currTime < actEndTime) {
                btnSign.setEnabled(true);
                btnSign.setText("报名");
            } else {
                btnSign.setEnabled(false);
                btnSign.setText("活动已结束");
            }
        }

        webFg = WebFragment.newInstance(url);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fragment_container, webFg);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_back) {
            // Header back does the same as the hardware back key: both go to the WebFragment.
            webFg.onBackPressed();
        } else if (id == R.id.img_close) {
            finish();
        } else if (id == R.id.btn_sign) {
            onSignAction();
        }
    }

    @Override
    public void onBackPressed() {
        // No super call, so the back key never finishes the activity directly.
        webFg.onBackPressed();
    }

    /**
     * 报名事件，原生加入
     */
    private void onSignAction() {
        // No request is made while offline; the user sees a failure toast instead.
        if (!NetworkUtil.hasNetwork(this)) {
            showToast("报名失败，请稍后再试");
        } else {
            // 新活动报名，使用个人的报名接口
            RunthUtil.signUpPersonalActivity(this, actId,
                    signUpActivityListener);
        }
    }

    /**
     * 加入比赛活动回调接口
     */
    private HttpResponeListener<CommonResp> signUpActivityListener = new HttpResponeListener<CommonResp>() {

        @Override
        public void responeData(CommonResp response) {
            // Status 0 counts as success; anything else, including a null response, only shows the
            // cannot-sign-up toast.
            if (response != null && response.getStatus() == 0) {
                showToast("报名成功");
                Bundle bundle = new Bundle();
                // These key names match the ones NewWebActDetailActivity reads in its initData,
                // which reads the url through this class's INTENT_URL constant.
                bundle.putString(INTENT_URL, url);
                bundle.putString("main_url", mainUrl);
                bundle.putLong("act_start_time", actStartTime);
                bundle.putLong("act_end_time", actEndTime);
                bundle.putString("actName", actName);
                bundle.putInt("actVersion", actVersion);
                bundle.putLong("intent_cp_act_id", actId);
                startActivity(NewWebActIntroActivity.this,
                        NewWebActDetailActivity.class, bundle);
                // Finishes so this intro screen is not left beneath the detail screen.
                finish();
            } else {
                showToast("无法报名");
            }
        }
    };
}
