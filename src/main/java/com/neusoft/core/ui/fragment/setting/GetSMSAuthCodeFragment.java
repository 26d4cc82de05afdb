/*
 * Collects a phone number, checks it with the login API and, once a token comes back, verifies the
 * typed SMS code and reports the result to the host activity. Clicking the get-code button
 * validates the number, disables the button under a 60-second countdown and calls checkPhone
 * through getSMSCode. checkPhoneSuccess then either stores token and type or restores the button.
 * The next button needs a non-empty token, so the code check can only run after a successful phone
 * check. checkSMSCode reports through the listener captured in onAttach, and the token, type and
 * mTimeCount fields are shared across these callbacks.
 */
package com.neusoft.core.ui.fragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;

import com.neusoft.R;
import com.neusoft.core.entity.login.RegistCheckNoResponse;
import com.neusoft.core.entity.login.RegistSMSCodeResponse;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.fragment.setting.listener.OnBindingCompleteListener;
import com.neusoft.core.ui.view.login.LoginEditText;
import com.neusoft.core.ui.view.widget.ResizeLayout;
import com.neusoft.core.utils.WidgetUtil;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.util.DESedeUtil;
import com.neusoft.library.util.TelephoneUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取短信验证码页面
 * 
 */
public class GetSMSAuthCodeFragment extends BaseFragment {

	
	private ResizeLayout 		relRoot;
	private LoginEditText 		editPhone;
	private LoginEditText 		editAuthCode;
	private NeuButton 			btnGetAuthCode;
	private NeuButton 			btnNext;
	private OnBindingCompleteListener 	mListener;
	private TimeCount 					mTimeCount;
	/**
	 * Stays empty until a phone check succeeds; clickNext reads empty as "no code requested yet".
	 */
	private String 						token = "";
	/**
	 * Set to 2 by checkPhoneSuccess and sent with token to checkSMSCode, which also uses it to
	 * choose what it reports.
	 */
	private int type;					//短信验证码类型
										
										
	
	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_getsms_authcode);
	}

	@Override
	protected void initView() {
		
		relRoot = (ResizeLayout)		findViewById(R.id.rel_sms_bg);
		editPhone = (LoginEditText)		findViewById(R.id.edit_phone);
		editAuthCode = (LoginEditText) 	findViewById(R.id.edit_authcode);
		btnGetAuthCode = (NeuButton)	findViewById(R.id.btn_get_authcode);
		btnNext = (NeuButton)						findViewById(R.id.btn_next);
		
		relRoot.setOnResizeEnable(true);
		
		relRoot.setOnClickListener(this);

		btnGetAuthCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
		// Thirteen characters leave room for spaces beside the 11 digits; every use of the number
		// strips spaces first.
		editPhone.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });						//手机号输入长度限制
		editAuthCode.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });					//验证码输入长度限制
		editPhone.getEditText().addTextChangedListener(WidgetUtil.getTextWatcher(editPhone.getEditText()));				//手机号分页显示格式
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
            // If the host does not implement the listener, the cast fails with a message naming
            // the activity, so a wrong host is caught at attach time.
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
		if (id == R.id.btn_get_authcode) {
			if ("".equals(editPhone.getText()))					//验证手机号码是否为空
				showToast("手机号码不能为空");
			else{
				// After spaces are removed, the number must be exactly 11 digits starting with 1,
				// e.g. "138 0013 8000" becomes "13800138000" and matches; text of only spaces
				// passes the empty check but fails here.
				Pattern pMobile = Pattern.compile("^1\\d{10}$");
				Matcher matcher = pMobile.matcher(editPhone.getText().trim().replace(" ", ""));
				if (!matcher.matches()) 
					showToast("请输入正确格式的手机号");			//验证手机号码是否正确
				else{
					// The button is disabled before the request so repeated clicks start no second
					// countdown; onFinish or the refusal branch of checkPhoneSuccess enables it
					// again.
					btnGetAuthCode.setBackgroundResource(R.drawable.activity_gray_btn_bg);
					btnGetAuthCode.setEnabled(false);
					mTimeCount = new TimeCount(60000, 1000);
					mTimeCount.start();
					getSMSCode();
				}
			}
		} else if (id == R.id.btn_next) {
			clickNext();
		}
	}
	
	
	/**
	 * 获取短信验证码<p>
	 */
	private void getSMSCode() {
		// The dialog is dismissed either by checkPhone's listener on a null response or by
		// checkPhoneSuccess.
		showLoadingDialog();
		checkPhone();
	}
	
	/**
	 * 更新验证码token<p>
	 * @param response
	 */
	private void onGetSMSCodeSuccess(RegistSMSCodeResponse response) {
		
		if (response != null) {
			if (response.getStatus() == 0) {				//判断状态是否正确
				token = response.getToken();
				type = 3;
				dismissLoadingDialog();
			} else if (response.getStatus() == 1) {
				checkPhone();
			}
		}
	}
	
	
	/**
	 * 判断手机号是否被其它账号使用<p>
	 *
	 */
	private void checkPhone() {
		// The space-free number and the device IMEI are each encrypted with DESedeUtil before
		// sending. A null response skips checkPhoneSuccess, so the listener dismisses the dialog
		// itself.
		HttpLoginApi.getInstance(getActivity()).checkPhone(
				DESedeUtil.encryptMode("YOUR_DES_KEY",
						editPhone.getText().trim().replace(" ", "")),
				0,
				DESedeUtil.encryptMode("YOUR_DES_KEY",
						TelephoneUtil.getIMEI(getActivity())), "0086", false,
				new HttpResponeListener<RegistCheckNoResponse>() {

					@Override
					public void responeData(
							RegistCheckNoResponse response) {
						if (response != null) {
							checkPhoneSuccess(response);
						}else {
							dismissLoadingDialog();									
						}
					}
				});

	}
	
	/**
	 * 判断手机号是否被使用返回接口<p>
	 * @param response
	 */
	private void checkPhoneSuccess(RegistCheckNoResponse response) {
		dismissLoadingDialog();
		// Only status 0 with a non-empty token counts as success; any other reply is shown as
		// "number already used", and the timer is cancelled and the button restored so the user
		// can retry.
		if (response.getStatus() == 0 && !"".equals(response.getToken())) {
			token = response.getToken();
			type = 2;
		} else {
			mTimeCount.cancel();
			btnGetAuthCode.setText("获取验证码");
			btnGetAuthCode.setBackgroundResource(R.drawable.activity_red_btn_background);
			btnGetAuthCode.setEnabled(true);
			showToast("该手机号码已经被其它账号使用,无法绑定");
		}
	}	

	
	/**
	 *  点击下一步按钮<p>
	 */
	private void clickNext() {
		// The token is checked before the code, so an unrequested code is reported first even when
		// the code field is also empty.
		if ("".equals(token)) {
			showToast("请先输入手机号获取验证码");
		} else if ("".equals(editAuthCode.getText())) {
			showToast("请输入验证码");
		} else {
			checkSMSCode(token, type);
		}
	}
	
	
	/**
	 * 验证短信验证码
	 * @param token
	 * @param type
	 */
	private void checkSMSCode(final String token, final int type) {
		HttpLoginApi.getInstance(getActivity()).checkSMSCode(token, type,
				editAuthCode.getText(), true, new HttpResponeListener<RegistSMSCodeResponse>() {

					@Override
					public void responeData(RegistSMSCodeResponse response) {
						// On status 0 the countdown stops and the listener gets "3" when type is
						// 3, otherwise this response's token, plus the space-free number. Other
						// non-null replies show the server message, and a null reply shows
						// nothing.
						if (response != null && response.getStatus() == 0) {
							mTimeCount.cancel();
							mListener.bindingComplete(false, type == 3 ? String.valueOf(type) : response.getToken(), editPhone.getText()
									.trim().replace(" ", ""));
						}else if (response != null) {
							showToast(response.getMessage());
						}
					}
		});
	}
	
	
	 /**
     * 计时器类
     *
     */
    class TimeCount extends CountDownTimer {    
        /**
         * Runs on the fragment's btnGetAuthCode; onFinish restores the same button state as the
         * refusal branch in checkPhoneSuccess.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {    
            super(millisInFuture, countDownInterval);    
        }

        @Override    
        public void onFinish() {			// 计时完毕时触发    
        	btnGetAuthCode.setText("获取验证码");
        	btnGetAuthCode.setBackgroundResource(R.drawable.activity_red_btn_background);
        	btnGetAuthCode.setEnabled(true);
        }    
        @Override    
        public void onTick(long millisUntilFinished){	// 计时过程显示    
        	// Integer division drops the remainder, e.g. 45300 ms left shows "45秒后重新获取".
        	btnGetAuthCode.setText(millisUntilFinished / 1000 + "秒后重新获取");  
        }    
    }   
}
