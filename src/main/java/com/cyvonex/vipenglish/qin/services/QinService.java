/*
 * Retrofit interface whose paths resolve against the client's base URL. Every answer is wrapped in
 * CommonResponse. Methods that return an rx Observable make the request when subscribed and can be
 * chained in Rx streams. Methods that return a Call must be enqueued or executed by the caller,
 * and each Call runs only once. The GETs identify the student by a query parameter, while the
 * POSTs take a ready-made RequestBody.
 */
package com.cyvonex.vipenglish.qin.services;

import com.cyvonex.vipenglish.commonbus.bean.StudyDataBean;
import com.cyvonex.vipenglish.commonbus.bean.TopicChildBean;
import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.qin.bean.AllTopicListBean;
import com.cyvonex.vipenglish.qin.bean.QinInfo;
import com.cyvonex.vipenglish.qin.bean.TopicCourseBean;
import com.cyvonex.vipenglish.qin.bean.TopicHistoryBean;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import okhttp3.RequestBody;

/**
 * The app server's API of the "Qin" feed, its topics and its history.
 */
public interface QinService {

    /** Exchanges a class for the student's beans (energy); body {body: {studentId, classId}}. */
    @POST("api/adult-app/qin/exchangeClass")
    Call<CommonResponse> exchangeClass(@Body RequestBody body);

    /**
     * As an Observable, it makes the request only when subscribed, and each new subscription makes
     * another one.
     */
    @GET("api/adult-app/qin/studyData")
    Observable<CommonResponse<StudyDataBean>> getStudyData(@Query("studentId") long studentId);

    @GET("api/adult-app/qin/info")
    Observable<CommonResponse<QinInfo>> getQinData(@Query("studentId") long studentId);

    /**
     * The only GET here that takes no student id.
     */
    @GET("api/adult-app/qin/simpleTopicList")
    Observable<CommonResponse<List<TopicChildBean>>> getSimpleTopicList();

    /**
     * Retrofit appends the parameters in the order they are declared, for example
     * …/vlogList?studentId=7&current=2&size=10.
     */
    @GET("api/adult-app/qin/vlogList")
    Observable<CommonResponse<VLogItemBean>> getVlogList(@Query("studentId") long studentId,
                                                         @Query("current") int current,
                                                         @Query("size") int size);

    /** Topic tabs with the first course page of the chosen (or given) topic; -1 for none given. */
    @GET("api/adult-app/qin/allTopic")
    Call<CommonResponse<AllTopicListBean>> getAllTopic(@Query("studentId") long studentId,
                                                       @Query("topicId") long topicId);

    /**
     * Answers in the same AllTopicListBean shape as getAllTopic, so the first page of a topic and
     * its later pages parse alike. current and size choose the page.
     */
    @GET("api/adult-app/qin/topicCourseList")
    Call<CommonResponse<AllTopicListBean>> getTopicCourseList(@Query("studentId") long studentId,
                                                              @Query("topicId") long topicId,
                                                              @Query("current") int current,
                                                              @Query("size") int size);

    /** A course's current unlock state; body {body: {classId, courseId, outlineId, studentId}}. */
    @POST("api/adult-app/qin/courseState")
    Call<CommonResponse<TopicCourseBean>> getTopicState(@Body RequestBody body);

    /**
     * Pages the same way as getVlogList, through current and size, but returns a Call instead of
     * an Observable.
     */
    @GET("api/adult-app/qin/topicHistory")
    Call<CommonResponse<TopicHistoryBean>> getTopicHistory(@Query("studentId") long studentId,
                                                           @Query("current") int current,
                                                           @Query("size") int size);
}
