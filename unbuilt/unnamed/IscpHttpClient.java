/*
 * Client for the ISCP HTTP service that reports abnormal events, fetches channel routing and
 * upload tokens, saves results and marks uploads complete. Each method builds a call on the
 * service interface and passes the resulting Observable to applyScheduler together with the
 * caller's scheduler choice. Request objects are serialized to JSON first, except for the channel
 * router, which takes only the user type.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.iscp.common.IscpSchedulerEnum;
import com.cyvonex.iscp.httpserve.httpframe.CyvoNexIscpService;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.iscp.httpserve.httpframe.model.TokenResponse;
import com.cyvonex.iscp.httpserve.httpframe.request.AbnormalReportRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.SaveResultRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadCompleteRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadGetTokenRequest;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;

@Instrumented
public class IscpHttpClient extends BaseIscpClient {

    /**
     * Created once in the constructor from the shared service factory, and used by every request
     * method.
     */
    public CyvoNexIscpService iscpService;

    public IscpHttpClient() {
        iscpService = IscpServiceFactory.getInstance().createService(CyvoNexIscpService.class);
    }


    /**
     * 异常上报
     */
    public Observable<Response> reportAbnormal(@NonNull AbnormalReportRequest reqData, IscpSchedulerEnum iscpSchedulerEnum) {
        // Each call builds a new Gson and sends the serialized request as an application/json
        // body; because that media type names no charset, OkHttp encodes the string as UTF-8 and
        // adds that charset to the content type.
        Gson gson = new Gson();
        String reqStr = GsonInstrumentation.toJson(gson, reqData);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqStr);

        Observable<Response> observable = iscpService.abnormalReport(requestBody);
        // The scheduler enum passed by the caller decides how applyScheduler threads the
        // observable.
        return applyScheduler(observable, iscpSchedulerEnum);
    }

    /**
     * 获取通道路由
     */
    public Observable<Response<String>> getChannelRouter(String userType, IscpSchedulerEnum iscpSchedulerEnum) {
        // Sends no JSON body, since the user type is the service call's only argument.
        return applyScheduler(iscpService.channelRouter(userType), iscpSchedulerEnum);
    }

    /**
     * 获取文件上传token
     */
    public Observable<Response<TokenResponse>> getUploadToken(@NonNull UploadGetTokenRequest uploadGetTokenRequest, IscpSchedulerEnum iscpSchedulerEnum) {
        // Follows the same serialize-then-post sequence as reportAbnormal, but the response data
        // is a TokenResponse.
        Gson gson = new Gson();
        String reqStr = GsonInstrumentation.toJson(gson, uploadGetTokenRequest);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqStr);

        Observable<Response<TokenResponse>> observable = iscpService.getToken(requestBody);
        return applyScheduler(observable, iscpSchedulerEnum);
    }

    /**
     * 保存结果
     */
    public Observable<Response> saveResult(@NonNull SaveResultRequest saveResultRequest, IscpSchedulerEnum iscpSchedulerEnum) {
        // Follows the same body-building steps, but the response carries no typed data.
        Gson gson = new Gson();
        String reqStr = GsonInstrumentation.toJson(gson, saveResultRequest);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqStr);

        Observable<Response> observable = iscpService.saveResult(requestBody);
        return applyScheduler(observable, iscpSchedulerEnum);
    }

    /**
     * 上传完成
     */
    public Observable<Response<Map<String, String>>> completeUpload(@NonNull UploadCompleteRequest uploadCompleteRequest, IscpSchedulerEnum iscpSchedulerEnum) {
        // Follows the same body-building steps, and the response data is a map of string pairs.
        Gson gson = new Gson();
        String reqStr = GsonInstrumentation.toJson(gson, uploadCompleteRequest);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reqStr);

        Observable<Response<Map<String, String>>> observable = iscpService.uploadComplete(requestBody);
        return applyScheduler(observable, iscpSchedulerEnum);
    }
}
