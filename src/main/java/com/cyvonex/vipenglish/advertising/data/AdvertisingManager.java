/*
 * Fetches the launch-ad list from the server and stores it in the local ad cache. init keeps the
 * context and starts the request at once. The asynchronous callback passes a successful body's
 * list to saveAdvertisingInfo, which writes it through AdvertisingCache with that context. Nothing
 * is returned to the caller.
 */
package com.cyvonex.vipenglish.advertising.data;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.vipenglish.advertising.bean.AdvertisingBean;
import com.cyvonex.vipenglish.advertising.net.AdvertiningService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AdvertisingCache;
import unnamed.ApiCallback;
import unnamed.RetrofitFactory;
import unnamed.AppContextHolder;

@Route(path = "/advert/advertisingManager")
@Instrumented
public class AdvertisingManager implements IProvider {
    private static final String TAG = "AdvertisingManager";
    /**
     * Set only by init, and saveAdvertisingInfo passes it to the cache, so a response must not be
     * saved before init has run.
     */
    private Context mContext;

    /**
     * 拉取广告信息接口
     */
    public void getLaunchAdvertising() {
        AdvertiningService service = RetrofitFactory.create(AppContextHolder.getContext())
                .createService(AdvertiningService.class);
        Call<CommonListResponse<AdvertisingBean>> call = service.getLaunchAdvertising();
        ApiCallback<CommonListResponse<AdvertisingBean>> apiCallback =  new ApiCallback<CommonListResponse<AdvertisingBean>>() {
            @Override
            public void onResponse(Call<CommonListResponse<AdvertisingBean>> call, Response<CommonListResponse<AdvertisingBean>> response) {
                // Only a successful HTTP status with a parsed body is saved; any other response,
                // and onFailure, leave the cache as it was.
                if(response != null && response.isSuccessful() && response.body() != null) {
                    ArrayList<AdvertisingBean> data = response.body().getData();
                    saveAdvertisingInfo(data);
                }
            }

            @Override
            public void onFailure(String msg, int code) {

            }
        };
        // For a non-null call the instanceof test is always true, so the request is queued through
        // the instrumentation wrapper.
        if(!(call instanceof Call)) {
            call.enqueue(apiCallback);
        }else {
            Retrofit2Instrumentation.enqueue(call, apiCallback);
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
        getLaunchAdvertising();
    }


    /**
     * 保存广告信息
     */
    public void saveAdvertisingInfo(List<AdvertisingBean> list) {
        // Any exception from the cache write is printed and swallowed, so a bad save cannot crash
        // the callback.
        try {
            AdvertisingCache.saveAdvertisingList(mContext,list);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
