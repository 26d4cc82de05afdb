/*
 * Shows the user's phone, WeChat, QQ and Weibo binding rows in a ListView. It fetches the binding
 * status from the server, stores any returned third-party ids through UserUtil, and turns the
 * status into four AccountBindingState rows for the adapter. The bind, unbind and WeChat-info
 * calls are public so the adapter can trigger them. Each of those calls clears the row list and
 * fetches the status again, so the list is rebuilt from server data after every change.
 * Phone-binding results and SSO callbacks come back through onActivityResult.
 */
package com.neusoft.core.ui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.settings.AccountBindingState;
import com.neusoft.core.entity.settings.ThirdStatusEntity;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.setting.BindingAccountAdapter;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.user.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号绑定
 * 
 */
public class BindingAccountBaseActivity extends BaseActivity {

	/**
	 * Result code a phone-binding screen must return, with a "phoneNum" extra, for
	 * onActivityResult to bind that number.
	 */
	public static final int BINDING_PHONE_SUCCESS = 10;
	private ListView lvBinding;
	/**
	 * Holds the four rows built by handleData. handleData only appends, so callers clear this list
	 * before fetching again; otherwise the rows would repeat.
	 */
	private List<AccountBindingState> stateList = new ArrayList<AccountBindingState>();
	/**
	 * 手机号
	 */
	private String phoneNum;
	/**
	 * Protected so the subclass can pass it the WeChat authorization code.
	 */
	protected BindingAccountAdapter mAdapter;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {

		setContentView(R.layout.activity_binding_account);
	}

