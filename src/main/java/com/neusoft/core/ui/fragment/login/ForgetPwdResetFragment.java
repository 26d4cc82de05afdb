/*
 * Final step of the forgot-password flow: validates a new password, encrypts it with DESedeUtil
 * and sends it with the reset token to HttpLoginApi.updatePwd. The host Activity, cast to
 * OnForgetPwdListener in onAttach, receives the back-navigation and success callbacks.
 * setResetInfos must be called with the token before the user presses OK, because onPasswordReset
 * reads mToken only at that moment. Two eye icons switch the password field between masked and
 * visible input types, and each switch moves the cursor to the end of the text.
 */
package com.neusoft.core.ui.fragment.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.fragment.login.listener.OnForgetPwdListener;
import com.neusoft.core.ui.view.login.LoginEditText;
import com.neusoft.core.ui.view.widget.ResizeLayout;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.util.DESedeUtil;

/**
 * 文件名称：找回密码
 */

public class ForgetPwdResetFragment extends BaseFragment {

    // widget
    private NeuButton loginBtn;
    private LoginEditText pwdEdit;
    private ResizeLayout relRoot;
    private NeuImageView imgBack;
    private TextView titleTxt;
    // 监听器
    private OnForgetPwdListener l;
    // 重置密码用的token
    private String mToken;
    // 密码的可见与否
    private ImageView imgClose;
    private ImageView imgOpen;

    /**
     * Stores the token handed over by the previous step; nothing here checks it, so whatever was
     * set, including null, is what updatePwd receives.
     */
    public void setResetInfos(String token) {
        mToken = token;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the Activity does not implement OnForgetPwdListener, the exception is only
            // printed and l stays null, which is why both uses of l in this class are guarded by
            // null checks.
            l = (OnForgetPwdListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_login_reset_password);
    }

    @Override
    protected void initView() {
        pwdEdit = (LoginEditText) findViewById(R.id.edt_pwd);
        loginBtn = (NeuButton) findViewById(R.id.btn_ok);
        relRoot = (ResizeLayout) findViewById(R.id.rel_regist_bg);
        imgBack = (NeuImageView) findViewById(R.id.img_regist_back);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        // 密码可见与否
        imgClose = (ImageView) findViewById(R.id.pwd_edit_close);
        imgOpen = (ImageView) findViewById(R.id.pwd_edit_open);

        imgBack.setOnClickListener(this);
        relRoot.setOnClickListener(this);
        relRoot.setOnResizeEnable(true);
        loginBtn.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        imgOpen.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pwdEdit.setText("");
        titleTxt.setText("忘记密码");
        // Starts the field masked; onClick swaps between this variation and the visible-password
        // one.
        pwdEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_ok) {
            onPasswordReset();
        } else if (id == R.id.img_regist_back) {
            if (l != null) {
                l.backForgetPwd();
            }
        } else if (id == R.id.pwd_edit_close) {
            // The close icon reveals the password: it hides itself, shows the open icon, and
            // switches the field to a visible-password input type; the open icon does the reverse.
            imgClose.setVisibility(View.INVISIBLE);
            imgOpen.setVisibility(View.VISIBLE);
            pwdEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // After the input type changes, the cursor is put back at the end so typing continues
            // after the last character.
            cursorOnLastPosition();
        } else if (id == R.id.pwd_edit_open) {
            imgClose.setVisibility(View.VISIBLE);
            imgOpen.setVisibility(View.INVISIBLE);
            pwdEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            cursorOnLastPosition();
        }
    }

    private void cursorOnLastPosition() {
        Editable etable = pwdEdit.getEditText().getText();
        // Collapses the selection to the text length, e.g. for 8 characters the cursor sits at
        // index 8, after the last one.
        Selection.setSelection(etable, etable.length());
    }

    /**
     * Description:检查密码输入，提交重置密码请求
     */
    private void onPasswordReset() {
        // Whole-string match of 6 to 12 characters drawn only from ASCII letters, digits and
        // underscore: "abc_12" passes, while "abc12" (5 characters) and "abc-123" (hyphen) fail.
        String regex = "^[0-9A-Za-z_]{6,12}$";
        if (!pwdEdit.getText().toString().matches(regex)) {
            showToast("密码为6-12字母，数字，下划线");
        } else if (pwdEdit.getText() == null || pwdEdit.getText().toString().trim().length() == 0) {
            showToast("密码不能为空");
        } else {
            // The encrypted password and the token are sent; the screen reacts only inside the
            // listener below.
            HttpLoginApi.getInstance(getActivity()).updatePwd(mToken,
                    DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", pwdEdit.getText()), true,
                    new HttpResponeListener<CommonResp>() {

                        @Override
                        public void responeData(CommonResp t) {
                            // A null response produces no toast and no callback; status 0 shows a
                            // success toast and notifies the Activity, and any other status shows
                            // a failure toast and stays on this screen.
                            if (t != null) {
                                if (t.getStatus() == 0) {
                                    showToast("密码修改成功");
                                    if (l != null) {
                                        l.onForgetSuccess();
                                    }
                                } else {
                                    showToast("修改密码失败");
                                }
                            }
                        }
                    });
        }
    }
}
