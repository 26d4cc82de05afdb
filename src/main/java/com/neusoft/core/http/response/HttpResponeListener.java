/*
 * Turns a raw HTTP response into a value of type T and delivers it to responeData. setClassT must
 * precede the request, because the success path reads innerClass. A success goes from
 * onSuccess(status, headers, body) to onSuccess(byte[]), which either passes the bytes through
 * when T is byte[] or decodes them as a String and parses JSON with Gson. An HTTP failure or a
 * parse exception delivers null instead. A loading dialog is shown in onStart and dismissed in
 * onFinish when the flag is set.
 */
package com.neusoft.core.http.response;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.neusoft.library.ui.loading.LoadDataDialog;
import com.neusoft.library.util.LogUtil;

import cz.msebera.android.httpclient.Header;

public abstract class HttpResponeListener<T> extends AsyncHttpResponseHandler {
	private Class<T> innerClass;
	private boolean isShowLoading = false;
	protected Context mContext;
	private LoadDataDialog mDialog;
	
	/**
	 * Receives the parsed bean, the raw bytes when T is byte[], or null on failure or parse error.
	 */
	public abstract void responeData(T bean);

	public void setClassT(Class<T> innerClass,Context context,boolean isShowLoading){
		this.innerClass = innerClass;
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
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		onSuccess(responseBody);
	}
	
    public void onProgress(int bytesWritten, int totalSize) {
    }
    
	public void onSuccess(String content) {
		try {
			Gson gson = new Gson();
			// Any Gson exception falls to the catch below, so the subclass still gets exactly one
			// responeData call, with null.
			T data = gson.fromJson(content,innerClass);
			responeData(data);
		} catch (Exception e) {
			responeData(null); 
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public void onSuccess(byte[] responseBody) {
		LogUtil.e("--->" + (new String(responseBody)));
		// The class names are compared; byte[].class.getName() is "[B", so a listener built with
		// byte[].class receives the unconverted body, and the unchecked cast holds.
		if(byte[].class.getName().equals(innerClass.getName())){
			responeData((T)responseBody);
		}else{
			// new String uses the platform default charset.
			onSuccess(new String(responseBody));
		}
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// If responseBody is null, new String throws; the catch prints it, and the finally still
		// delivers null to responeData.
		try {
			LogUtil.e("error code--->" + statusCode);
			LogUtil.e("error --->" + new String(responseBody));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			responeData(null); 
		}
	}

	public void onFailure(String error, String errorMessage) {}
	
	@Override
	public void onFinish() {
		super.onFinish();
		if (isShowLoading) {
			dismissLoadingDialog();
		}
	}
	
	public void showLoadingDialog() {
		Activity activity = (Activity) mContext; 
        while (activity.getParent() != null ) {
        	activity = activity.getParent();
		}
		if (mDialog == null) {
			mDialog = new LoadDataDialog(activity);
		}
		try {
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissLoadingDialog() {
		// If dismiss throws, the exception is printed and mDialog keeps its old reference.
		try {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
