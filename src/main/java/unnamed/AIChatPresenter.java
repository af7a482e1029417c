/*
 * Sends three AI chat requests through AiChatService and reports each result to the attached
 * AIChatInter view. Each callback counts an answer as good only when the body is present, its code
 * passes isSuccess (200 or 0) and data is non-null; anything else, and a failure reported to
 * onRequestFailed, ends in the view's failure method. loadUserData and loadGuestData share
 * getDataField for failure, while applyForClass uses applyDataField. Both user requests take the
 * student id from the account accessor.
 */
package unnamed;

import com.melderio.cyvonex.engine.network.response.BaseRequestParams;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.Gson;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyApplyBean;
import com.cyvonex.aichat.vipenglish.home.bean.ExamTypeBean;
import com.cyvonex.aichat.vipenglish.home.inter.AIChatInter;
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;
import com.cyvonex.vipenglish.account.AccountAccessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter of the AI chat home: the logged-in user's energy application state, the exam types
 * (needed by guests too) and the trial/queue application.
 */
public class AIChatPresenter extends BasePresenter<AIChatInter> {

    private AiChatService service() {
        // A new service proxy is built from the presenter's Retrofit instance on each call.
        return getRetrofit().create(AiChatService.class);
    }

    /**
     * 登录用户：申请状态
     */
    public void loadUserData() {
        service().getAiEnergyApplyRes(studentId()).enqueue(new ResponseCallback<CommonResponse<EnergyApplyBean>>() {
            @Override
            public void handleResponse(Call<CommonResponse<EnergyApplyBean>> call, Response<CommonResponse<EnergyApplyBean>> response) {
                // With no view there is nothing to update, so the answer is dropped.
                if (view == null) return;
                CommonResponse<EnergyApplyBean> body = response.body();
                // Success needs all three checks; code 0 with null data still goes to
                // getDataField.
                if (body != null && body.isSuccess() && body.getData() != null) {
                    view.getDataSuccess(body.getData());
                } else {
                    view.getDataField();
                }
            }

            @Override
            public void onRequestFailed(String msg, int code) {
                // The failure message and code are not used; the view gets the same failure as for
                // a bad answer.
                if (view != null) view.getDataField();
            }
        });
    }

    /**
     * 考试类型（未登录也可看）
     */
    public void loadGuestData() {
        service().getExamType().enqueue(new ResponseCallback<CommonResponse<List<ExamTypeBean>>>() {
            @Override
            public void handleResponse(Call<CommonResponse<List<ExamTypeBean>>> call, Response<CommonResponse<List<ExamTypeBean>>> response) {
                if (view == null) return;
                CommonResponse<List<ExamTypeBean>> body = response.body();
                if (body != null && body.isSuccess() && body.getData() != null) {
                    view.getExamTypeSuccess(body.getData());
                } else {
                    view.getDataField();
                }
            }

            @Override
            public void onRequestFailed(String msg, int code) {
                if (view != null) view.getDataField();
            }
        });
    }

    /**
     * 申请体验 / 排队
     */
    public void applyForClass() {
        Map<String, Object> post = new HashMap<>();
        post.put("studentId", studentId());
        BaseRequestParams<Map<String, Object>> params = new BaseRequestParams<>();
        params.body = post;
        // The JSON is wrapped in the BaseRequestParams envelope: a student id of 12345 is sent as
        // {"body":{"studentId":12345}}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        service().applyAiEnergyExperience(requestBody).enqueue(new ResponseCallback<CommonResponse<EnergyApplyBean>>() {
            @Override
            public void handleResponse(Call<CommonResponse<EnergyApplyBean>> call, Response<CommonResponse<EnergyApplyBean>> response) {
                if (view == null) return;
                CommonResponse<EnergyApplyBean> body = response.body();
                if (body != null && body.isSuccess() && body.getData() != null) {
                    view.getExChangeClassSuccess(body.getData());
                } else {
                    view.applyDataField();
                }
            }

            @Override
            public void onRequestFailed(String msg, int code) {
                if (view != null) view.applyDataField();
            }
        });
    }

    private static Long studentId() {
        try {
            // Converts the account's current student id to a Long; if reading or converting it
            // throws, null is returned and passed on to the requests.
            return Long.valueOf(AccountAccessor.getInstance().getCurrentStudentId());
        } catch (Exception e) {
            return null;
        }
    }
}
