/*
 * Retrofit interface that posts one multipart part to the collect path, sending the given key in a
 * header and answering with an Observable.
 */
package cn.com.cyvonex.nymph;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ApmReportService {
    @Multipart
    @POST(value = "/huatuo/v1/app/collect")
    Observable<UploadFileResponse> reportApmFile(@Header("VTrace-Only-Key") String vkTraceId, @Part MultipartBody.Part requestBody);
}
