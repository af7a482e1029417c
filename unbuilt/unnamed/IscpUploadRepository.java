/*
 * Builds JSON request bodies for the upload-token and upload-complete calls of a service created
 * through ServiceManager. The raw Observables are passed through the inherited handleResponse with
 * the given IscpSchedulerEnum. Each call serializes its request with a new Gson through
 * GsonInstrumentation and sends it as application/json. One service instance, created in the
 * constructor, serves every call made on this repository.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.vipenglish.commonbus.upload.common.IscpSchedulerEnum;
import com.cyvonex.vipenglish.commonbus.upload.httpserve.httpframe.CyvoNexIscpService;
import com.cyvonex.vipenglish.commonbus.upload.httpserve.httpframe.model.Response;
import com.cyvonex.vipenglish.commonbus.upload.httpserve.httpframe.model.TokenResponse;
import com.cyvonex.vipenglish.commonbus.upload.httpserve.httpframe.request.UploadCompleteRequest;
import com.cyvonex.vipenglish.commonbus.upload.httpserve.httpframe.request.UploadGetTokenRequest;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * 上传接口
 */

@Instrumented
public class IscpUploadRepository extends BaseIscpRepository {

    public CyvoNexIscpService iscpService;

    public IscpUploadRepository() {
        // The service is created once per repository instance and reused by both calls.
        iscpService = ServiceManager.getInstance().createService(CyvoNexIscpService.class);
    }

    /**
     * 获取上传token
     */
    public Observable<Response<TokenResponse>> getUploadToken(@NonNull UploadGetTokenRequest request, IscpSchedulerEnum ise) {
        Gson gson = new Gson();

        // With no charset in the media type, OkHttp encodes the JSON string as UTF-8.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"),
                GsonInstrumentation.toJson(gson, request)
        );

        // The service's Observable is handed to handleResponse together with ise rather than being
        // returned directly.
        return handleResponse(iscpService.getToken(body), ise);
    }

    /**
     * 通知上传完成
     */
    public Observable<Response<Map<String, String>>> notifyUploadComplete(@NonNull UploadCompleteRequest request, IscpSchedulerEnum ise) {
        Gson gson = new Gson();
        // Serialized the same way as the token request; only the service method differs.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                GsonInstrumentation.toJson(gson,request)
        );

        return handleResponse(iscpService.uploadComplete(body), ise);
    }
}
