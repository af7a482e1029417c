/*
 * Declares the Retrofit endpoints for the AI speaking and energy features. Each method maps to one
 * gateway path, and every response is wrapped in CommonResponse around a feature bean. Most
 * methods return a Call that the caller must enqueue or execute itself. The energy info, record
 * list and exchange-count methods instead return an RxJava Observable, which sends its request
 * only when subscribed. A Long query parameter may be null, and Retrofit then leaves it out of the
 * URL; primitive long and int parameters are always sent.
 */
package com.cyvonex.aichat.vipenglish.home.services;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.vipenglish.energy.bean.ConfirmExchangeSuccessBean;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyApplyBean;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.vipenglish.energy.bean.ExchangeInfoBean;
import com.cyvonex.aichat.vipenglish.home.bean.AiInfoBean;
import com.cyvonex.aichat.vipenglish.home.bean.ExamTypeBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChoosePartBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.PartStatusBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.StudentEnergyBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import okhttp3.RequestBody;

public interface AiChatService {

    /**
     * Application for the AI energy experience. The JSON body is built by the caller as an
     * RequestBody.
     */
    @POST("/adult-gw/adult-ai-energy/api/adult-ai-energy/userapply/applyAiEnergyExperience")
    Call<CommonResponse<EnergyApplyBean>> applyAiEnergyExperience(@Body RequestBody requestBody);

    /**
     * Fetches the student's application result and parses it into the same EnergyApplyBean that
     * applyAiEnergyExperience returns.
     */
    @GET("/adult-gw/adult-ai-energy/api/adult-ai-energy/userapply/getAiEnergyApplyRes")
    Call<CommonResponse<EnergyApplyBean>> getAiEnergyApplyRes(@Query("studentId") Long studentId);

    //获取考试类型
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examType")
    Call<CommonResponse<List<ExamTypeBean>>> getExamType();

    //获取考试目录数据
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examDirectory")
    Call<CommonResponse<List<KetPetChooseBean>>> getKetChooseData(@Query("studentId") Long studentId, @Query("examTypeId") Long examTypeId);

    //获取目录下的part数据
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examPart")
    Call<CommonResponse<KetPetChoosePartBean>> getExamPartData(@Query("studentId") long studentId, @Query("editionId") long editionId,
                                                               @Query("testId") long testId, @Query("kind") int kind, @Query("topicId") long topicId);

    //获取part或者question状态
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examPartStatus")
    Call<CommonResponse<PartStatusBean>> getPartStatus(@Query("studentId") long studentId, @Query("partId") long partId);

    //获取完成报告的分数
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examReport")
    Call<CommonResponse<ReportMarkBean>> getMarkData(@Query("examId") Long examId, @Query("type") String type);

    //日常口语聊天记录列表
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getDailyChatRecords")
    Call<CommonResponse<EveryDayHistoryBean>> getEveryDayHistoryData(@Query("studentId") Long studentId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //考试口语记录列表
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getExamRecords")
    Call<CommonResponse<ExamHistoryBean>> getExamHistoryData(@Query("studentId") Long studentId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //获取学生能量信息
    @GET("/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/getStudentEnergy")
    Call<CommonResponse<StudentEnergyBean>> getStudentEnergy(@Query("studentId") long studentId);

    /**
     * Returns an Observable, so nothing is sent until a subscriber attaches, and each subscription
     * issues a fresh GET.
     */
    @GET("/adult-gw/adult-ai-energy/api/adult-ai-energy/energy/info")
    Observable<CommonResponse<AiInfoBean>> getAiInfo(@Query("studentId") Long studentId);

    /**
     * Hits the same recordList path as getRecordList but adds a type filter whose meaning is
     * defined by the server; pageNum and pageSize page the results.
     */
    @GET("/adult-gw/adult-ai-energy/api/adult-ai-energy/energy/recordList")
    Observable<CommonResponse<List<EnergyCenterBean>>> getAddRecordList(@Query("studentId") Long studentId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("type") int type);

    /**
     * Unfiltered form of getAddRecordList: the type query parameter is absent from the request.
     */
    @GET("/adult-gw/adult-ai-energy/api/adult-ai-energy/energy/recordList")
    Observable<CommonResponse<List<EnergyCenterBean>>> getRecordList(@Query("studentId") Long studentId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Sent as a POST with no query parameters and no body, so no student id appears in the request
     * parameters.
     */
    @POST("/adult-gw/adult-ai-energy/api/adult-ai-energy/userapply/getK12AiEnergyExchangeNum")
    Observable<CommonResponse<ExchangeInfoBean>> getExchangeInfo();

    /**
     * As with applyAiEnergyExperience, the caller serializes the JSON body into a RequestBody;
     * unlike getExchangeInfo, the result comes back as a Call rather than an Observable.
     */
    @POST("/adult-gw/adult-ai-energy/api/adult-ai-energy/userapply/confirmExchange")
    Call<CommonResponse<ConfirmExchangeSuccessBean>> confirmExchange(@Body RequestBody requestBody);
}
