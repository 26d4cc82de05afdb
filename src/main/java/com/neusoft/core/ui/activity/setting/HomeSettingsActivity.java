/*
 * Runs the settings home screen. Clicks on its rows open other screens or dialogs, and on creation
 * it loads the push setting, the intro URL and the cache size. Changes to the message switch and
 * the weekly target are only held locally while the screen is open. Both back paths call
 * resultAlter, which sends to the server only the values that differ from those loaded at start.
 * Clearing the cache stores a new baseline, and later cache sizes are shown relative to it. Logout
 * wipes preferences, cache and app data, then returns to the login screen.
 */
package com.neusoft.core.ui.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.chat.utils.ChatDBHelper;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.MobclickAgentConst;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.more.IntroEntity;
import com.neusoft.core.entity.settings.PushSettingEntity;
import com.neusoft.core.http.Network;
import com.neusoft.core.http.ex.HttpMessageApi;
import com.neusoft.core.http.ex.HttpRunGroupApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.http.socket.SocketService;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.common.chat.ChatActivity;
import com.neusoft.core.ui.activity.login.LoginWayActivity;
import com.neusoft.core.ui.activity.run.RunSettingActivity;
import com.neusoft.core.ui.dialog.common.MileagePickDialog;
import com.neusoft.core.ui.fragment.dialog.CustomServiceDialog;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.DataCleanManager;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.FileUtil;
import com.neusoft.core.utils.PreferenceUtil;
import com.neusoft.core.utils.UItools;
import com.neusoft.core.utils.noti.NotiManager;
import com.neusoft.core.utils.setting.SettingUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.ui.widget.NeuRelativeLayout;
import com.neusoft.library.ui.widget.NeuTextView;
import com.umeng.analytics.MobclickAgent;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置
 * 
 * 
 */
