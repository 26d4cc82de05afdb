/*
 * Collects an area code and a phone number, checks them when next is tapped, then hands off to the
 * subclass through onClickNext with a loading dialog already on screen. initData fills the area
 * field from areaCode and clears the phone field. checkPhone reloads areaCode from the field, so a
 * subclass reading areaCode in onClickNext sees what was typed. The back image finishes the host
 * activity instead of going back a step.
 */
package com.neusoft.core.ui.fragment.login.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.view.login.LoginEditText;
import com.neusoft.core.ui.view.widget.ResizeLayout;
import com.neusoft.core.utils.EditTextUtil;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.ui.widget.NeuImageView;

import java.util.regex.Pattern;

/**
 * 输入区号和手机号的一步（注册、找回密码共用）。点下一步并通过检查后调用 onClickNext，
 * 子类在其中用 edtTel、areaCode 发请求（此时已显示加载框，应答后由子类关闭）。返回键关闭宿主页面。
 */
public abstract class PhoneAndCountryFragment extends BaseFragment {

	/** 中国大陆区号 */
	public static final String AREA_CODE_CHINA = "0086";

	protected LoginEditText edtTel;
	protected LoginEditText edtAreaCode;
	protected NeuButton btnNext;
	protected NeuImageView imgBack;
	protected ResizeLayout relRoot;
	protected TextView titleTxt;
	/** 区号，如 0086；点下一步时从区号输入框读取 */
	protected String areaCode = AREA_CODE_CHINA;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_login_phone_country);
	}

	@Override
	protected void initView() {
		edtAreaCode = (LoginEditText) findViewById(R.id.edt_area_code);
		edtTel = (LoginEditText) findViewById(R.id.edt_tel);
		btnNext = (NeuButton) findViewById(R.id.btn_next);
		imgBack = (NeuImageView) findViewById(R.id.img_regist_back);
		relRoot = (ResizeLayout) findViewById(R.id.rel_regist_bg);
		titleTxt = (TextView) findViewById(R.id.title_txt);

		relRoot.setOnResizeEnable(true);
		relRoot.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		edtAreaCode.setText(areaCode);
		edtTel.setText("");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Focus leaves the phone field on every click, including a tap on the root layout, which
		// has no branch of its own below.
		EditTextUtil.clearEditFoucus(getActivity(), edtTel.getEditText());

		int id = v.getId();
		if (id == R.id.btn_next) {
			if (checkPhone()) {
				// ForgetPwdTelFragment dismisses this dialog when its answer comes.
				showLoadingDialog();
				onClickNext();
			}
		} else if (id == R.id.img_regist_back) {
			getActivity().finish();
		}
	}

	/**
	 * 手机号不能为空；区号为 0086 时须为 1 开头的 11 位数字
	 */
	private boolean checkPhone() {
		// areaCode is overwritten even when the check then fails. Example: area 0086 with phone
		// "138 0013 8000" becomes 13800138000, which is eleven digits starting with 1, so it
		// passes. With area 0044, any nonempty phone passes.
		areaCode = edtAreaCode.getText().trim();
		String phone = edtTel.getText().trim().replace(" ", "");
		if ("".equals(phone)) {
			showToast("手机号码不能为空");
			return false;
		}
		if (AREA_CODE_CHINA.equals(areaCode) && !Pattern.compile("^1\\d{10}$").matcher(phone).matches()) {
			showToast("请输入正确格式的手机号");
			return false;
		}
		return true;
	}

	/**
	 * 手机号已通过检查，发请求进入下一步
	 */
	public abstract void onClickNext();
}
