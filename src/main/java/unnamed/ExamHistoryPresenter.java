package unnamed;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.inter.ExamHistoryInter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * History of the student's KET/PET exams, ten records a page.
 */
public class ExamHistoryPresenter extends BasePresenter<ExamHistoryInter> {

    public static final int PAGE_SIZE = 10;

    public void loadRecords(int page) {
        getRetrofit().create(AiChatService.class).getExamHistoryData(EnergyCenterPresenter.studentId(), page, PAGE_SIZE)
                .enqueue(new ResponseCallback<CommonResponse<ExamHistoryBean>>() {
                    @Override
                    public void handleResponse(Call<CommonResponse<ExamHistoryBean>> call, Response<CommonResponse<ExamHistoryBean>> response) {
                        if (view == null) return;
                        CommonResponse<ExamHistoryBean> body = response.body();
                        if (body != null && body.isSuccess() && body.getData() != null) {
                            view.getDataSuccess(body.getData());
                        } else {
                            view.getDataField(body == null ? "server error" : body.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailed(String msg, int code) {
                        if (view != null) view.getDataField(msg);
                    }
                });
    }
}
