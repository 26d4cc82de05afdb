/*
 * Shows or hides a WeChat binding prompt on the home screen and carries out the binding. The bind
 * button sends a WeChat SendAuth request, and a subclass later passes the returned code to
 * requestAccessToken. That method exchanges the code for a token, stores the openid and unionid
 * through UserUtil, and sends them to the server with updateWXInfo. After the server replies, and
 * on each resume when isGbzy is true, checkWxBinding fetches the binding status and sets the
 * visibility of the title, focus and action rows.
 */
package com.neusoft.core.ui.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.wechat.AccessTokenResponse;
import com.neusoft.core.http.ex.HttpLoginApi;
import com.neusoft.core.http.ex.HttpWeChatApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.tencent.mm.sdk.openapi.SendAuth;

import org.json.JSONObject;

/**
 * 首页帐号绑定
 * 
 */
public class HomeAccountBindBaseFragment extends BaseFragment {

	// 微信绑定
	protected Button btnFocus;
	protected LinearLayout linFocus;
	protected LinearLayout linWxaction;
	protected Button btnBindWechat;
	protected TextView txtUserRungroup;
	protected TextView txtWxTip;
	private LinearLayout linTitle;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_home_account_bind);
	}

	@Override
	protected void initView() {
		linTitle = (LinearLayout) findViewById(R.id.lin_title);

		// 微信账号关注
		linFocus = (LinearLayout) findViewById(R.id.lin_focus);
		btnFocus = (Button) findViewById(R.id.btn_focus);
		btnFocus.setOnClickListener(this);

		linWxaction = (LinearLayout) findViewById(R.id.lin_wxaction);
		btnBindWechat = (Button) findViewById(R.id.btn_bind_wechat);
		btnBindWechat.setOnClickListener(this);
		txtUserRungroup = (TextView) findViewById(R.id.txt_user_rungroup);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onResume() {
		super.onResume();

		// Called on every resume before the status check.
		bindWx();

		if (AppUtil.isGbzy()) {
			loadData();
		}

	}

	/**
	 * A package-private no-op; a subclass in this package can override it to act on each resume.
	 */
	void bindWx() {

	}

	/**
	 * 绑定微信
	 * 
	 * @param code
	 */
	protected void requestAccessToken(String code) {

		// 传递到微信
		new HttpWeChatApi(getActivity()).getAccessToken(code, new HttpResponeListener<AccessTokenResponse>() {

			@Override
			public void responeData(AccessTokenResponse t) {
				// The access token, openid and unionid must all be non-empty; otherwise the
				// response is dropped and nothing is stored or sent.
				if (t != null && !ObjectUtil.isNullOrEmpty(t.getAccess_token()) && !ObjectUtil.isNullOrEmpty(t.getOpenid()) && !ObjectUtil.isNullOrEmpty(t.getUnionid())) {
					// The server update is only started here, and the ids are stored locally right
					// away, whatever that request later returns.
					updateWXInfo(t.getOpenid(), t.getUnionid());
					UserUtil.setBindingWeChatOpenId(t.getOpenid());
					UserUtil.setBindingWeChatUnionId(t.getUnionid());

				}
			}
		});

	}

	/**
	 * 设置微信id
	 * 
	 * @param openId
	 * @param unionId
	 */
	public void updateWXInfo(String openId, String unionId) {

		new HttpLoginApi(getActivity()).updateWXInfo(UserUtil.getUserId(), openId, unionId, true, new HttpResponeListener<CommonResp>() {

			@Override
			public void responeData(CommonResp t) {
				// Any reply triggers a fresh status check, so the prompt shows the server's view
				// after each attempt.
				checkWxBinding();
			}

		});

	}

	private void loadData() {

		// 检查微信关注
		checkWxBinding();

	}

	/**
	 * 检验微信绑定
	 * 
	 */
	private void checkWxBinding() {

		// The result is read from the raw onSuccess string; responeData is left empty.
		HttpLoginApi.getInstance(getActivity()).getWxBindingStatus(new HttpResponeListener() {
			@Override
			public void responeData(Object content) {

			}

			@Override
			public void onSuccess(String content) {

				try {
					JSONObject obj = new JSONObject(content);
					// Only status 0 reads subscribe. A value of -1 shows the title and action rows
					// and hides the focus row; 0 or any other value hides all three. A non-zero
					// status shows a toast and hides all three.
					int status = obj.getInt("status");
					if (status == 0) {
						int subscribe = obj.getInt("subscribe");
						if (subscribe == -1) {
							// 显示微信帐号
							linTitle.setVisibility(View.VISIBLE);
							linWxaction.setVisibility(View.VISIBLE);
							linFocus.setVisibility(View.GONE);
						} else if (subscribe == 0) {
							// 已经绑定

							linTitle.setVisibility(View.GONE);
							linFocus.setVisibility(View.GONE);
							linWxaction.setVisibility(View.GONE);

						} else {

							linTitle.setVisibility(View.GONE);
							linFocus.setVisibility(View.GONE);
							linWxaction.setVisibility(View.GONE);

						}
					} else {
						showToast("服务器异常");

						linTitle.setVisibility(View.GONE);
						linFocus.setVisibility(View.GONE);
						linWxaction.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

			case R.id.btn_bind_wechat:
				// 绑定微信
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				AppContext.getInstance().wxAPI.sendReq(req);
				break;

		}
	}

}
