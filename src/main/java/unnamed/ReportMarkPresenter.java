/*
 * Loads report mark data for a part-time id and user type and passes the outcome to the attached
 * view. The result goes to getDataSuccess, and any failure goes to getDataField with a message.
 */
package unnamed;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.inter.ReportInter;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class ReportMarkPresenter extends BasePresenter<ReportInter> {

    public void loadMarkData(long partTimeId, String userType) {
        AiChatService service = getApiManager().createService(AiChatService.class);

        Call<CommonResponse<ReportMarkBean>> call = service.getMarkData(partTimeId, userType);
        ApiCallback callback = new ApiCallback<CommonResponse<ReportMarkBean>>() {
            @Override
            public void onResult(Call<CommonResponse<ReportMarkBean>> call, Response<CommonResponse<ReportMarkBean>> response) {
                // Skips the callback when the presenter holds no view reference.
                if (viewRef == null) {
                    return;
                }
                // Data is delivered only when the HTTP call succeeded, the body and its data exist
                // and the body's own success flag is set. A business failure with data present
                // reports the server message with code 0. A missing body or data, or an HTTP
                // failure, reports "server error" with code -1.
                if (response.body() != null && response.body().getData() != null && response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        viewRef.get().getDataSuccess(response.body().getData());
                    } else {
                        onError(response.body().getMessage(), 0);
                    }
                } else {
                    onError("server error", -1);
                }
            }

            @Override
            public void onError(String msg, int code) {
                if (viewRef == null) {
                    return;
                }
                viewRef.get().getDataField(msg);
            }
        };
        // call is declared as Call, so the check passes for any non-null call and the request goes
        // through the instrumentation wrapper's enqueue.
        if (call instanceof Call) {
            Retrofit2Instrumentation.enqueue(call, callback);
        } else {
            call.enqueue(callback);
        }
    }
}
