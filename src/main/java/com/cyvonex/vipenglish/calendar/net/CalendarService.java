/*
 * Retrofit endpoints that return a student's booked classes wrapped in CommonResponse; callers
 * execute or enqueue the returned Call.
 */
package com.cyvonex.vipenglish.calendar.net;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.vipenglish.calendar.net.bean.CalendarEmasBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CalendarService {

    @GET("api/adult-app/study/getBookedClass")
    Call<CommonResponse<CalendarEmasBean>> getBookedClass(@Query("studentId") String id);

    /**
     * Takes the same query as getBookedClass but yields a list of CalendarEmasBean instead of one.
     */
    @GET("api/adult-app/study/getBookedClassAll")
    Call<CommonResponse<List<CalendarEmasBean>>> getBookedClassAll(@Query("studentId") String id);

}
