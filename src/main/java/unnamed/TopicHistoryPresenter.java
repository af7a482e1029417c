/*
 * Loads the topic history page by page and refreshes one course's unlock state, passing results to
 * the attached view. Both requests go through a fresh QinService proxy and are enqueued
 * asynchronously, so their callbacks run later and must recheck view, which may have been detached
 * in the meantime. History failures and unsuccessful bodies both end in view.getDataField, while a
 * state query reaches the view only on a success carrying data.
 */
package unnamed;

import com.cyvonex.vipenglish.qin.bean.TopicCourseBean;
import com.cyvonex.vipenglish.qin.bean.TopicHistoryBean;
import com.cyvonex.vipenglish.qin.inter.TopicHistoryInter;
import com.cyvonex.vipenglish.qin.services.QinService;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter of the topic history page: pages of viewed courses (20 a page) and a course's unlock
 * state after the user comes back from it.
 */
public class TopicHistoryPresenter extends BasePresenter<TopicHistoryInter> {
    /**
     * Items per page, sent as the page size with each history request.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Page `page` of the history; a success without data is handed on as null (an empty page).
     */
    public void getHistory(int page) {
        // page is passed through unchanged; the student id is read from AllTopicPresenter at call
        // time.
        Call<CommonResponse<TopicHistoryBean>> call = service().getTopicHistory(AllTopicPresenter.getStudentId(), page, PAGE_SIZE);
        Retrofit2Instrumentation.enqueue(call, new ResponseCallback<CommonResponse<TopicHistoryBean>>() {
            @Override
            public void onRequestFailed(String msg, int code) {
                if (view != null) {
                    view.getDataField(msg);
                }
            }

            @Override
            public void handleResponse(Call<CommonResponse<TopicHistoryBean>> call, Response<CommonResponse<TopicHistoryBean>> response) {
                if (view == null) {
                    return;
                }
                CommonResponse<TopicHistoryBean> body = response.body();
                if (body != null && body.isSuccess()) {
                    view.getDataSuccess(body.getData());
                } else {
                    // A missing body reports "server error"; otherwise the server's message goes
                    // down the same failure path with code 0.
                    onRequestFailed(body == null ? "server error" : body.getMessage(), 0);
                }
            }
        });
    }

    /**
     * The current unlock state of course; a failure keeps the state shown.
     */
    public void getTopicState(TopicCourseBean course) {
        Call<CommonResponse<TopicCourseBean>> call = service().getTopicState(AllTopicPresenter.buildTopicStateRequest(course));
        Retrofit2Instrumentation.enqueue(call, new ResponseCallback<CommonResponse<TopicCourseBean>>() {
            @Override
            public void handleResponse(Call<CommonResponse<TopicCourseBean>> call, Response<CommonResponse<TopicCourseBean>> response) {
                CommonResponse<TopicCourseBean> body = response.body();
                // Every condition must hold, so an empty, failed or data-less answer leaves the
                // view untouched.
                if (view != null && body != null && body.isSuccess() && body.getData() != null) {
                    view.getTopicStateSuccess(body.getData());
                }
            }
        });
    }

    /**
     * Retrofit's create builds a new proxy on each call, from the Retrofit instance supplied by
     * BasePresenter.
     */
    private QinService service() {
        return getRetrofit().create(QinService.class);
    }
}
