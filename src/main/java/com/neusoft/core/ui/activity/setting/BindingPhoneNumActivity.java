/*
 * Runs phone binding as two fragments in one container. The SMS-code fragment is shown first, and
 * the fragments report back through bindingComplete. That method either swaps in the password
 * fragment or ends the activity with the bound number as its result.
 */
package com.neusoft.core.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.fragment.setting.GetSMSAuthCodeFragment;
import com.neusoft.core.ui.fragment.setting.SetPwdFragment;
import com.neusoft.core.ui.fragment.setting.listener.OnBindingCompleteListener;

/**
 * 绑定手机号：短信验证码 -> 设置密码。完成后以 BINDING_PHONE_SUCCESS 返回，带 "phoneNum"。
 */
public class BindingPhoneNumActivity extends BaseActivity implements OnBindingCompleteListener {

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_binding_phonenum);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initTitle("绑定手机号");
		instantiateFrament(R.id.fl_binding_content, new GetSMSAuthCodeFragment());
	}

	@Override
	public void bindingComplete(boolean isComplete, String type, String phoneNum) {
		// true means the flow is done, so the caller gets BINDING_PHONE_SUCCESS and the number.
		// false means the code step passed and the password step must follow; that step receives
		// the type and number as arguments.
		if (isComplete) {
			Intent data = new Intent();
			data.putExtra("phoneNum", phoneNum);
			setResult(BindingAccountBaseActivity.BINDING_PHONE_SUCCESS, data);
			finish();
		} else {
			SetPwdFragment fragment = new SetPwdFragment();
			Bundle args = new Bundle();
			args.putString("type", type);
			args.putString("phoneNum", phoneNum);
			fragment.setArguments(args);
			instantiateFrament(R.id.fl_binding_content, fragment);
		}
	}
}
