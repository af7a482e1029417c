/*
 * Declares Retrofit endpoints for the kp-speaking exam flow. Each call returns an RxJava 1
 * Observable that emits one wrapped server response when subscribed. Exam detail, latest practice
 * detail, common info, energy and report are sent as GET query strings. Exam turns and status
 * lists are POSTed as a PostBean-wrapped body. No state is held here.
 */
package com.cyvonex.aichat.base.service

import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatDetailBean
import com.cyvonex.aichat.base.bean.ChatResponseBean
import com.cyvonex.aichat.base.bean.exam.ExamRequestBean
import com.cyvonex.aichat.base.bean.exam.ExamStatusRequestBean
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean
import com.cyvonex.vipenglish.commonbus.bean.PostBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

/**
 * Stops Kotlin from writing wildcard generics into the Java signatures, so the parameterized types
 * Retrofit reads by reflection, such as PostBean<ExamRequestBean>, stay exactly as declared.
 */
@JvmSuppressWildcards
interface ExamService {
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getExamDetail")
    fun getExamHistory(@Query("studentId") studentId: Long, @Query("examId") examId: Int): Observable<CommonResponse<ChatDetailBean>>

    /**
     * The Kotlin parameter is called examId, but its value is sent under the lessonId query key.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getLatestPracticeExamDetail")
    fun getStudyExamHistory(
        @Query("studentId") studentId: Long,
        @Query("lessonId") examId: Long
    ): Observable<CommonResponse<ChatDetailBean>>

    @POST("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/exam")
    fun postChat(@Body body: PostBean<ExamRequestBean>): Observable<CommonResponse<ChatResponseBean>>


    /**
     * Both trailing parameters default to -1 and are non-null, so onlineClassId and labelId are
     * always sent; a Kotlin caller that omits them sends -1 for each.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/commonInfo")
    fun getChatCommonInfo(
        @Query("studentId") studentId: Long, @Query("examType") examType: String,
        @Query("mode") mode: String,
        @Query("format") format: String,
        @Query("onlineClassId") onlineClassId: Long = -1,
        @Query("labelId") labelId: Long = -1
    ): Observable<CommonResponse<ChatCommonBean>>

    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getStudentEnergy")
    fun getEnergy(@Query("studentId") studentId: Long): Observable<CommonResponse<ChatCommonBean.StudentEnergy>>

    /**
     * The payload is typed Any, so its shape is whatever the converter builds, and callers must
     * inspect or cast it.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examReport")
    fun examReport(@Query("examId") examId: Int, @Query("type") type: String): Observable<CommonResponse<Any>>

    @POST("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examStatusList")
    fun examStatusList(@Body body: PostBean<ExamStatusRequestBean>): Observable<CommonListResponse<ExamStatusResponseBean>>
}
