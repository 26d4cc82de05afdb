/*
 * Base class for the app's activities, covering creation, title bar, fragments, dialogs and
 * analytics. onCreate calls three abstract hooks in a fixed order and then registers the activity
 * with ActivityManager, and onDestroy unregisters it. The initTitle variants and the empty-state
 * views configure shared view ids and set this activity as their click listener. onClick routes
 * those clicks to overridable hooks. Other helpers switch fragments in a container, show a loading
 * dialog, and report page start and end to MobclickAgent in onResume and onPause.
 */
package com.neusoft.core.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.library.ui.loading.LoadDataDialog;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.ui.widget.NeuTextView;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 功能：Activity 基类，提供标题栏、Fragment 切换、加载框等公用方法
 * 
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

	/** Activity 上下文 */
	public Context mContext;
	/**
	 * Created on first show and cleared on dismiss, so each show after a dismiss builds a new
	 * dialog.
	 */
	protected LoadDataDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		mContext = this;
		// Hooks run as onActivityCreate, initView, initData, and the activity is pushed only after
		// all three, so an exception in a hook leaves it unregistered.
		onActivityCreate(savedInstance);
		initView();
		initData(savedInstance);

		ActivityManager.getActivityManager().pushActivity(this);
	}

	/**
	 * 功能：当Activity创建时调用该方法
	 * 
	 */
	protected abstract void onActivityCreate(Bundle savedInstanceState);

	protected abstract void initView();

	protected abstract void initData(Bundle savedInstanceState);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getActivityManager().popActivity(this);
	}

	public void clearAllActivity() {
		ActivityManager.getActivityManager().popAllActivity();
	}

	/**
	 * 功能：设置界面
	 * 
	 */
	protected void initTitle(String title) {
		// Each initTitle variant needs a layout with these title ids; if one is missing,
		// findViewById returns null and the cast or call throws NullPointerException.
		NeuImageView autoImageButton = (NeuImageView) findViewById(R.id.btn_title_back);
		TextView txtTitle = (TextView) findViewById(R.id.txt_title_name);
		txtTitle.setText(title);
		autoImageButton.setVisibility(View.VISIBLE);

		autoImageButton.setOnClickListener(this);
		NeuButton btnCancel = (NeuButton) findViewById(R.id.txt_cancel_left);
		btnCancel.setVisibility(View.GONE);
		NeuTextView txtAction = (NeuTextView) findViewById(R.id.txt_action_name);
		txtAction.setVisibility(View.GONE);
	}

	/**
	 * 功能：设置界面
	 * 
	 */
	protected void initTitle(String title, String txtActionStr) {
		NeuImageView autoImageButton = (NeuImageView) findViewById(R.id.btn_title_back);
		TextView txtTitle = (TextView) findViewById(R.id.txt_title_name);
		NeuTextView txtAction = (NeuTextView) findViewById(R.id.txt_action_name);
		txtTitle.setText(title);
		txtAction.setText(txtActionStr);
		txtAction.setVisibility(View.VISIBLE);
		autoImageButton.setVisibility(View.VISIBLE);

		autoImageButton.setOnClickListener(this);
		// A tap on the right area is routed through onClick to onRightActionPressed.
		findViewById(R.id.lin_title_right).setOnClickListener(this);
	}

	/**
	 * 功能：设置界面
	 * 
	 */
	protected void initTitle(String title, String cancelStr, String txtActionStr) {
		NeuButton btnCancel = (NeuButton) findViewById(R.id.txt_cancel_left);
		TextView txtTitle = (TextView) findViewById(R.id.txt_title_name);
		TextView txtAction = (TextView) findViewById(R.id.txt_action_name);
		btnCancel.setText(cancelStr);
		txtTitle.setText(title);
		txtAction.setText(txtActionStr);

		// The cancel button replaces the back image, and onClick maps cancel to the same back
		// hook.
		findViewById(R.id.btn_title_back).setVisibility(View.GONE);
		btnCancel.setVisibility(View.VISIBLE);
		txtAction.setVisibility(View.VISIBLE);

		btnCancel.setOnClickListener(this);
		findViewById(R.id.lin_title_right).setOnClickListener(this);

	}

	/**
	 * 功能：设置界面
	 * 
	 */
	protected void initTitle(String title, int resouceId) {
		NeuImageView autoImageButton = (NeuImageView) findViewById(R.id.btn_title_back);
		TextView txtTitle = (TextView) findViewById(R.id.txt_title_name);
		ImageView imgAction = (ImageView) findViewById(R.id.img_action);
		imgAction.setImageResource(resouceId);
		txtTitle.setText(title);
		imgAction.setVisibility(View.VISIBLE);
		autoImageButton.setVisibility(View.VISIBLE);

		autoImageButton.setOnClickListener(this);
		findViewById(R.id.lin_title_right).setOnClickListener(this);

	}

	protected void hideNoDataAndNetworkView() {
		TextView noData = (TextView) findViewById(R.id.no_data);
		NeuImageView netWorkImg = (NeuImageView) findViewById(R.id.network_img);
		netWorkImg.setVisibility(View.GONE);
		noData.setVisibility(View.GONE);
	}

	protected void showNoDataView(String errorStr) {
		// Both views are hidden first so only the requested one is visible.
		hideNoDataAndNetworkView();
		TextView noData = (TextView) findViewById(R.id.no_data);
		noData.setVisibility(View.VISIBLE);
		noData.setText(errorStr);
	}

	protected void showNetworkError() {
		hideNoDataAndNetworkView();
		NeuImageView netWorkImg = (NeuImageView) findViewById(R.id.network_img);
		netWorkImg.setVisibility(View.VISIBLE);
		// A tap on the error image reaches onNetworkErrorPressed, which subclasses can use to
		// retry.
		netWorkImg.setOnClickListener(this);
	}

	protected void setTitleBackgroundColor(int colorId) {
		// colorId is a color resource id, which is resolved to a color value here.
		findViewById(R.id.rel_title).setBackgroundColor(getResources().getColor(colorId));
	}

	/**
	 * 启动新的Activity
	 * 
	 * @param fromClass
	 *            当前activity
	 * @param toClass
	 *            目标activity
	 */
	public void startActivity(Context fromClass, Class<?> toClass) {
		// A null bundle means the intent carries no extras.
		startActivity(fromClass, toClass, null);
	};

	/**
	 * 启动新的Activity
	 * 
	 * @param fromClass
	 *            当前activity
	 * @param toClass
	 *            目标activity
	 * @param mBundle
	 *            要传递的数据
	 */
	public void startActivity(Context fromClass, Class<?> toClass, Bundle mBundle) {
		Intent intent = new Intent();
		intent.setClass(fromClass, toClass);
		if (null != mBundle) {
			intent.putExtras(mBundle);
		}
		fromClass.startActivity(intent);
	}

	/**
	 * 启动新的Activity，有返回值
	 * 
	 * @param fromClass
	 *            当前activity
	 * @param toClass
	 *            目标activity
	 * @param requestCode
	 *            返回的code
	 */
	public void startActivityForResult(Activity fromClass, Class<?> toClass, int requestCode) {
		startActivityForResult(fromClass, toClass, requestCode, null);
	}

	/**
	 * 启动新的Activity，有返回值
	 * 
	 * @param fromClass
	 *            当前activity
	 * @param toClass
	 *            目标activity
	 * @param requestCode
	 *            返回的code
	 * @param data
	 *            要传递的数据
	 */
	public void startActivityForResult(Activity fromClass, Class<?> toClass, int requestCode,
			Bundle data) {
		Intent intent = new Intent();
		intent.setClass(fromClass, toClass);
		if (null != data) {
			intent.putExtras(data);
		}
		fromClass.startActivityForResult(intent, requestCode);
	}


	/**
	 * 功能：显示提示
	 * 
	 * @param msg
	 *            提示信息
	 */
	public void showToast(String msg) {
		AppContext.showToast(msg);
	}

	/**
	 * 功能：显示提示信息
	 * 
	 * @param resId
	 *            提示信息的ResId
	 */
	public void showToast(int resId) {
		AppContext.getInstance().showToast(resId);
	}

	/**
	 * commitAllowingStateLoss does not throw after state is saved. The other helpers use commit,
	 * which throws IllegalStateException then, and the catch only prints the stack trace.
	 */
	protected void instantiateFrament(int containerId, Fragment fgm, String fragmentName) {
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(containerId, fgm, fragmentName);
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void instantiateFrament(int containerId, Fragment fgm) {
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(containerId, fgm);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void instantiateFramentToBackStack(int containerId, Fragment fgm) {
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(containerId, fgm);
			// Back-stacked, so the back key restores the replaced fragment.
			ft.addToBackStack(null);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void instantiateFramentToBackStackWithAnim(int containerId, Fragment fgm) {
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The first pair animates the forward replace, and the second pair animates the
			// back-stack pop.
			ft.setCustomAnimations(R.anim.animation_right_in, R.anim.animation_left_out,
					R.anim.animation_left_in, R.anim.animation_right_out);
			ft.replace(containerId, fgm);
			ft.addToBackStack(null);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void addFrament(int containerId, Fragment fgm) {
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// add keeps the existing fragment in the container beneath the new one.
			ft.add(containerId, fgm);
			ft.addToBackStack("");
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showFragment(Fragment fgm) {
		FragmentManager fManager = getSupportFragmentManager();
		// Unlike the helpers above, this transaction has no try block, so a commit failure
		// propagates to the caller.
		fManager.beginTransaction()
				.setCustomAnimations(R.anim.animation_right_in, R.anim.animation_left_out,
						R.anim.animation_left_in, R.anim.animation_right_out)
				.show(fgm).commit();
	}

	public void removeFragment(Fragment fgm) {
		getSupportFragmentManager().beginTransaction().remove(fgm).commit();
	}

	protected Fragment findFragmentById(int fragmentId) {
		return getSupportFragmentManager().findFragmentById(fragmentId);
	}

	@Override
	public void onClick(View v) {
		// The back and cancel buttons share one hook, and ids not listed here are ignored.
		int id = v.getId();
		if (id == R.id.btn_title_back) {
			onTitleBackPressed();
		} else if (id == R.id.txt_cancel_left) {
			onTitleBackPressed();
		} else if (id == R.id.lin_title_right) {
			onRightActionPressed();
		} else if (id == R.id.network_img) {
			onNetworkErrorPressed();
		}
	}

	/**
	 * 
	 * 功能：网络错误后用户点击
	 * 
	 */
	protected void onNetworkErrorPressed() {

	}

	protected void onRightActionPressed() {

	}

	protected void onTitleBackPressed() {
		// The call goes to super.finish, so a finish override in a subclass is bypassed.
		super.finish();
	}

	/**
	 * 
	 * 功能：显示LoadDataDialog
	 * 
	 */
	public void showLoadingDialog() {
		Activity activity = ((Activity) mContext);
		// The loop climbs to the outermost parent so that a nested child activity shows the dialog
		// on its top-level window.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		if (mDialog == null) {
			mDialog = new LoadDataDialog(activity);
		}
		// Exceptions from show, such as when the window is gone, are caught and printed.
		try {
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 功能：隐藏LoadDataDialog
	 * 
	 */
	public void dismissLoadingDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			// The reference is dropped so a later showLoadingDialog builds a new dialog.
			mDialog = null;
		}
	}

	/**
	 * 
	 * 功能：显示提示Dialog
	 * 
	 */
	public void showCommonDialog(String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setMessage(msg);
		// The dialog cannot be cancelled, so only the sure button closes it.
		dialog.setCancelable(false);
		dialog.setNegativeButton(com.neusoft.R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 
	 * 功能：公用的精确的维护activity页面统计
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the simple class name, matching the onPageEnd call in onPause so each
		// start has a matching end.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	/**
	 * 
	 * 功能：公用的精确的维护activity页面统计
	 * 
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	public void finishDelayed(long mils) {
		// The Handler binds to the calling thread's Looper, so this must run on a thread with a
		// Looper, normally the main thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				BaseActivity.this.finish();
			}
		}, mils);

	}

	protected void enableRightAction(boolean enable) {
		// Turning clickability off stops taps on the right area from reaching
		// onRightActionPressed.
		findViewById(R.id.lin_title_right).setClickable(enable);
	}

}
