/*
 * Base handler for async-http responses. onSuccess turns the body into a T and passes it to the
 * subclass's onResponse, using Gson when a class was given and the raw body string otherwise. A
 * loading dialog can be shown on the outermost parent activity and is closed in onFinish, which
 * follows both success and failure.
 */
package com.neusoft.core.http.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.neusoft.library.ui.loading.LoadDataDialog;
import com.neusoft.library.util.LogUtil;

import cz.msebera.android.httpclient.Header;

public abstract class HttpRequestListener<T> extends AsyncHttpResponseHandler {
    private Class<T> clazz;
    private LoadDataDialog mDialog;
    /**
     * Leaves clazz null, so T should be String.
     */
    protected HttpRequestListener(){
    }

    public HttpRequestListener(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        LogUtil.e("---->"+new String(bytes));
        T response = null;
        try {
            if (clazz != null) {
                response = new Gson().fromJson(new String(bytes), clazz);
            } else {
                response = (T) new String(bytes);
            }
        } catch (Exception e) {
            LogUtil.e("--->Json parse Exception");
            e.printStackTrace();
        }
        // A parse error, or a null from Gson such as for an empty body, skips onResponse with no
        // other callback.
        if (response != null) {
            onResponse(response);
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // Failures are only logged. The catch also absorbs errors from the logging itself, such as
        // a null body.
        try {
            LogUtil.e("---->"+i);
            LogUtil.e("---->"+new String(bytes));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public abstract void onResponse(T resp);

    @Override
    public void onFinish() {
        super.onFinish();
        dismissLoading();
    }

    public void showLoading(Context mContext, String msg){
        showLoadingDialog(mContext, msg);
    }

    public void showLoading(Context mContext){
        showLoadingDialog(mContext, null);
    }

    private void showLoadingDialog(Context mContext, String msg) {
        Activity fActivity = (Activity) mContext;
        if (fActivity != null) {
            // Climbs to the outermost parent so that the dialog attaches to the root activity.
            while (fActivity.getParent() != null) {
                fActivity = fActivity.getParent();
            }
            // The dialog is reused while it exists. dismissLoading clears it, so the next show
            // builds a new one.
            if (mDialog == null) {
                mDialog = new LoadDataDialog(fActivity);
            }
            try{
                mDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void dismissLoading() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
