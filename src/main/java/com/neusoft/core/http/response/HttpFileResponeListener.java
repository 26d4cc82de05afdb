/*
 * Downloads a response into a given File and hands the result to one subclass callback,
 * responeData: the file on success, null on any failure. setClassT must run before the request
 * starts, because it supplies the Context and the flag that decides whether onStart shows a
 * loading dialog and onFinish dismisses it. The dialog is attached to the outermost parent of the
 * Activity passed in.
 */
package com.neusoft.core.http.response;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.neusoft.core.app.AppContext;
import com.neusoft.library.ui.loading.LoadDataDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public abstract class HttpFileResponeListener extends FileAsyncHttpResponseHandler {


    public HttpFileResponeListener(File file){
        super(file);
    }

	/**
	 * Receives the downloaded file, or null when onFailure ran.
	 */
	public abstract void responeData(File file);
	private boolean isShowLoading = false;
	protected Context mContext;
	private LoadDataDialog mDialog;
	
	/**
	 * When isShowLoading is true, context must be an Activity, because showLoadingDialog casts it.
	 */
	public void setClassT(Context context,boolean isShowLoading){
		this.mContext = context;
		this.isShowLoading = isShowLoading;
	}

	@Override
	public void onStart() {
		if(isShowLoading){
			showLoadingDialog();
		}
		
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		responeData(file);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		responeData(null);
	}

	public void onFailure(String error, String errorMessage) {
		AppContext.showToast(errorMessage);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		if (isShowLoading) {
			dismissLoadingDialog();
		}
	}
	
	public void showLoadingDialog() {
		Activity activity = (Activity) mContext; 
        // Climbs getParent until it reaches the outermost activity, for activities embedded in a
        // parent activity.
        while (activity.getParent() != null ) {
        	activity = activity.getParent();
		}
		if (mDialog == null) {
			mDialog = new LoadDataDialog(activity);
		}
		// If show throws, the stack trace is printed and swallowed, so the request callbacks still
		// run.
		try {
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissLoadingDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			// Clearing the field lets the next showLoadingDialog create a fresh dialog.
			mDialog = null;
		}
	}
}
