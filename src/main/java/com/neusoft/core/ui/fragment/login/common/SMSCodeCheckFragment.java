/*
 * Drives a screen where the user types an SMS verification code for a phone number, with a resend
 * link locked behind a 60-second countdown. Subclasses decide what resend, back and a successful
 * check do. This class binds the views, runs the countdown and posts the check request. Values
 * passed to init are read later: initData shows phoneNo, and onCheckSMSCode sends token and type
 * to the server.
 */
package com.neusoft.core.ui.fragment.login.common;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.login.RegistSMSCodeResponse;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.login.LoginEditText;
import com.neusoft.core.ui.view.widget.ResizeLayout;
import com.neusoft.core.utils.EditTextUtil;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.util.LogUtil;

public abstract class SMSCodeCheckFragment extends BaseFragment {

    protected LoginEditText edtTel;
    protected NeuButton btnNext;
   
    protected TextView txtPhone;

    protected ResizeLayout relRoot;

    protected NeuImageView imgBack;

    /**
     * Set only through init. phoneNo is displayed by initData, and token and type go with every
     * check request.
     */
    protected String phoneNo, areaCode,token;
    /**
     * The resend link. It is disabled while a countdown runs, and TimeCount.onFinish turns it back
     * on.
     */
    private TextView txtSMSCode;
    protected TextView titleTxt;
   
    
  
    protected int type;

    public void init(String token,int type, String phoneNo, String areaCode) {
        this.type = type;
        this.phoneNo = phoneNo;
        this.areaCode = areaCode;
        this.token=token;
    }

    /**
     * 验证码倒计时
     */

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
            LogUtil.e("--TimeCount-----" +millisInFuture);
        }
 
        @Override
        public void onFinish() {
            txtSMSCode.setText("重新获取验证码");
            txtSMSCode.setEnabled(true);
        }
 
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder. With 60011 ms the first tick reads 60011 /
            // 1000 = 60, so a tick that arrives a few milliseconds late still shows 60, and the
            // label then drops by one each second.
            txtSMSCode.setText(millisUntilFinished / 1000 + "秒后重新获取验证码");
        }
 
    }


    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_login_smscode);

    }

    @Override
    protected void initView() {
        txtPhone = (TextView) this.findViewById(R.id.txt_phone_num);
        edtTel = (LoginEditText) this.findViewById(R.id.edt_tel);
        btnNext = (NeuButton) this.findViewById(R.id.btn_next);
        imgBack = (NeuImageView) this.findViewById(R.id.img_regist_back);
        relRoot = (ResizeLayout) this.findViewById(R.id.rel_regist_bg);
        txtSMSCode = (TextView) findViewById(R.id.txt_reget_code);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        
        relRoot.setOnResizeEnable(true);
        // Every listener here is the fragment itself, so all taps go through onClick, which
        // dispatches on the view id.
        txtSMSCode.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        relRoot.setOnClickListener(this);
        // setFlags replaces the paint's existing flags with just the underline flag.
        txtSMSCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        edtTel.setText("");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        txtPhone.setText(phoneNo);

        // The link starts disabled, so no resend is possible until the first countdown, started
        // here when the screen loads, has finished.
        txtSMSCode.setEnabled(false);
        TimeCount timeCount = new TimeCount(60011, 1000);
        timeCount.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Focus is cleared from the code field on every tap before dispatch. A tap on the root
        // layout has no branch below, so it only drops focus.
        EditTextUtil.clearEditFoucus(getActivity(), edtTel.getEditText());

        int id = v.getId();
        if (id == R.id.btn_next) {
            onCheckSMSCode();
        } else if (id == R.id.img_regist_back) {
            onBack();
        } else if (id == R.id.txt_reget_code) {
            // The link is disabled before the countdown restarts, so repeated taps are ignored
            // until onFinish enables it again. The subclass's onRegetCode then sends the actual
            // request.
            txtSMSCode.setEnabled(false);
            TimeCount timeCount = new TimeCount(60011, 1000);
            timeCount.start();
            onRegetCode();
        }

    }

    /**
     * 注册接口返回时的处理
     * @param response
     */
    public abstract void onRegetSuccess(RegistSMSCodeResponse response);
    
    /**
     * 重新获取验证码 的处理
     */
    public abstract void onRegetCode();

    /**
     * 验证码校验成功后的处理
     * @param response
     */
    public abstract void onCheckSuccess(RegistSMSCodeResponse response);

    /**
     * 处理返回事件
     */
    public abstract void onBack();

    /**
     * 校验验证码是否正确
     */
    public void onCheckSMSCode() {

        // Empty input shows a toast and sends nothing. Otherwise the typed code goes to
        // checkSMSCode with the stored token and type, and the response is handed to the subclass
        // through onCheckSuccess.
        if (edtTel.getText() != null && !"".equals(edtTel.getText())) {
            HttpLoginApi.getInstance(getActivity()).checkSMSCode(token,type, edtTel.getText(), true,
                    new HttpResponeListener<RegistSMSCodeResponse>() {

                        @Override
                        public void responeData(RegistSMSCodeResponse t) {
                            onCheckSuccess(t);
                        }
                    });
        } else {
            ((BaseActivity) getActivity()).showToast("验证码不能为空");
        }
    }

}
