package com.neusoft.core.http.api;

import com.neusoft.core.entity.more.IntroEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 首页设置接口（Retrofit，由 Network.getHttpHomeSettingsApi() 创建）。路径相对于 URLConst.SERVER_URL。
 */
public interface HttpHomeSettingsApi {

    /**
     * 取得"关于"页面的地址
     */
    @GET("setting/getIntroUrl.do")
    Observable<IntroEntity> getWeRunIntro(@Query("appId") String appId, @Query("userId") long userId);
}