	@Override
	protected void initView() {

		lvBinding = (ListView) findViewById(R.id.lv_binding);

	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle("账号绑定设置");
		mAdapter = new BindingAccountAdapter(mContext);
		lvBinding.setAdapter(mAdapter);
		requestThirdStatusData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void requestThirdStatusData() {

		HttpLoginApi.getInstance(mContext).getThirdStatus(true, new HttpResponeListener<ThirdStatusEntity>() {

			@Override
			public void responeData(ThirdStatusEntity t) {
				// A null response or a nonzero status falls back to empty strings. The rows are
				// then still added, but only the login-way overrides set their state.
				if (t != null && t.getStatus() == 0) {
					phoneNum = t.getMobileNum();
					// Stores only ids that are non-empty, so an empty server field never
					// overwrites a stored id.
					setBindingOpenId(t);
					handleData(phoneNum, t.getThirdUserStatus());
				} else {
					handleData("", "");
				}
			}
		});

	}

	/**
	 * 设置绑定员工的第三方OpenId
	 * 
	 * @param t
	 */
	private void setBindingOpenId(ThirdStatusEntity t) {

		if (!ObjectUtil.isNullOrEmpty(t.getQQOpenId())) {
			UserUtil.setBindingQQOpenId(t.getQQOpenId());
		}
		if (!ObjectUtil.isNullOrEmpty(t.getWXOpenId())) {
			UserUtil.setBindingWeChatOpenId(t.getWXOpenId());
		}
		if (!ObjectUtil.isNullOrEmpty(t.getWXUnionId())) {
			UserUtil.setBindingWeChatUnionId(t.getWXUnionId());
		}
		if (!ObjectUtil.isNullOrEmpty(t.getWBOpenId())) {
			UserUtil.setBindingSinaOpenId(t.getWBOpenId());
		}

	}

	/**
	 * 解析服务器返回的数据，进行判断加载
	 * 
	 * @param phoneNum
	 * @param statusStr
	 */
	private void handleData(String phoneNum, String statusStr) {
		// Only the login way decides the state 2 override: 4 for phone, 6 for WeChat, 3 for QQ and
		// 2 for Weibo.
		int loginType = UserUtil.getUserLoginWay();
		// 手机号
		AccountBindingState statePhone = new AccountBindingState();
		statePhone.setTitleName("手机");
		if (loginType == 4) {
			statePhone.setIsBinding(2);
		} else if (phoneNum.length() > 1) {
			statePhone.setIsBinding(1);
		}
		stateList.add(statePhone);
		// 微信账号
		AccountBindingState stateWeChat = new AccountBindingState();
		stateWeChat.setTitleName("微信账号");
		if (loginType == 6) {
			stateWeChat.setIsBinding(2);
		} else {
			if (!"".equals(statusStr)) {
				// Each digit of statusStr maps to one row: index 0 for WeChat, 1 for Weibo and 2
				// for QQ. For example, "102" gives WeChat 1, Weibo 0 and QQ 2, so a non-empty
				// string needs at least three digit characters.
				stateWeChat.setIsBinding(Integer.valueOf(statusStr.substring(0, 1)));
			}

		}
		stateList.add(stateWeChat);
		// QQ账号
		AccountBindingState stateQQ = new AccountBindingState();
		stateQQ.setTitleName("QQ账号");
		if (loginType == 3) {
			stateQQ.setIsBinding(2);
		} else {
			if (!"".equals(statusStr)) {
				stateQQ.setIsBinding(Integer.valueOf(statusStr.substring(2, 3)));
			}
		}
		stateList.add(stateQQ);
		// 微博
		AccountBindingState stateSina = new AccountBindingState();
		stateSina.setTitleName("微博账号");
		if (loginType == 2) {
			stateSina.setIsBinding(2);
		} else {
			if (!"".equals(statusStr)) {
				stateSina.setIsBinding(Integer.valueOf(statusStr.substring(1, 2)));
			}
		}
		stateList.add(stateSina);

		mAdapter.setData(stateList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the adapter's SSO handler first, while one exists, so its
		// authorization can finish.
		if (mAdapter.getSsoHandler() != null) {
			mAdapter.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
		}
		if (resultCode == BINDING_PHONE_SUCCESS && data != null) {
			phoneNum = data.getStringExtra("phoneNum");
			// Binds the returned number with type 4 and then reloads the rows when the server
			// replies.
			updateThirdUser(phoneNum, 4);
		}
	}

	/**
	 * 更改用户与第三方的绑定状态
	 * 
	 * @param openId
	 *            对应手机号，qqId,weChatId,微博ID
	 */
	public void updateThirdUser(String openId, final int openIdType) {

		new HttpLoginApi(mContext).updateThirdUser(openId, openIdType, true, new HttpResponeListener<CommonResp>() {

			@Override
			public void responeData(CommonResp t) {
				// Status 0 reloads the rows and status 2 shows the server message. Any other
				// status changes nothing.
				if (t.getStatus() == 0) {
					stateList.clear();
					requestThirdStatusData();
				} else if (t.getStatus() == 2) {
					showToast(t.getMsg());
				}

			}
		});

	}

	/**
	 * 将微信的OpenId和UnionId提交到服务器
	 * 
	 * @param openId
	 */
	public void updateWXInfo(String openId, String unionId) {

		new HttpLoginApi(mContext).updateWXInfo(UserUtil.getUserId(), openId, unionId, true, new HttpResponeListener<CommonResp>() {

			@Override
			public void responeData(CommonResp t) {
				// Reloads the rows whatever status comes back.
				stateList.clear();
				requestThirdStatusData();
			}
		});
	}

	/**
	 * 解绑---通知服务器删除用户与第三方的绑定
	 * 
	 * @param openId
	 *            对应手机号，qqId,weChatId,微博ID
	 * @param openIdType
	 */
	public void deleteThirdUser(String openId, int openIdType) {
		new HttpLoginApi(mContext).deleteThirdUser(openId, openIdType, true, new HttpResponeListener<CommonResp>() {

			@Override
			public void responeData(CommonResp t) {
				// Reloads the rows whatever status comes back, the same way updateWXInfo does.
				stateList.clear();
				requestThirdStatusData();
			}
		});

	}

	public String getPhoneNum() {
		return phoneNum;
	}
}
