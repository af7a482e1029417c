/*
 * Retrofit definition of the single GET request that returns the launch-ad list wrapped in a
 * common list response.
 */
package com.cyvonex.vipenglish.advertising.net;

import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.cyvonex.vipenglish.advertising.bean.AdvertisingBean;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AdvertiningService {

    /**
     * 拉取广告信息
     */
    @GET("api/adult-app/message/bootservice")
    Call<CommonListResponse<AdvertisingBean>> getLaunchAdvertising();
}
