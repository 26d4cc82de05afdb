/*
 * Creates the Retrofit service proxies for the user and home-settings APIs on first request and
 * caches each in a static field, so later calls return the same proxy. Both proxies share one
 * OkHttpClient, one Gson converter factory and one RxJava call adapter factory, and both target
 * URLConst.SERVER_URL. The client's logging interceptor sends each logged line to LogUtil.e under
 * the "RxJava--->" tag.
 */
package com.neusoft.core.http;

import com.neusoft.core.constant.URLConst;
import com.neusoft.core.http.api.HttpHomeSettingsApi;
import com.neusoft.core.http.api.HttpUserApiIn;
import com.neusoft.core.utils.HttpLoggingInterceptor;
import com.neusoft.library.util.LogUtil;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Network {
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();

    private static HttpUserApiIn httpUserApiIn;
    private static HttpHomeSettingsApi httpHomeSettingsApi;

    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogUtil.e("RxJava--->", message);
        }
    });
    /**
     * There is one client for both services, so an interceptor added here applies to every call
     * made through either proxy.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build();
    /**
     * 用户接口
     */
    public static HttpUserApiIn getHttpUserApiIn(){
        // Created lazily on first use; the Retrofit instance built here is not kept, only the
        // proxy it creates.
        if(httpUserApiIn == null){
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(URLConst.SERVER_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();
            httpUserApiIn = retrofit.create(HttpUserApiIn.class);
        }
        return httpUserApiIn;
    }

    /**
     * 首页设置的接口
     */
    public static HttpHomeSettingsApi getHttpHomeSettingsApi(){
        if(httpHomeSettingsApi == null){
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(URLConst.SERVER_URL)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();
            httpHomeSettingsApi = retrofit.create(HttpHomeSettingsApi.class);
        }
        return httpHomeSettingsApi;
    }
}
