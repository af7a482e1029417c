/*
 * Declares the Retrofit calls for the study home screen: home data, recent classes, single
 * courses, calendar status, paged course lists, messages, exam-status and download-status reports,
 * and coffee-bean collection. Each method returns a Call, so no request is sent until the caller
 * executes or enqueues it. Paths without a leading slash resolve under the base URL's path. Paths
 * starting with a slash replace that path and resolve from the host root.
 */
package com.cyvonex.vipenglish.shen.services

import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.vipenglish.shen.model.ShenAIMessageModel
import com.cyvonex.vipenglish.shen.model.bean.CalendarStatus
import com.cyvonex.vipenglish.shen.model.bean.CourseList
import com.cyvonex.vipenglish.shen.model.bean.RecentClassListBean
import com.cyvonex.vipenglish.shen.model.bean.ShenHomeBean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import okhttp3.RequestBody

interface ShenService {
    @GET("api/adult-app/study/info")
    fun getShenHomeData(@Query("studentId") studentId: String?): Call<CommonResponse<ShenHomeBean>>

    @GET("api/adult-app/study/getRecentCourseList")
    fun getRecentClassListData(@Query("studentId") studentId: String?): Call<CommonResponse<RecentClassListBean>>


    @GET("api/adult-app/study/getCourseById")
    fun getCourseById(
        @Query("studentId") studentId: String?,
        @Query("businessLine") businessLine: Int,
        @Query("onlineClassId") onlineClassId: String?
    ): Call<CommonResponse<CourseList>>


    /**
     * Both bounds are passed through unchanged as plain numeric query values.
     */
    @GET("api/adult-app/study/getCalendarStatus")
    fun getCalendarStatus(
        @Query("studentId") studentId: String?,
        @Query("sdate") sdate: Long,
        @Query("edate") edate: Long
    ): Call<CommonResponse<CalendarStatus>>

    /**
     * pageNo and pageSize go out exactly as given, so any paging arithmetic is left to the caller.
     */
    @GET("api/adult-app/study/getCourseAggList")
    fun getCoursesList(
        @Query("studentId") studentId: String?,
        @Query("searchType") searchType: String?,
        @Query("startDate") startDate: Long,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Call<CommonResponse<CourseList>>

    /**
     * 消息推送
     */

    @GET("api/adult-app/message/list")
    fun getAIMessageData(@Query("studentId") studentId: String?): Call<CommonListResponse<ShenAIMessageModel>>


    /**
     * 上报测试结果
     */

    @POST("/gw/vk-work-correct/api/internal/correct/saveExamStatus")
    fun saveExamStatus(@Body requestBody: RequestBody?): Call<CommonResponse<String>>


    /**
     * 更新下载学习单的状态
     */
    @POST("/gw/parentfastapp/api/app/studyMaterials/common/feedbackDownloadStatus")
    fun downloadStatus(@Body requestBody: RequestBody?): Call<CommonResponse<String>>

    /**
     * The body is a raw RequestBody, so the caller must serialize it; the response data stays
     * untyped as Any.
     */
    @POST("api/adult-app/study/collectCoffeeByClass")
    fun getCoffeeBeans(@Body params: RequestBody): Call<CommonResponse<Any>>
}
