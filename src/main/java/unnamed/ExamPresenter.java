/*
 * Drives the exam chat screen on top of ChatPresenter2. When the chat starts, it fetches the
 * student's energy unless the chat was opened from history. Then, once per initialization, it
 * loads either the exam's common info for a new exam or the recorded turns of a past one. Both
 * requests run on the io scheduler, deliver on the main thread and join the presenter's
 * subscriptions. A non-200 code or missing data is routed into onError, which hides the loading
 * state. The other getters expose the base presenter's question state under the names the exam
 * screen uses.
 */
package unnamed;

import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.ChatDetailBean;
import com.cyvonex.aichat.base.bean.exam.ExamPresenterInitBean;
import com.cyvonex.aichat.base.service.ExamService;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the exam chat screen (KET/PET practice, mock and in-class exams): loads the exam's
 * common info once, then opens the first question; the score list comes on the title's right.
 */
public class ExamPresenter extends ChatPresenter2 {

    public void init(ExamPresenterInitBean bean) {
        initExam(bean);
    }

    @Override
    public void onChatStarted() {
        // Energy is refreshed on every start outside history, even when the one-time load below is
        // skipped.
        boolean fromHistory = "chat_from_history".equals(getChatType());
        if (!fromHistory) {
            fetchStudentEnergy();
        }
        if (!getInitialized()) {
            return;
        }
        // The flag is cleared before any request is made, so a later onChatStarted returns early
        // even if this load fails.
        setInitialized(false);
        getView().showLoading();
        if (fromHistory) {
            loadExamDetail();
            return;
        }
        Subscription sub = serviceFactory().create(ExamService.class)
                .getChatCommonInfo(getStudentId(), getSessionKey(), getExamMode(), getFormat(), getOnlineClassId(), getLabelId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse<ChatCommonBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            hideLoading(false);
                        }
                    }

                    @Override
                    public void onNext(CommonResponse<ChatCommonBean> response) {
                        if (getView() == null) {
                            return;
                        }
                        // Treated as a failure, so the loading state is hidden exactly as for a
                        // network error.
                        if (response.getCode() != 200 || response.getData() == null) {
                            onError(new Exception("response error"));
                            return;
                        }
                        getView().dismissLoading();
                        getView().showListView();
                        updateCommonData(response.getData(), true);
                    }
                });
        RxUtils.add(sub, getSubscriptions());
    }

    /** An exam opened from the history: its turns (kp-speaking/getExamDetail) are shown. */
    private void loadExamDetail() {
        Subscription sub = serviceFactory().create(ExamService.class)
                .getExamHistory(getStudentId(), getInitExamId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse<ChatDetailBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            hideLoading(false);
                        }
                    }

                    @Override
                    public void onNext(CommonResponse<ChatDetailBean> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response.getCode() != 200 || response.getData() == null) {
                            onError(new Exception("response error"));
                            return;
                        }
                        // The detail is stored before the history list is built from its turns.
                        // Then loading is hidden and the title and all past turns are shown in one
                        // go.
                        setChatDetail(response.getData());
                        List<ChatBean> list = buildHistoryList(response.getData().historyAiTurnList);
                        hideLoading(true);
                        getView().setTitle(response.getData().basicInfo);
                        getView().addMessage(list);
                    }
                });
        RxUtils.add(sub, getSubscriptions());
    }

    /** The kind of the current question (qa_communication, point_discussion, pic_desc...). */
    public String getTopicType() {
        return getQuestionMode();
    }

    public boolean getDiscussionPartnerDialogueFlag() {
        return getPartnerDialogueFlag();
    }

    /** Seconds left for a picture description. */
    public int getPicDescCount() {
        return getPicDescTime();
    }

    /** The title's score button: the scores of the questions answered so far. */
    public void setRightTitleCallback(Runnable callback) {
        queryExamStatus(null);
    }
}
