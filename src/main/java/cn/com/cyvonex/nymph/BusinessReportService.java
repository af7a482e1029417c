/*
 * Retrofit interface that posts one multipart part to the relative path topics/na, answering with
 * an Observable.
 */
package cn.com.cyvonex.nymph;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface BusinessReportService {
    @Multipart
    @POST(value = "topics/na")
    Observable<ReportListResponse> reportBizFile(@Part MultipartBody.Part requestBody);
}
