/*
 * Declares Retrofit endpoints for AI practice chat, each returning an RxJava 1 Observable of a
 * wrapped response. History, common info, chat turns and completion use aiChat paths, while the
 * two chat-detail reads use kp-speaking paths. Most query values are nullable. Chat turns are
 * POSTed as PostBean bodies, and the two chat versions take different request types but return the
 * same ChatResponseBean.
 */
package com.cyvonex.aichat.base.service

import com.melderio.cyvonex.engine.network.response.CommonListResponse
import com.melderio.cyvonex.engine.network.response.CommonResponse
import com.cyvonex.aichat.base.bean.ChatCommonBean
import com.cyvonex.aichat.base.bean.ChatData
import com.cyvonex.aichat.base.bean.ChatDetailBean
import com.cyvonex.aichat.base.bean.ChatFunRequestBean
import com.cyvonex.aichat.base.bean.ChatFunResponse
import com.cyvonex.aichat.base.bean.ChatRequestBean
import com.cyvonex.aichat.base.bean.ChatResponseBean
import com.cyvonex.aichat.base.bean.practice.PracticeRequestBean
import com.cyvonex.vipenglish.commonbus.bean.PostBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

/**
 * Keeps wildcards out of the generic signatures Retrofit inspects, so types like
 * PostBean<PracticeRequestBean> are read as declared.
 */
@JvmSuppressWildcards
interface PracticeService {
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/history")
    fun getChatHistory(
        @Query("studentId") studentId: Long?,
        @Query("chatMode") chatMode: String?,
        @Query("lessonId") lessonId: Long?
    ):
            Observable<CommonListResponse<ChatData>>

    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getDailyChatDetail")
    fun getChatDetails(
        @Query("studentId") studentId: Long?,
        @Query("chatId") chatId: Long?
    ):
            Observable<CommonResponse<ChatDetailBean>>

    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getLatestDailyChatDetail")
    fun getStudyChatDetails(
        @Query("studentId") studentId: Long?,
        @Query("chatMode") chatMode: String?,
        @Query("lessonId") lessonId: Long?
    ): Observable<CommonResponse<ChatDetailBean>>

    /**
     * Unlike the three nullable parameters, onlineClassId is a non-null Long with no default here,
     * so every caller must supply it and it is always sent.
     */
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/commonInfo")
    fun getChatCommonInfo(
        @Query("studentId") studentId: Long?, @Query("chatMode") chatMode: String?,
        @Query("lessonId") lessonId: Long?,
        @Query("onlineClassId") onlineClassId: Long
    ): Observable<CommonResponse<ChatCommonBean>>


    @POST("/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/chat")
    fun postChat(@Body body: PostBean<ChatRequestBean>): Observable<CommonResponse<ChatResponseBean>>

    /**
     * Returns the same response type as postChat but takes a PracticeRequestBean body and uses the
     * v2 path; callers choose which one to send.
     */
    @POST("/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/v2/chat")
    fun postChatV2(@Body body: PostBean<PracticeRequestBean>): Observable<CommonResponse<ChatResponseBean>>

    /**
     * Posts to the completion path and answers with ChatFunResponse rather than ChatResponseBean.
     */
    @POST("/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/completion")
    fun postChatFun(@Body body: PostBean<ChatFunRequestBean>): Observable<CommonResponse<ChatFunResponse>>


}
