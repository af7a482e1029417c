/*
 * Presenter for the home screen that sends home-page requests through HomeService and passes the
 * results to the attached MainInter view. Each request is built from serviceFactory, enqueued
 * asynchronously through Retrofit2Instrumentation and handled by an ApiCallback. The popup,
 * tab-message and coffee-bean calls are kept in fields so cancelCalls can cancel them together
 * with the call it is given. The view is read when the response arrives, so a view detached by
 * then drops the result. The constants request writes flags through SpUtils, and refreshPaidState
 * only logs paid status from coroutines.
 */
package com.cyvonex.vipenglish.home.presenter

import android.content.Context
import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.google.gson.JsonObject
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation
import com.cyvonex.vipenglish.account.AccountAccessor
import com.cyvonex.vipenglish.home.inter.MainInter
import com.cyvonex.vipenglish.home.net.bean.ConstantBean
import com.cyvonex.vipenglish.home.net.bean.TabMsg
import com.cyvonex.vipenglish.home.services.HomeService
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Response
import unnamed.ApiCallback
import unnamed.AppCoroutineScope
import unnamed.BasePresenter
import unnamed.Logger3
import unnamed.PopupMapper
import unnamed.SpUtils

@Instrumented
class MainPresenter : BasePresenter<MainInter?>() {
    /**
     * Holds the latest call of each kind. Each load overwrites its field, so only the most recent
     * request of each kind can be cancelled.
     */
    private var popupCall: Call<CommonListResponse<JsonObject>>? = null
    private var tabMsgCall: Call<CommonListResponse<TabMsg>>? = null
    private var coffeeBeanCall: Call<CommonResponse<Any>>? =
        null // 定义一个Call类型的私有变量coffeeBeanCall，初始值为null，用于后续赋值。

    /**
     * Hands the given call to the base cancellation, then does the same for the three stored
     * calls. A field that was never loaded is passed as null.
     */
    override fun cancelCalls(call: Call<*>?) {
        super.cancelCalls(call)
        // 同时取消本页面发起的各个请求
        super.cancelCalls(popupCall)

        super.cancelCalls(tabMsgCall)

        super.cancelCalls(coffeeBeanCall)
    }

    /**
     * Requests the popup list for studentId. On success, PopupMapper turns the raw JSON objects
     * into popups and hands them to the view.
     */
    fun loadHomePopups(studentId: String?) {
        popupCall = serviceFactory.create(HomeService::class.java).getAppHomePagePopupListByStudent(studentId)
        if (popupCall != null) {
            Retrofit2Instrumentation.enqueue(popupCall, object :
                ApiCallback<CommonListResponse<JsonObject>>() {

                override fun onResponse(
                    call: Call<CommonListResponse<JsonObject>>,
                    response: Response<CommonListResponse<JsonObject>>
                ) {
                    val view: MainInter? = attachedView
                    // A non-2xx response and a missing view both go to onError, which is empty
                    // here, so no popup is shown.
                    if (!response.isSuccessful || view == null) {
                        onError(response.message(), response.code())
                        return
                    }

                    view.getAppBusinessPopupSuccess(
                        PopupMapper.parsePopups(response.body()!!.data)
                    )
                }

                // Failures are ignored and the view hears nothing about them.
                override fun onError(errorMsg: String, code: Int) {

                }
            })
        }

    }

    /**
     * The callback has empty handlers, so the caller gets no result or error back from this
     * request.
     */
    fun sendCoffeeBean(studentId: String?) {
        // 调用HomeService的coffeeBeanCallback方法，获取Call对象，并将其赋值给coffeeBeanCall。
        coffeeBeanCall = serviceFactory.create(HomeService::class.java).coffeeBeanCallback(studentId, "1")

        // 检查coffeeBeanCall是否已经被赋值，即是否已经初始化。
        if (coffeeBeanCall != null) {
            // 如果coffeeBeanCall已经被赋值，则执行以下代码块。

            // 将coffeeBeanCall的回调设置为CoffeeBeanCallback，这样在网络请求完成后会触发相应的回调方法。
            // 这行代码使得网络请求被强制执行为非阻塞方式，即异步执行。
            Retrofit2Instrumentation.enqueue(coffeeBeanCall, CoffeeBeanCallback())
        }
    }

