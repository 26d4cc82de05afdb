package com.neusoft.core.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.core.app.AppContext;
import com.neusoft.library.ui.loading.LoadDataDialog;

/**
 * 
 * 功能：Fragment 基类，提供布局设置、页面跳转、提示、加载框等公用方法 (the fragment counterpart of
 * BaseActivity)
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	private LayoutInflater mInflater;
	private ViewGroup mContainer;
	/** 页面根视图, set by setFragmentContentView */
	private View mContentView;
	/**
	 * Built lazily by showLoadingDialog and dropped by dismissLoadingDialog, so the next show
	 * after a dismiss builds a new dialog.
	 */
	protected LoadDataDialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		mContainer = container;
		// The hooks run in this order every time the view is built, as in BaseActivity.onCreate:
		// onFragemntCreate sets the layout, initView finds the views in it, initData fills them.
		onFragemntCreate(savedInstanceState);
		initView();
		initData(savedInstanceState);
		return mContentView;
	}

	/**
	 * 功能：创建页面时调用，在此调用 setFragmentContentView
	 */
	protected abstract void onFragemntCreate(Bundle savedInstanceState);

	protected abstract void initView();

	protected abstract void initData(Bundle savedInstanceState);

	/**
	 * 功能：设置页面布局
	 */
	protected void setFragmentContentView(int layoutId) {
		mContentView = mInflater.inflate(layoutId, mContainer, false);
	}

	/**
	 * 功能：在页面布局中查找视图
	 */
	protected View findViewById(int id) {
		return mContentView.findViewById(id);
	}

	@Override
	public void onClick(View v) {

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
		startActivity(fromClass, toClass, null);
	}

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
	 * 启动新的Activity，有返回值。Started from this fragment, so the result comes back to this
	 * fragment's onActivityResult with the same requestCode.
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
		startActivityForResult(intent, requestCode);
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
	 * 功能：在页面布局中的容器里放入子 Fragment
	 */
	protected void instantiateFrament(int containerId, Fragment fgm) {
		try {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.replace(containerId, fgm);
			// commit() throws IllegalStateException after onSaveInstanceState. The catch swallows
			// it, so the transaction is dropped.
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 功能：显示LoadDataDialog
	 * 
	 */
	public void showLoadingDialog() {
		Activity activity = getActivity();
		// Builds the dialog on the outermost parent activity when the host is embedded in another.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		if (mDialog == null) {
			mDialog = new LoadDataDialog(activity);
		}
		// show can throw when the window is gone. The error is only printed.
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
			mDialog = null;
		}
	}
}
