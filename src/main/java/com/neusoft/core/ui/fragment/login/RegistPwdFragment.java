/*
 * Last step of registration: the user enters a nickname and password, checkEditInput validates
 * them, and onRegisterFinish sends the token from setToken, the encrypted trimmed password and the
 * nickname to HttpLoginApi.register. On status 0 it saves the returned user id, the nickname and
 * the password in the app preferences before calling onRegistSuccess on the Activity. The eye
 * icons toggle the password field's visibility the same way as on the reset screen, keeping the
 * cursor at the end.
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
import com.neusoft.core.app.AppContext;
import com.neusoft.core.entity.login.RegisterNickResponse;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.fragment.login.listener.OnRegistListener;
import com.neusoft.core.ui.view.login.LoginEditText;
import com.neusoft.core.ui.view.widget.ResizeLayout;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.util.DESedeUtil;

public class RegistPwdFragment extends BaseFragment {

	// widget
	private NeuButton btnFinish;
	private LoginEditText edtNickName;
	private LoginEditText edtPwd;
	private ResizeLayout relRoot;
	private NeuImageView imgBack;
	private TextView titleTxt;
	// 监听器
	private OnRegistListener l;
	// 注册用的token
	private String mToken;
	// 密码的可见与否
	private ImageView imgClose;
	private ImageView imgOpen;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is only printed, leaving l null; both uses of l below are
			// null-checked.
			l = (OnRegistListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_login_regist_pwd);
	}

	@Override
	protected void initView() {
		edtNickName = (LoginEditText) findViewById(R.id.edt_nick);
		edtPwd = (LoginEditText) findViewById(R.id.edt_pwd);
		btnFinish = (NeuButton) findViewById(R.id.btn_ok);
		relRoot = (ResizeLayout) findViewById(R.id.rel_regist_bg);
		imgBack = (NeuImageView) findViewById(R.id.img_regist_back);
		titleTxt = (TextView) findViewById(R.id.title_txt);
		imgClose = (ImageView) findViewById(R.id.pwd_edit_close);
		imgOpen = (ImageView) findViewById(R.id.pwd_edit_open);

		imgBack.setOnClickListener(this);
		relRoot.setOnClickListener(this);
		relRoot.setOnResizeEnable(true);
		btnFinish.setOnClickListener(this);
		imgClose.setOnClickListener(this);
		imgOpen.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		edtNickName.setText("");
		edtPwd.setText("");
		titleTxt.setText("注册");
		edtPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

	}

	/**
	 * Must be called before the finish button is pressed, since the request reads mToken when it
	 * is sent.
	 */
	public void setToken(String token) {
		mToken = token;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int id = v.getId();
		if (id == R.id.btn_ok) {
			onRegisterFinish();
		} else if (id == R.id.img_regist_back) {
			if (l != null) {
				l.backRegistPhoneNo();
			}
		} else if (id == R.id.pwd_edit_close) {
			// Reveals the password and swaps which eye icon is shown; the open-icon branch
			// reverses both.
			imgClose.setVisibility(View.INVISIBLE);
			imgOpen.setVisibility(View.VISIBLE);
			edtPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// Keeps the cursor at the end of the text after the input type changes.
			cursorOnLastPosition();
		} else if (id == R.id.pwd_edit_open) {
			imgClose.setVisibility(View.VISIBLE);
			imgOpen.setVisibility(View.INVISIBLE);
			edtPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			cursorOnLastPosition();
		}
	}

	private void cursorOnLastPosition() {
		Editable etable = edtPwd.getEditText().getText();
		Selection.setSelection(etable, etable.length());
	}

	/**
	 * Description:注册完成,检查用户输入信息，注册请求
	 */
	private void onRegisterFinish() {
		if (checkEditInput()) {

			// The password is trimmed before encryption, while the nickname is sent as the field
			// returns it.
			HttpLoginApi.getInstance(getActivity()).register(mToken,
					DESedeUtil.encryptMode("DESEDE_KEY_PLACEHOLDER", edtPwd.getText().trim()), edtNickName.getText(), true,
					new HttpResponeListener<RegisterNickResponse>() {

						@Override
						public void responeData(RegisterNickResponse t) {
							if (t != null) {
								if (t.getStatus() == 0) {
									showToast("注册成功");
									// Preferences are written only on status 0, and the nickname
									// and password are read from the fields when the response
									// arrives, so any edits made while the request was pending are
									// what gets stored.
									AppContext.getInstance().getPreUtils().put("user_id", t.getUserId());
									AppContext.getInstance().getPreUtils().put("settings_nick_name", edtNickName.getText());
									AppContext.getInstance().getPreUtils().put("user_pwd", edtPwd.getText());
									if (l != null) {
										l.onRegistSuccess();
									}
								} else {
									showToast("注册失败");
								}
							}
						}
					});
		}
	}

	/**
	 * Description:检查用户输入信息
	 */
	private boolean checkEditInput() {
		boolean isInputComplete = false;
		// Checks run in order and stop at the first failure, so one toast at most appears: empty
		// nickname, then empty password, then the pattern; text of only spaces counts as empty.
		if (edtNickName.getText() == null || edtNickName.getText().toString().trim().length() == 0) {
			showToast("昵称不能为空");
		} else if (edtPwd.getText() == null || edtPwd.getText().toString().trim().length() == 0) {
			showToast("密码不能为空");
		} else {
			// Same 6 to 12 letters, digits and underscore rule as the password reset; " abc123"
			// passes the blank check because it is trimmed there, but fails here because the
			// leading space is matched.
			String regex = "^[0-9A-Za-z_]{6,12}$";
			if (!edtPwd.getText().toString().matches(regex)) {
				showToast("密码为6-12字母，数字，下划线");
			} else {
				isInputComplete = true;
			}
		}
		return isInputComplete;
	}
}
