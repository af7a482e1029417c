/*
 * Fetches one page of exam history for the current student through the chat service and reports
 * the result to the attached view. loadExamHistory builds the call with the student id from
 * NavigationService, then enqueues it through the instrumentation wrapper. The callback checks
 * viewReference before each use and routes every failure, including replies the server marks
 * unsuccessful, through handleError, so the view receives a single getDataField message for any
 * failure.
 */
package unnamed;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.inter.ExamHistoryInter;
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class ExamHistoryPresenter2 extends BasePresenter<ExamHistoryInter> {

    public void loadExamHistory(int offset){
        // The offset is passed through unchanged, and the page size is fixed at 10.
        final Call<CommonResponse<ExamHistoryBean>> call = getApiClient().createService(AiChatService.class).getExamHistoryData(getStudentId(), offset, 10);
        ResponseCallback<CommonResponse<ExamHistoryBean>> callback = new ResponseCallback<CommonResponse<ExamHistoryBean>>() {
            @Override
            public void handleError(String msg, int err) {
                if(viewReference == null){
                    return;
                }
                viewReference.get().getDataField(msg);
            }

            @Override
            public void handleResponse(Call<CommonResponse<ExamHistoryBean>> call, Response<CommonResponse<ExamHistoryBean>> response) {
                if(viewReference == null){
                    return;
                }
                // A missing body, missing data or a non-2xx status all become "server error" with
                // code -1, while a body whose isSuccess is false passes on its own message with
                // code 0.
                if(response.body() == null || response.body().getData() == null || !response.isSuccessful()){
                    handleError("server error", -1);
                } else if (response.body().isSuccess()) {
                    viewReference.get().getDataSuccess(response.body().getData());
                } else {
                    handleError(response.body().getMessage(), 0);
                }
            }
        };
        // Since call is typed as a Call, this test is false unless call is null, so the
        // instrumented enqueue is the path taken.
        if (!(call instanceof Call)) {
            call.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(call, callback);
        }
    }

    public final long getStudentId(){
        return NavigationService.getInstance().getStudentId();
    }
}
