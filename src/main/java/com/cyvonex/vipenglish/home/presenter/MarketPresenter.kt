/*
 * Loads the app constants through an RxJava observable and stores the aiChatTagEntranceShow flag
 * through SpUtils. The request runs on the io scheduler and is delivered on the main thread. It
 * fails if no item arrives within 5000 ms. ConstantSubscriber calls MarketResult.over() after
 * either a value or an error, so the caller can go on in both cases.
 */
package com.cyvonex.vipenglish.home.presenter

import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.vipenglish.home.net.bean.ConstantBean
import com.cyvonex.vipenglish.home.services.HomeService
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.AppContextHolder
import unnamed.BasePresenter
import unnamed.SpUtils

class MarketPresenter : BasePresenter<Any>() {
    interface MarketResult {
        fun over()
    }

    fun loadMarket(result: MarketResult?) {
        serviceFactory.create(HomeService::class.java)
            .rxConstant
            .timeout(5000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConstantSubscriber(result))
    }

    /**
     * If the stream completes without emitting a value, over() is never called, because
     * onCompleted is empty.
     */
    private class ConstantSubscriber(private val result: MarketResult?) : Subscriber<CommonResponse<ConstantBean?>>() {
        override fun onCompleted() {}
        /**
         * A timeout after 5000 ms also arrives here as an error, so it still signals over().
         */
        override fun onError(e: Throwable) {
            result?.over()
        }

        override fun onNext(response: CommonResponse<ConstantBean?>) {
            val bean = response.data
            // Null data leaves the stored flag unchanged but still signals over().
            if (bean!=null) {
                SpUtils.put(AppContextHolder.get(),"aiChatTagEntranceShow",bean.aiChatTagEntranceShow)
            }
            result?.over()
        }
    }

    companion object {
        const val TAG = "MarketPresenter"
    }
}
