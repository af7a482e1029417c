/*
 * Loads the all-topics page over QinService and reports results to the attached AllTopicInter
 * view. Each request builds its call from the presenter's Retrofit, enqueues it through the
 * instrumented wrapper and answers on a ResponseCallback. Every answer first checks that a view is
 * still attached, because the page can be gone before the reply arrives. All three requests send
 * the current student id from getStudentId.
 */
package unnamed;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.qin.bean.AllTopicListBean;
import com.cyvonex.vipenglish.qin.bean.TopicCourseBean;
import com.cyvonex.vipenglish.qin.bean.TopicPostBean;
import com.cyvonex.vipenglish.qin.inter.AllTopicInter;
import com.cyvonex.vipenglish.qin.services.QinService;
import com.google.gson.Gson;
import com.melderio.cyvonex.engine.network.response.BaseRequestParams;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Presenter of the all-topics page: topic tabs with the first course page, further course pages
 * of a topic (20 a page), and a course's unlock state after the user comes back from it.
 */
public class AllTopicPresenter extends BasePresenter<AllTopicInter> {
    /**
     * Sent as the page size of every getContentTopic request.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Tabs and first courses; defaultTopicId -1 lets the server choose the topic.
     */
    public void requestData(long defaultTopicId) {
        Call<CommonResponse<AllTopicListBean>> call = service().getAllTopic(getStudentId(), defaultTopicId);
        Retrofit2Instrumentation.enqueue(call, new ResponseCallback<CommonResponse<AllTopicListBean>>() {
            @Override
            public void onRequestFailed(String msg, int code) {
                // Network failures and unsuccessful bodies both end here, and the view gets only
                // the message, not the code.
                if (view != null) {
                    view.getDataField(msg);
                }
            }

            @Override
            public void handleResponse(Call<CommonResponse<AllTopicListBean>> call, Response<CommonResponse<AllTopicListBean>> response) {
                if (view == null) {
                    return;
                }
                CommonResponse<AllTopicListBean> body = response.body();
                // A successful reply without data counts as a failure here, unlike in
                // getContentTopic; a null body reports the fixed text "server error" with code 0.
                if (body != null && body.isSuccess() && body.getData() != null) {
                    view.getDataSuccess(body.getData());
                } else {
                    onRequestFailed(body == null ? "server error" : body.getMessage(), 0);
                }
            }
        });
    }

    /**
     * Page `page` of the courses of topic topicId.
     */
    public void getContentTopic(int page, long topicId) {
        Call<CommonResponse<AllTopicListBean>> call = service().getTopicCourseList(getStudentId(), topicId, page, PAGE_SIZE);
        Retrofit2Instrumentation.enqueue(call, new ResponseCallback<CommonResponse<AllTopicListBean>>() {
            @Override
            public void onRequestFailed(String msg, int code) {
                if (view != null) {
                    // The view is told of the failure with no message or code.
                    view.getContentTopicField();
                }
            }

            @Override
            public void handleResponse(Call<CommonResponse<AllTopicListBean>> call, Response<CommonResponse<AllTopicListBean>> response) {
                if (view == null) {
                    return;
                }
                CommonResponse<AllTopicListBean> body = response.body();
                if (body != null && body.isSuccess()) {
                    // No data is an empty page.
                    view.getContentTopicSuccess(body.getData() != null ? body.getData() : new AllTopicListBean());
                } else {
                    onRequestFailed(body == null ? "server error" : body.getMessage(), 0);
                }
            }
        });
    }

    /**
     * The current unlock state of course; a failure keeps the state shown.
     */
    public void getTopicState(TopicCourseBean course) {
        // No failure handler is overridden here, so a failed call leaves the view untouched; a
        // reply without success or data is ignored the same way.
        Call<CommonResponse<TopicCourseBean>> call = service().getTopicState(buildTopicStateRequest(course));
        Retrofit2Instrumentation.enqueue(call, new ResponseCallback<CommonResponse<TopicCourseBean>>() {
            @Override
            public void handleResponse(Call<CommonResponse<TopicCourseBean>> call, Response<CommonResponse<TopicCourseBean>> response) {
                CommonResponse<TopicCourseBean> body = response.body();
                if (view != null && body != null && body.isSuccess() && body.getData() != null) {
                    view.getTopicStateSuccess(body.getData());
                }
            }
        });
    }

    /**
     * Body {body: {classId, courseId, outlineId, studentId}} naming course for the current student.
     */
    static RequestBody buildTopicStateRequest(TopicCourseBean course) {
        // The fields go inside the body field of BaseRequestParams, which gives the nested shape
        // described above.
        BaseRequestParams<TopicPostBean> params = new BaseRequestParams<>();
        params.body = new TopicPostBean(course.classId, course.courseId, course.outlineId, getStudentId());
        // Serialised with a new Gson through the instrumentation wrapper and sent as UTF-8 JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonInstrumentation.toJson(new Gson(), params));
    }

    private QinService service() {
        // A new QinService proxy is created from the presenter's Retrofit on each request.
        return getRetrofit().create(QinService.class);
    }

    /**
     * The current student's id, 0 when there is none.
     */
    static long getStudentId() {
        // Any parse error falls back to 0, e.g. "12345" gives 12345 but "" or null gives 0, so
        // requests still go out carrying 0.
        try {
            return Long.parseLong(AccountAccessor.getInstance().getCurrentStudentId());
        } catch (Exception e) {
            return 0;
        }
    }
}
