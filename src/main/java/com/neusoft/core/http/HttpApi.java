/*
 * Serves as the base for the feature api classes. Each request method builds a URL and hands it,
 * with a response handler, to the shared async client from AppContext. onGetData and onPostData go
 * through prepare. prepare either configures the caller's HttpResponeListener with the target
 * class, context and loading flag, or supplies a handler that drops the answer. onHttpGet,
 * onHttpPost and onDownloadFile pass their listener straight to the client. toRequestParams
 * flattens an object into form fields, and getUserPwdMD5 hashes the stored password for signing.
 * mContext and userId are fixed at construction and used by every request the instance sends.
 */
package com.neusoft.core.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.response.HttpFileResponeListener;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.utils.user.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 各业务接口（http/ex 下的 HttpXxxApi）的基类：通过 AppContext.getHttpClient() 发异步 GET/POST。
 * userId is the current user's id, read once when the api object is built.
 */
public class HttpApi {

    protected Context mContext;

    /** 当前用户ID */
    protected long userId;

    /**
     * Because the id is captured here, a login or logout after construction is not seen by this
     * instance; build a new one to pick up the new user.
     */
    public HttpApi(Context context) {
        this.mContext = context;
        this.userId = UserUtil.getUserId();
    }

    /**
     * GET 请求，应答用 Gson 解析为 clazz 后交给 listener（失败时为 null）。listener 为 null 时只发请求，
     * 不关心应答。isShowLoading 为 true 时 mContext 必须是 Activity。
     */
    protected <T> void onGetData(String url, Class<T> clazz, boolean isShowLoading, HttpResponeListener<T> listener) {
        // prepare runs before the client call, so the listener is configured before any callback
        // can arrive.
        AppContext.getHttpClient().get(mContext, url, prepare(clazz, isShowLoading, listener));
    }

    /**
     * POST 请求，其余同 onGetData。
     */
    protected <T> void onPostData(String url, RequestParams params, Class<T> clazz, boolean isShowLoading,
                                  HttpResponeListener<T> listener) {
        AppContext.getHttpClient().post(mContext, url, params, prepare(clazz, isShowLoading, listener));
    }

    /**
     * GET 请求，应答交给 HttpRequestListener（它自己解析，不显示加载框）。
     */
    protected void onHttpGet(String url, HttpRequestListener listener) {
        AppContext.getHttpClient().get(mContext, url, listener);
    }

    /**
     * POST 请求，应答交给 HttpRequestListener（它自己解析，不显示加载框）。
     */
    protected void onHttpPost(String url, RequestParams params, HttpRequestListener listener) {
        AppContext.getHttpClient().post(mContext, url, params, listener);
    }

    /**
     * 下载文件到 listener 构造时给的文件。
     */
    protected void onDownloadFile(String url, boolean isShowLoading, HttpFileResponeListener listener) {
        // setClassT must come first so the listener has the context and loading flag before the
        // client starts delivering the file.
        listener.setClassT(mContext, isShowLoading);
        AppContext.getHttpClient().get(mContext, url, listener);
    }

    private <T> ResponseHandlerInterface prepare(Class<T> clazz, boolean isShowLoading, HttpResponeListener<T> listener) {
        // A null listener is replaced by a do-nothing AsyncHttpResponseHandler instead of being
        // passed on, so the client always receives a handler object.
        if (listener == null) {
            // No one waits for the answer: it is read and dropped.
            return new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            };
        }
        // The caller's listener itself becomes the client handler, after setClassT gives it the
        // target class, context and loading flag.
        listener.setClassT(clazz, mContext, isShowLoading);
        return listener;
    }

    /**
     * 把对象的字段（Gson 序列化后的顶层键值）放进表单参数。null 字段不发送；嵌套对象和数组以 JSON 文本发送。
     */
    protected RequestParams toRequestParams(Object obj) {
        RequestParams params = new RequestParams();
        // A null obj gives a JsonNull tree, and a value that is not a JSON object (a String, for
        // example) is skipped too; in both cases the params come back empty.
        JsonElement tree = new Gson().toJsonTree(obj);
        if (tree.isJsonObject()) {
            JsonObject json = tree.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonNull()) {
                    continue;
                }
                // Primitives are sent as their text and anything else as JSON text: for {name:"a",
                // age:3, tags:["x","y"]} the form gets name=a, age=3 and tags=["x","y"].
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return params;
    }

    /**
     * 已保存的用户密码的 MD5（32 位小写十六进制），作为请求签名 sign。
     */
    protected String getUserPwdMD5() {
        // If no password is saved, the empty default text is hashed like any other value, so no
        // error is raised.
        String pwd = AppContext.getPreUtils().getString(PrefConst.PreUserConst.USERPWD, "");
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(pwd.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, and %02x pads it to two
                // digits, so the 16-byte digest always gives 32 characters; byte -1 becomes ff and
                // byte 10 becomes 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}