public class HomeSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private NeuRelativeLayout personInfo, bindAccount, personTarget, toWeChat, aboutApp, customerService;
	private Switch acceptMessageBtn;
	private NeuButton logoutBtn;
	private NeuTextView txtVersion;
	private Subscription subscription;
	private PreferenceUtil preUtil;
	private String versionStr;
	/**
	 * Target in metres, read once when the activity is built. resultAlter compares against it to
	 * decide whether to save.
	 */
	private int oldWeekTargetMile = UserUtil.getNextWeekTarget();
	private TextView txtTarget, txtCache;
	/**
	 * Starts equal to the old target, so nothing is saved unless the dialog picks a new value.
	 */
	private int mWeekTargetMile = oldWeekTargetMile;
	private String aboutIntroUrl;
	/**
	 * Push state reported by the server, used as the baseline in resultAlter. It stays false if
	 * the request fails.
	 */
	private boolean isOpen = false;
	/**
	 * Cache size minus the baseline saved at the last clear, never below 0.
	 */
	private long mCacheSize;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {

		setContentView(R.layout.activity_home_settings);
	}

	@Override
	protected void initView() {

		personInfo = (NeuRelativeLayout) findViewById(R.id.homesettings_person_info);
		acceptMessageBtn = (Switch) findViewById(R.id.accept_message_switch);
		bindAccount = (NeuRelativeLayout) findViewById(R.id.setting_bind_account);
		personTarget = (NeuRelativeLayout) findViewById(R.id.settings_person_target);
		toWeChat = (NeuRelativeLayout) findViewById(R.id.setting_weixin);
		aboutApp = (NeuRelativeLayout) findViewById(R.id.setting_about_app);
		customerService = (NeuRelativeLayout) findViewById(R.id.setting_customer_service);
		logoutBtn = (NeuButton) findViewById(R.id.btn_logout);
		txtVersion = (NeuTextView) findViewById(R.id.txt_versions);
		txtTarget = (TextView) findViewById(R.id.txt_target);
		txtCache = (TextView) findViewById(R.id.txt_cache);

		personInfo.setOnClickListener(this);
		acceptMessageBtn.setOnCheckedChangeListener(this);
		bindAccount.setOnClickListener(this);
		personTarget.setOnClickListener(this);
		toWeChat.setOnClickListener(this);
		aboutApp.setOnClickListener(this);
		customerService.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		txtVersion.setOnClickListener(this);
		findViewById(R.id.settings_clean_cache).setOnClickListener(this);
		findViewById(R.id.homesettings_run).setOnClickListener(this);

	}

	@Override
	protected void initData(Bundle savedInstance) {

		preUtil = AppContext.getPreUtils();

		initTitle(getResources().getString(R.string.setting));

		// Integer division shows whole kilometres, so 12700 shows as "12km".
		txtTarget.setText((mWeekTargetMile / 1000) + "km");

		try {
			// A failure here is only logged, and the label is still set.
			versionStr = SettingUtil.getVersionName(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		txtVersion.setText("版本号V" + versionStr);

		initCacheSize();

		requestData();

		requestIntroUrl();
	}

	private void initCacheSize() {

		// For example, a total of 5000000 with a baseline of 1200000 shows 3800000 formatted. A
		// baseline above the total shows 0.
		mCacheSize = UserUtil.getCacheSize();
		mCacheSize -= UserUtil.getDefaultCacheSize();

		if (mCacheSize < 0) {
			mCacheSize = 0;
		}
		txtCache.setText(FileUtil.getFormatSize(mCacheSize));

	}

	private void requestData() {
		new HttpMessageApi(this).getChatPushSetting(0L, 2, true, new HttpResponeListener<PushSettingEntity>() {

			@Override
			public void responeData(PushSettingEntity t) {
				if (t != null && t.getStatus() == 0) {
					// Only a value of 1 counts as on.
					isOpen = t.getPushSetting() == 1 ? true : false;
					// The listener is already registered, so a state change here also saves the
					// value locally through onCheckedChanged.
					acceptMessageBtn.setChecked(isOpen);
				}

			}
		});
	}

	private void requestIntroUrl() {
		// The request runs on the io scheduler and is delivered on the main thread. The
		// subscription is kept so onDestroy can cancel it.
		subscription = Network.getHttpHomeSettingsApi().getWeRunIntro(URLConst.APPID, UserUtil.getUserId()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
	}

	/**
	 * Errors are ignored. aboutIntroUrl then stays null and the About screen receives a null URL.
	 */
	Observer<IntroEntity> observer = new Observer<IntroEntity>() {

		@Override
		public void onNext(IntroEntity introEntity) {

			if (introEntity != null && introEntity.getStatus() == 0) {
				aboutIntroUrl = introEntity.getUrl();
			}
		}

		@Override
		public void onError(Throwable e) {

		}

		@Override
		public void onCompleted() {

		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (buttonView.getId() == R.id.accept_message_switch) {
			// The switch is saved locally at once. The server is updated only when the screen is
			// left through resultAlter.
			UserUtil.saveAcceptMessage(isChecked);
		}
	}

	@Override
	public void onClick(View view) {

		super.onClick(view);

		int id = view.getId();
		if (id == R.id.homesettings_person_info) {
			startActivity(this, PersonSettingsActivity.class);

		} else if (id == R.id.setting_bind_account) {
			startActivity(this, BindingAccountActivity.class);

		} else if (id == R.id.settings_person_target) {
			showWeekTargetDialog();

		} else if (id == R.id.setting_weixin) {
			SettingUtil.showOpenWXDialog(mContext, getSupportFragmentManager());

		} else if (id == R.id.setting_about_app) {

			Bundle bundle = new Bundle();
			// The URL may still be null if the intro request has not returned yet.
			bundle.putString("aboutIntroUrl", aboutIntroUrl);
			startActivity(this, AboutAppActivity.class, bundle);

		} else if (id == R.id.setting_customer_service) {
			MobclickAgent.onEvent(mContext, MobclickAgentConst.Settings_CustomerService);
			Bundle b1 = new Bundle();
			b1.putLong("resId", Config.ASSISTANT_ID);
			b1.putInt("type", 0);
			// The assistant's name is chosen by AppUtil.isGbzy(), then AppUtil.isEcnu(), with 微跑助手
			// as the fallback.
			b1.putString("name", AppUtil.isGbzy() ? "戈壁助手" : (AppUtil.isEcnu() ? "乐动助手" : "微跑助手"));
			startActivity(this, ChatActivity.class, b1);

		} else if (id == R.id.btn_logout) {
			showExitAccountDialog();

		} else if (id == R.id.txt_versions) {
			SettingUtil.checkVersionUpdate(mContext, getSupportFragmentManager());

		} else if (id == R.id.settings_clean_cache) {
			clearCacheDialog();

		}else if (id == R.id.homesettings_run) {
			startActivity(this, RunSettingActivity.class);

		}
	}

	private void clearCacheDialog() {

		// A size of zero shows a toast and skips the confirmation dialog.
		if(mCacheSize == 0){
			UItools.showDialogToast(mContext, "缓存已清除");
			return;
		}
		
		Bundle bundle = new Bundle();
		bundle.putInt("custom_service_dialog_type", 2);
		bundle.putString("custom_service_title", "确定清除缓存?");
		CustomServiceDialog.show(getSupportFragmentManager(), bundle);

		// The listener is set through a static method after show(), so it applies to the dialog
		// just shown.
		CustomServiceDialog.setRightBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CustomServiceDialog.dismissDialog();
				showLoadingDialog();

				// Chat data is cleared at once. The upload cache is cleared asynchronously, and
				// the UI waits for its callback.
				ChatDBHelper.clear();

				RunDBHelper.clearUploadCache(new RunDBHelper.RunDBActionCallBack() {

					@Override
					public void onSuccess(boolean success) {
						// Saving the current total as the new baseline makes initCacheSize show 0
						// until the cache grows again. The UI work is posted with runOnUiThread so
						// it runs on the main thread whatever thread calls onSuccess.
						UserUtil.saveDefaultCacheSize(UserUtil.getCacheSize());
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dismissLoadingDialog();
								initCacheSize();
							}
						});
					}
				});

			}
		});

	}

	/**
	 * 设置周目标弹出框(下周生效)
	 */
	private void showWeekTargetDialog() {

		MileagePickDialog numPickDialog = new MileagePickDialog(this);
		numPickDialog.setTitle("设定个人周目标");
		numPickDialog.setTip("设定后下一周开始生效");
		numPickDialog.setNumRank(300, 1);
		// Pre-selects the current target in whole kilometres.
		numPickDialog.setNum(mWeekTargetMile / 1000);
		numPickDialog.setOnNumPickListener(new MileagePickDialog.OnNumPickListener() {
			@Override
			public void onNumPick(float num) {
				// The label drops the fraction, so 12.7 shows as "12km".
				txtTarget.setText(((int) num) + "km");
				// The kilometres are converted to metres and rounded. For example, 12.7 becomes
				// 12700.
				mWeekTargetMile = Math.round(num * 1000);

			}

			@Override
			public void onCancle() {

			}
		});
		numPickDialog.show();
	}

	/**
	 * 显示退出账号弹出框
	 */
	private void showExitAccountDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setMessage(R.string.setting_exit_account_title);
		dialog.setCancelable(false);

		// The confirm action sits on the negative button and cancel on the positive one.
		dialog.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 统计退出账号
				MobclickAgent.onEvent(mContext, MobclickAgentConst.UserLogout);
				// Preferences, cache and app data are wiped before the login screen starts. The
				// activity stack is then closed, notifications are cleared and the socket service
				// is stopped.
				preUtil.clear();
				AppContext.getCacheUtil().clear();
				DataCleanManager.cleanApplicationData(mContext);
				startActivity(mContext, LoginWayActivity.class);
				finish();
				clearAllActivity();
				//清除Notification
				NotiManager.getInstance(mContext).clearNoti();

				stopService(new Intent(mContext, SocketService.class));
			}
		});
		dialog.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
			}
		});
		dialog.show();

	}

	@Override
	protected void onTitleBackPressed() {
		// Pending changes are pushed before finishing. A screen closed any other way skips
		// resultAlter.
		resultAlter();
		finish();
	}

	@Override
	public void onBackPressed() {
		resultAlter();
		finish();
	}

	private void resultAlter() {
		// 是否接收信息
		if (acceptMessageBtn.isChecked() != isOpen) {
			// Sent only when the switch differs from the server state. The null listener means the
			// reply is ignored.
			new HttpMessageApi(this).setChatPushSetting(0L, 2, acceptMessageBtn.isChecked() ? 1 : 0, null);
		}
		
		// 下周目标
		if (oldWeekTargetMile != mWeekTargetMile) {

			// The target is stored locally first, then sent with the first date DateUtil returns
			// for offset 1 from today's yyyyMMdd date.
			UserUtil.saveNextWeekTarget(mWeekTargetMile);
			new HttpRunGroupApi(mContext).setWeekTrainingAim(mWeekTargetMile,
					DateUtil.formatPreWeekOrNextWeek(1, DateUtil.formatDate(System.currentTimeMillis() / 1000, "yyyyMMdd"))[0], null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the intro request so its observer does not run after the activity is gone.
		unsubscribe();
	}

	private void unsubscribe() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}
}
