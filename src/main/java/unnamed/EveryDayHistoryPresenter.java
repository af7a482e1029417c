/*
 * Fetches one page of the current student's daily-chat history through Retrofit and hands the
 * result to the attached view. A successful body with data goes to getDataSuccess, and anything
 * else goes to getDataField with a message. Results that arrive after the view has been detached
 * are dropped.
 */
package unnamed;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.inter.EveryDayHistoryInter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * History of the student's daily chats, ten records a page.
 */
public class EveryDayHistoryPresenter extends BasePresenter<EveryDayHistoryInter> {

    public static final int PAGE_SIZE = 10;

    public void loadRecords(int page) {
        // The page number is passed to the service unchanged, together with PAGE_SIZE and the
        // student id taken from EnergyCenterPresenter.
        getRetrofit().create(AiChatService.class).getEveryDayHistoryData(EnergyCenterPresenter.studentId(), page, PAGE_SIZE)
                .enqueue(new ResponseCallback<CommonResponse<EveryDayHistoryBean>>() {
                    @Override
                    public void handleResponse(Call<CommonResponse<EveryDayHistoryBean>> call, Response<CommonResponse<EveryDayHistoryBean>> response) {
                        if (view == null) return;
                        CommonResponse<EveryDayHistoryBean> body = response.body();
                        if (body != null && body.isSuccess() && body.getData() != null) {
                            view.getDataSuccess(body.getData());
                        } else {
                            // A missing body reports "server error". A body that failed or carries
                            // no data reports the server's own message.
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
