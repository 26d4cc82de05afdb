/*
 * Final step of phone binding: reads "type" and "phoneNum" from the arguments and either shows a
 * notice only or asks for a new password. A one-character type hides the password field and its
 * eye icons, and clicking complete reports straight to the host. Any other type requires a
 * password of at least 6 trimmed characters, which is encrypted and sent with type through
 * updatePwd_W_L. In that case the listener is called only when the reply has status 0. The two eye
 * icons switch the field between masked and visible text.
 */
package com.neusoft.core.ui.fragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.fragment.setting.listener.OnBindingCompleteListener;
import com.neusoft.core.ui.view.login.LoginEditText;
import com.neusoft.core.ui.view.widget.ResizeLayout;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.WidgetUtil;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.util.DESedeUtil;
import com.neusoft.library.util.ScreenUtil;

/**
 * 设置密码Fragment
 *
 */
public class SetPwdFragment extends BaseFragment {

    private ResizeLayout        relRoot;
    private LoginEditText       editPwd;
    private ImageView           imgOpen;
    private ImageView           imgClose;
    private TextView            txtHint;
    private NeuButton           btnComplete;
    private OnBindingCompleteListener   mListener;
    /**
     * Stays null without arguments, and then complete clicks do nothing. A length of 1 selects
     * notice-only mode, and a longer value is passed to updatePwd_W_L.
     */
    private String                      type;
    private String                      phoneNum;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_set_pwd);
    }

    @Override
    protected void initView() {

        relRoot = (ResizeLayout)                findViewById(R.id.rel_setpwd_bg);
        editPwd = (LoginEditText)               findViewById(R.id.edit_pwd);
        imgOpen = (ImageView)                   findViewById(R.id.pwd_edit_open);
        imgClose = (ImageView)                  findViewById(R.id.pwd_edit_close);
        txtHint = (TextView)                   findViewById(R.id.txt_hint);
        btnComplete = (NeuButton)               findViewById(R.id.btn_complete);

        relRoot.setOnResizeEnable(true);

        relRoot.setOnClickListener(this);

        imgOpen.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        btnComplete.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The field starts masked; onClick switches it between the masked and visible password
        // input types.
        editPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            phoneNum = getArguments().getString("phoneNum");
            // A type such as "3", which has length 1, takes this branch.
            if (type != null && type.length() == 1) {				//手机号未设置密码
                editPwd.setVisibility(View.GONE);
                imgOpen.setVisibility(View.GONE);
                imgClose.setVisibility(View.GONE);
                txtHint.setGravity(Gravity.CENTER_HORIZONTAL);
                txtHint.setPadding(0, 20, 0, 0);
                Spannable wordtoSpan = new SpannableString(
                        String.format(getResources().getString(R.string.binding_phonenum_no_setpwd), phoneNum));
                // The first 7 characters of the formatted message are drawn at 20dp, so the
                // formatted string must hold at least 7 characters or setSpan throws.
                wordtoSpan.setSpan(
                        new AbsoluteSizeSpan(ScreenUtil.dp2px(getActivity(), 20)), 0, 7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtHint.setText(wordtoSpan);
            } else {								//手机号已设置密码
                editPwd.setVisibility(View.VISIBLE);
                imgOpen.setVisibility(View.VISIBLE);
                imgClose.setVisibility(View.VISIBLE);
                txtHint.setText(getResources().getString(R.string.binding_phonenum_setpwd));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnBindingCompleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBindingCompleteListener");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The open icon masks the text and shows the close icon; the close icon reveals the text.
        // Each branch then puts the cursor after the last character.
        if (id == R.id.pwd_edit_open) {			//密码不可见
            imgClose.setVisibility(View.VISIBLE);
            imgOpen.setVisibility(View.INVISIBLE);
            editPwd.getEditText().setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            WidgetUtil.cursorOnLastPosition(editPwd.getEditText());
        } else if (id == R.id.pwd_edit_close) {			//密码可见
            imgClose.setVisibility(View.INVISIBLE);
            imgOpen.setVisibility(View.VISIBLE);
            editPwd.getEditText().setInputType(
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            WidgetUtil.cursorOnLastPosition(editPwd.getEditText());
        } else if (id == R.id.btn_complete && type != null) {
            clickBtnComplete();
        }
    }

    /**
     * 点击完成<p>
     */
    private void clickBtnComplete() {
        if (type.length() == 1) {													//手机号未设置密码
            // Notice-only mode sends no request and reports an empty token with the phone number.
            mListener.bindingComplete(true, "", phoneNum);
        } else {
            // Length is checked on the trimmed text, but the untrimmed text is encrypted and sent,
            // so surrounding spaces become part of the password.
            if (ObjectUtil.isNullOrEmpty(editPwd.getText().trim())
                    || editPwd.getText().trim().length() < 6) {							//验证输入密码长度至少6位
                showToast("请输入密码至少6位");
            } else {
                HttpLoginApi.getInstance(getActivity()).updatePwd_W_L(type,
                        DESedeUtil.encryptMode("YOUR_DES_KEY", editPwd.getText()), true,
                        new HttpResponeListener<CommonResp>() {

                            @Override
                            public void responeData(CommonResp response) {
                                // A null reply shows nothing and calls no listener; a non-zero
                                // status shows a generic failure message.
                                if(response != null){
                                    if(response.getStatus() == 0){
                                        mListener.bindingComplete(true, "", phoneNum);
                                    } else {
                                        showToast("设置密码失败");
                                    }}
                            }

                        });
            }
        }
    }
}