    /**
     * Fetches the app constants and stores two of them through SpUtils with the given context. The
     * call is not kept in a field, so cancelCalls cannot stop it.
     */
    fun loadConstant(context: Context) {
        val constant = serviceFactory.create(HomeService::class.java).constant
        if (constant != null) {
            Retrofit2Instrumentation.enqueue(constant, object :ApiCallback<CommonResponse<ConstantBean>>(){
                override fun onError(errorMsg: String, code: Int) {}

                override fun onResponse(
                    call: Call<CommonResponse<ConstantBean>>,
                    response: Response<CommonResponse<ConstantBean>>
                ) {
                    val view: MainInter? = attachedView
                    // If no view is attached, neither value is stored, even though storing does
                    // not use the view.
                    if (!response.isSuccessful || view == null) {
                        return
                    }
                    response.body()?.data?.let {
                        // isAiEnergyHide is saved under the key "isConstant", so readers must use
                        // that key.
                        SpUtils.put(context, "isConstant", it.isAiEnergyHide)
                    }
                    response.body()?.data?.let {
                        SpUtils.put(context, "useableFreeChat", it.useableFreeChat)
                    }
                }

            })
        }
    }

    /**
     * Unlike the popup request, failures reach the view here through getTabError.
     */
    fun loadHomeTabMsg(studentId: String?) {
        tabMsgCall = serviceFactory.create(HomeService::class.java).getHomeTabMsg(studentId)
        if (tabMsgCall != null) {
            Retrofit2Instrumentation.enqueue(tabMsgCall, object : ApiCallback<CommonListResponse<TabMsg>>(){
                override fun onError(errorMsg: String, code: Int) {
                    val view: MainInter? = attachedView
                    view?.getTabError(errorMsg)
                }

                override fun onResponse(
                    call: Call<CommonListResponse<TabMsg>>,
                    response: Response<CommonListResponse<TabMsg>>
                ) {
                    val view: MainInter? = attachedView
                    if (!response.isSuccessful || view == null) {
                        // A non-2xx response is reported as a tab error with the HTTP message and
                        // code. If only the view is missing, onError finds no view and does
                        // nothing.
                        onError(response.message(), response.code())
                        return
                    }

                    // The list is cast to ArrayList. A null body or null data passes null to the
                    // view.
                    view.getTabMsg(response.body()?.data as ArrayList<TabMsg>?)
                }

            })
        }
    }

    /**
     * Logs the synchronous paid flag, then starts two separate coroutines on the app scope. One
     * collects the refresh flow into PaidStateCollector and the other logs isPaid2. Nothing orders
     * the two coroutines, so their log lines may appear in either order.
     */
    fun refreshPaidState() {
        Logger3.log("MainPresenter", "isPaidSync ${AccountAccessor.getInstance().isPaidSync()}")

        AppCoroutineScope.get().launch {
                    AccountAccessor.getInstance().refreshPaidState()
                        .collect(PaidStateCollector)

        }

        AppCoroutineScope.get().launch {
            val status = AccountAccessor.getInstance().isPaid2()
            Logger3.log("MainPresenter", "isPaidAsync $status")
        }

    }

    /**
     * Both handlers are empty, so the coffee-bean request runs without any follow-up.
     */
    class CoffeeBeanCallback : ApiCallback<CommonResponse<Any>>() {
        override fun onResponse(
            call: Call<CommonResponse<Any>>?,
            response: Response<CommonResponse<Any>>?
        ) {
        }

        override fun onError(errorMsg: String, code: Int) {}

    }

    companion object {
        const val TAG = "MainPresenter"
    }

    /**
     * A stateless object, so one instance serves every collection. Each emitted paid value is only
     * logged.
     */
    private object PaidStateCollector : FlowCollector<Boolean> {

        override suspend fun emit(result: Boolean) {
            collectPaidState(result)
        }


        suspend fun collectPaidState(result: Boolean) {
            Logger3.log("MainPresenter", "refreshPaidState result $result")
        }

    }
}
