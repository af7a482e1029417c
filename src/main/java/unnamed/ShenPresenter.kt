/*
 * Presenter that fetches home data, recent classes and AI messages for a student through the
 * Retrofit ShenService and reports each result to the attached ShenInter view. Each load method
 * builds a Call, stores it in its own lateinit field and enqueues it, so the request runs
 * asynchronously and its callback later reaches the view. Storing the calls lets cancelRequests
 * cancel whatever was last started. Because getView() can return null after the view detaches,
 * callbacks use safe calls and drop results in that case. Failure paths go through each callback's
 * onFailure, which sends the response message to the view.
 */
package unnamed

import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.cyvonex.vipenglish.account.AccountAccessor
import com.cyvonex.vipenglish.shen.inter.ShenInter
import com.cyvonex.vipenglish.shen.model.ShenAIMessageModel
import com.cyvonex.vipenglish.shen.model.bean.RecentClassListBean
import com.cyvonex.vipenglish.shen.model.bean.ShenHomeBean
import com.cyvonex.vipenglish.shen.model.convert.ClassConvert
import com.cyvonex.vipenglish.shen.services.ShenService
import retrofit2.Call
import retrofit2.Response

@Instrumented
class ShenPresenter : BasePresenter<ShenInter>() {
    /**
     * Each field keeps only the most recent call of its kind, so calling a load method again
     * replaces the earlier call, and only the newer one can then be cancelled.
     */
    private lateinit var shenHomeDataCall: Call<CommonResponse<ShenHomeBean>>
    private lateinit var recentClassListDataCall: Call<CommonResponse<RecentClassListBean>>
    private lateinit var aiMessageDataCall: Call<CommonListResponse<ShenAIMessageModel>>
    private fun getInter(): ShenInter? {
        return getView()
    }

    override fun cancelRequests() {
        super.cancelRequests()
        // The isInitialized guards are needed because reading a lateinit field that was never set
        // throws, which would happen for any load method not yet called.
        if (::shenHomeDataCall.isInitialized) cancelCall(shenHomeDataCall)
        if (::recentClassListDataCall.isInitialized) cancelCall(recentClassListDataCall)
        if (::aiMessageDataCall.isInitialized) cancelCall(aiMessageDataCall)
    }

    fun getCurrentStudentId(): String? {
        return AccountAccessor.getInstance().getCurrentStudentId()
    }

    /**
     * The index is not sent to the server; it is passed back unchanged with the success result so
     * the caller can tell which request the data belongs to.
     */
    fun loadShenHomeData(studentId: String?, index: Int) {
        shenHomeDataCall = getRetrofit().getService(ShenService::class.java).getShenHomeData(studentId)
        shenHomeDataCall.enqueue(object : ResponseCallback<CommonResponse<ShenHomeBean>>() {
            override fun onFailure(result: String, code: Int) {
                getInter()?.onGetShenHomeDataFailed(result)
            }

            override fun onResponse(
                call: Call<CommonResponse<ShenHomeBean>>,
                response: Response<CommonResponse<ShenHomeBean>>
            ) {
                val body = response.body()
                // A non-2xx status, a missing body or a null data field each count as failure, so
                // body.data is non-null by the time it is converted below.
                if (!response.isSuccessful || body == null || body.data == null) {
                    onFailure(response.message(), response.code())
                } else {
                    getInter()?.onGetShenHomeDataSuccess(ClassConvert.convertShenHomeData(body.data!!), index)
                }
            }
        })
    }

    fun loadRecentClassList(studentId: String?) {
        recentClassListDataCall = getRetrofit().getService(
            ShenService::class.java
        ).getRecentClassListData(studentId)
        recentClassListDataCall.enqueue(object : ResponseCallback<CommonResponse<RecentClassListBean>>() {
            override fun onFailure(result: String, code: Int) {
                getInter()?.onGetRecentClassDataFailed(result)
            }

            override fun onResponse(
                call: Call<CommonResponse<RecentClassListBean>>,
                response: Response<CommonResponse<RecentClassListBean>>
            ) {
                val inter = getInter()
                // A null body or data is still handed to the converter here; a missing view also
                // takes the failure branch, which then finds no view to notify.
                if (response.isSuccessful && inter != null) {
                    inter.onGetRecentClassDataSuccess(ClassConvert.convertRecentClassList(response.body()?.data))
                } else {
                    onFailure(response.message(), response.code())
                }
            }
        })
    }

    fun loadAiMessageData(studentId: String?) {
        aiMessageDataCall = getRetrofit().getService(ShenService::class.java).getAIMessageData(studentId)
        aiMessageDataCall.enqueue(object : ResponseCallback<CommonListResponse<ShenAIMessageModel>>() {
            override fun onFailure(result: String, code: Int) {
                getInter()?.onGetAIMessageDataFailed(result)
            }

            override fun onResponse(
                call: Call<CommonListResponse<ShenAIMessageModel>>,
                response: Response<CommonListResponse<ShenAIMessageModel>>
            ) {
                // Only the HTTP status is checked, so a missing body results in null being passed
                // to the view as the message list.
                if (response.isSuccessful) {
                    getInter()?.onGetAIMessageDataSuccess(response.body()?.data)
                } else {
                    onFailure(response.message(), response.code())
                }
            }
        })
    }

}
