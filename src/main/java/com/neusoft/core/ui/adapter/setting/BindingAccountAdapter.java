/*
 * Renders one row per account binding (phone, WeChat, QQ, Sina Weibo) and runs each row's bind or
 * unbind flow through that service's SDK. Every outcome is reported to the host
 * BindingAccountBaseActivity through updateThirdUser or deleteThirdUser with a per-service type
 * code: 4 phone, 6 WeChat, 3 QQ, 2 Sina. The row's list position, not a field of the entity, picks
 * the service, so mData must hold the four entries in that order. Listener callbacks and
 * requestAccessToken store ids and tokens in UserUtil and AccessTokenKeeper, which the unbind
 * paths later read back.
 */
package com.neusoft.core.ui.adapter.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.Config;
import com.neusoft.core.entity.settings.AccountBindingState;
import com.neusoft.core.entity.wechat.AccessTokenResponse;
import com.neusoft.core.http.ex.HttpWeChatApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.setting.BindingAccountBaseActivity;
import com.neusoft.core.ui.activity.setting.BindingPhoneNumActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.core.utils.weibo.AccessTokenKeeper;
import com.neusoft.core.utils.weibo.LogoutAPI;
import com.neusoft.library.ui.widget.NeuButton;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingAccountAdapter extends CommonAdapter<AccountBindingState> {

	/**
	 * Cast from the constructor's context; the activity that receives every bind and unbind
	 * report.
	 */
	private BindingAccountBaseActivity mActivity;
	private Tencent mTencent;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	/**
	 * Last Sina token seen, written by AuthListener and LogOutRequestListener.
	 */
	private Oauth2AccessToken accessToken;

	/**
	 * Null until bindingSina has run; replaced on every Sina bind attempt.
	 */
	public SsoHandler getSsoHandler() {
		return mSsoHandler;
	}

	/**
	 * The context must be a BindingAccountBaseActivity, or the cast throws ClassCastException;
	 * bindingSina also needs it to be a BaseActivity.
	 */
	public BindingAccountAdapter(Context context) {
		super(context);
		mActivity = (BindingAccountBaseActivity) context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_listview_binding_account, null);
			holder.txtFirst = (TextView) convertView
					.findViewById(R.id.txt_first);
			holder.txtSecond = (TextView) convertView
					.findViewById(R.id.txt_second);
			holder.txtNickName = (TextView) convertView
					.findViewById(R.id.txt_nickname);
			holder.btnBinding = (NeuButton) convertView
					.findViewById(R.id.btn_binding);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtFirst.setText(mData.get(position).getTitleName());
		// isBinding 2 shows the user's nickname and hides the button, 1 offers unbind, and any
		// other value offers bind.
		if (mData.get(position).getIsBinding() == 2) {
			holder.txtSecond.setVisibility(View.INVISIBLE);
			holder.txtNickName.setVisibility(View.VISIBLE);
			holder.btnBinding.setVisibility(View.GONE);
			holder.txtNickName.setText(UserUtil.getUserNickName());
		} else if (mData.get(position).getIsBinding() == 1) {
			holder.txtSecond.setVisibility(View.VISIBLE);
			holder.txtSecond.setText("(已绑定)");
			holder.txtNickName.setVisibility(View.GONE);
			holder.btnBinding.setVisibility(View.VISIBLE);
			holder.btnBinding.setText("解绑");
		} else {
			holder.txtSecond.setVisibility(View.VISIBLE);
			holder.txtSecond.setText("(未绑定)");
			holder.txtNickName.setVisibility(View.GONE);
			holder.btnBinding.setVisibility(View.VISIBLE);
			holder.btnBinding.setText("绑定");
		}
		// The click reads isBinding again at click time rather than using the value rendered
		// above.
		holder.btnBinding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Phone row: any state other than 1 opens the phone binding screen. The other rows
				// react only to 1 or 0, so a value of 2 does nothing there.
				if (position == 0) {
					if (mData.get(position).getIsBinding() == 1) {
						showUnBindingDialog(0);
					} else {
						mActivity.startActivityForResult(mActivity,
								BindingPhoneNumActivity.class, 0);
					}
				} else if (position == 1) {
					if (mData.get(position).getIsBinding() == 1) {
						showUnBindingDialog(1);
					} else if (mData.get(position).getIsBinding() == 0) {
						bindingWX();
					}
				} else if (position == 2) {
					// Created on every QQ click, before either branch, because both bindingQQ and
					// logoutQQ call mTencent.
					mTencent = Tencent.createInstance(
							Config.QQ_APPID,
							mContext.getApplicationContext());
					if (mData.get(position).getIsBinding() == 1) {
						showUnBindingDialog(2);
					} else if (mData.get(position).getIsBinding() == 0) {
						bindingQQ();
					}
				} else if (position == 3) {
					if (mData.get(position).getIsBinding() == 1) {
						showUnBindingDialog(3);
					} else if (mData.get(position).getIsBinding() == 0) {
						bindingSina();
					}
				}
			}
		});
		return convertView;
	}

	private void showUnBindingDialog(final int type) {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setMessage("您确定要解绑吗？");
		// The negative button carries the confirm label and runs the unbind; the positive button
		// carries cancel.
		alertDialog.setNegativeButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logoutByType(type);
					}
				});
		alertDialog.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.create().dismiss();
					}
				});
		alertDialog.create().show();
	}

	// 0 phone, 1 WeChat, 2 QQ, 3 Sina Weibo
	private void logoutByType(int type) {
		if (type == 0) {
			mActivity.deleteThirdUser(mActivity.getPhoneNum(), 4);
		} else if (type == 1) {
			logoutWX();
		} else if (type == 2) {
			logoutQQ();
		} else if (type == 3) {
			logoutSina();
		}
	}

	// 绑定微信
	private void bindingWX() {
		// Only sends the request; no result is handled here. requestAccessToken takes the
		// resulting code and completes the binding.
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		AppContext.getInstance().wxAPI.sendReq(req);
	}

	// 解绑微信
	private void logoutWX() {
		// Runs only when a WeChat union id was stored, which requestAccessToken does; otherwise
		// nothing happens.
		if(!"".equals(UserUtil.getBindingWeChatUnionId())){
			mActivity.deleteThirdUser(
					UserUtil.getBindingWeChatUnionId(), 6);
		}
		
	}

	// 绑定新浪微博
	private void bindingSina() {
		mAuthInfo = new AuthInfo(mContext,
				Config.SINA_APPKEY, "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog,invitation_write");
		// Kept in mSsoHandler so getSsoHandler can hand it out; AuthListener receives the outcome.
		mSsoHandler = new SsoHandler((BaseActivity) mContext, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());
	}

	// 解绑新浪微博
	private void logoutSina() {
		// 解绑操作-注销SSO授权
		new LogoutAPI(mContext, Config.SINA_APPKEY,
				AccessTokenKeeper.readAccessToken(mContext))
				.logout(new LogOutRequestListener());
	}

	// 绑定qq
	private void bindingQQ() {
		mTencent.login(mActivity, "all",
				new BaseUiListener());
	}

	// 解绑qq
	private void logoutQQ() {
		// Does nothing unless QQ binding stored an open id. mTencent was created by the row click
		// just before this runs.
		if(!"".equals(UserUtil.getBindingQQOpenId())){
			mTencent.logout(mActivity);
			mActivity.deleteThirdUser(
					UserUtil.getBindingQQOpenId(), 3);
		}
	}

	/**
	 * Exchanges a WeChat code for tokens. Binding goes ahead only if the access token, openid and
	 * unionid are all non-empty: the unionid is reported with type 6, then openid and unionid are
	 * stored for logoutWX.
	 */
	public void requestAccessToken(String code) {
		HttpWeChatApi httpWeChatApi = new HttpWeChatApi(mContext);
		httpWeChatApi.getAccessToken(code,
				new HttpResponeListener<AccessTokenResponse>() {
					@Override
					public void responeData(AccessTokenResponse t) {
						if (null != t
								&& !ObjectUtil.isNullOrEmpty(t.getAccess_token())
								&& !ObjectUtil.isNullOrEmpty(t.getOpenid())
								&& !ObjectUtil.isNullOrEmpty(t.getUnionid())) {
							mActivity.updateThirdUser(t.getUnionid(), 6);
							UserUtil.setBindingWeChatOpenId(t.getOpenid());
							UserUtil.setBindingWeChatUnionId(t.getUnionid());
						}
					}
				});
	}

	/**
	 * Caches a row's views in the view's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView txtFirst;
		public TextView txtSecond;
		public TextView txtNickName;
		public NeuButton btnBinding;
	}

	/**
	 * 注销请求的响应事件监听器
	 */
	private class LogOutRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			// An empty response does nothing: the account is not removed and the token is kept.
			if (!TextUtils.isEmpty(response)) {
				// The account is removed before the result flag is checked. It is reported with
				// the token's uid, or with the stored Sina open id when the uid is empty.
				accessToken = AccessTokenKeeper
						.readAccessToken(mContext);
				if (accessToken != null) {
					// 解绑第三方账号信息
					mActivity.deleteThirdUser(
							ObjectUtil.isNullOrEmpty(accessToken
									.getUid()) ? UserUtil
									.getBindingSinaOpenId() : accessToken
									.getUid(),
									2);

				}
				try {
					// A missing or non-string result throws JSONException, which is caught, so the
					// stored token is kept. It is cleared only when result equals "true", ignoring
					// case.
					JSONObject obj = new JSONObject(response);
					String value = obj.getString("result");
					if ("true".equalsIgnoreCase(value)) {
						AccessTokenKeeper
								.clear(mContext);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}

	// 新浪微博认证回调
	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// A null or expired token stops the flow: nothing is saved or reported.
			if (accessToken != null && accessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(mContext,
						accessToken);
				// 绑定第三方账号
				mActivity.updateThirdUser(accessToken.getUid(), 2);
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}

	/**
	 * QQ授权回调
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			try {
				// String.valueOf turns the SDK response into JSON text. A missing ret or openid
				// key throws and is caught, so no binding happens.
				JSONObject jsonResponse = new JSONObject(String.valueOf(response));
				int ret = jsonResponse.getInt("ret");
				if (ret == 0) {
					String openId = jsonResponse.getString("openid");
					UserUtil.setBindingQQOpenId(openId);
					// 绑定第三方账号
					mActivity.updateThirdUser(openId, 3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}

	}
}
