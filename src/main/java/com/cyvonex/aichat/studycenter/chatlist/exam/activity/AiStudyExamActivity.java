/*
 * Exam-practice chat screen opened by route, with its arguments injected into the annotated
 * fields. When event registration runs, it packs these arguments and the activity's message list
 * into an init bean for ExamPresenter, which then drives the exam. The activity handles the score
 * icon by opening the score list once scores exist. It shows an exit warning on back only until a
 * preference flag is stored. Before each recording it sets the record view's duration limits from
 * the topic type and exam type, and hands recognised speech back to the presenter.
 */
package com.cyvonex.aichat.studycenter.chatlist.exam.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.exam.ExamPresenterInitBean;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.base.bean.practice.StudyExamScoreBean;
import com.cyvonex.aichat.studycenter.chatlist.StudyChatBaseActivity;
import com.cyvonex.aichat.studycenter.chatlist.practice.dialog.StudyPracticeRecordListener;
import com.cyvonex.aichat.studycenter.utils.StudyCommonDialogData;
import com.cyvonex.aichat.studycenter.utils.StudyDialogHelper;

import java.util.ArrayList;

import unnamed.BasePresenter;
import unnamed.ChatEventTracker;
import unnamed.CollectionUtils;
import unnamed.ExamPresenter;
import unnamed.ExamScoreNavigator;
import unnamed.PracticeRecordConfig;
import unnamed.SpUtils;
import unnamed.ToastUtils;

@Route(path = "/studyAi/aiExam")
public class AiStudyExamActivity extends StudyChatBaseActivity<ExamPresenter> {
    @Autowired(name = "examId")
    public long examId = -1;
    @Autowired(name = "chat_from")
    public String chatFrom = "";
    @Autowired(name = "examType")
    public String examType = "";
    @Autowired(name = "examModel")
    public String examModel = "";
    @Autowired(name = "questionId")
    public long questionId = -1;
    @Autowired(name = "lessonId")
    public long lessonId;
    @Autowired(name = "onlineClassId")
    public long onlineClassId;
    @Autowired(name = "callType")
    public long callType;
    @Autowired(name = "format")
    public String format = "";

    /**
     * Preference key stored once the exit warning has been shown; after that, back presses are no
     * longer intercepted.
     */
    public static final String NEVER_DATA_PRACTICE_KEY = "ai_exam_never_data_practice";

    @Override
    public ExamPresenter createPresenter() {
        return new ExamPresenter();
    }

    @Override
    public void initView() {
        super.initView();
        scoreIcon.setVisibility(View.VISIBLE);
        scoreIcon.setAlpha(0.5f);
    }

    @Override
    public boolean consumeBackPressed() {
        // The first back press shows a warning that leaving now forfeits scoring, with a left
        // button that finishes the activity and a right button to keep practising. The press is
        // consumed by returning true. The flag is written at once, so later presses return false
        // and fall through to default handling.
        if (!SpUtils.getBoolean(context, NEVER_DATA_PRACTICE_KEY, false)) {
            final StudyCommonDialogData studyCommonDialogData = new StudyCommonDialogData();
            studyCommonDialogData.desc = "本题还未答完，现在退出将无法获得智能打分哦。";
            studyCommonDialogData.leftBtnText = "下次再来";
            studyCommonDialogData.rightBtnText = "继续练习";
            studyCommonDialogData.leftClickListener = view -> {
                onExitClick(view);
            };
            StudyDialogHelper.showCommonDialog(context, studyCommonDialogData);
            SpUtils.putBoolean(context, NEVER_DATA_PRACTICE_KEY, true);
            return true;
        }
        return false;
    }

    /**
     * Left empty, so this screen shows no popup for the status list.
     */
    @Override
    public void showDkScorePopup(@NonNull ArrayList<ExamStatusResponseBean> list) {
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // An empty or missing source defaults to the home source.
        if (TextUtils.isEmpty(chatFrom)) {
            chatFrom = "chat_from_home";
        }
        ExamPresenterInitBean bean = new ExamPresenterInitBean();
        bean.examFrom = chatFrom;
        // Mode and format are fixed here; the injected examModel and format fields are not used.
        bean.examMode = "practice";
        bean.format = "class";
        bean.examType = examType;
        bean.questionId = questionId;
        // Passes the activity's own messages list rather than building a new one.
        bean.dataList = messages;
        bean.lessonId = lessonId;
        bean.mExamId = (int) examId;
        bean.onlineClassId = onlineClassId;
        bean.callType = callType;
        bean.context = this;
        presenter.initExam(bean);
    }

    @Override
    public void onScoreIconClick() {
        super.onScoreIconClick();
        final ArrayList<StudyExamScoreBean> practiceScoreBeans = presenter.getScoreList();
        // A null or empty score list means the questions are not all answered, so a toast is shown
        // and nothing opens.
        if (CollectionUtils.isEmpty(practiceScoreBeans)) {
            ToastUtils.show(this, "题目还没作答完成，还不能看打分结果哦");
            return;
        }
        ExamScoreNavigator.open(this, practiceScoreBeans);
        ChatEventTracker.trackReportClick();
    }

    @Override
    public void startRecording() {
        // Playback is stopped before recording starts.
        adapter.stopPlaying();
        final PracticeRecordConfig recordConfig = new PracticeRecordConfig();
        // Defaults of 0 to 15 s apply to topic types not matched below. They also apply to qa and
        // discussion topics when the exam type is neither KET nor PET.
        recordConfig.minDuration = 0;
        recordConfig.maxDuration = 15;
        final String dataType = presenter.getTopicType();
        recordConfig.chatType = dataType == null ? "" : dataType;
        // 如果是qa_communication（对话交流）
        if (recordConfig.chatType.contains("qa_communication")) {
            if ("KET".equals(examType)) {
                recordConfig.minDuration = 10;
                recordConfig.maxDuration = 15;
            } else if ("PET".equals(examType)) {
                recordConfig.minDuration = 10;
                recordConfig.maxDuration = 30;
            }
        }
        // 如果是 point_discussion（观点讨论）
        else if (recordConfig.chatType.contains("point_discussion")) {
            if ("KET".equals(examType)) {
                recordConfig.minDuration = 10;
                recordConfig.maxDuration = 20;
            } else if ("PET".equals(examType)) {
                // For PET discussion the limit is 10 to 20 s when the partner-dialogue flag is
                // set, and 10 to 30 s otherwise.
                if (presenter.getDiscussionPartnerDialogueFlag()) {
                    recordConfig.minDuration = 10;
                    recordConfig.maxDuration = 20;
                } else {
                    recordConfig.minDuration = 10;
                    recordConfig.maxDuration = 30;
                }
            }
        }
        // 如果是 pic_desc（图片描述）
        else if (recordConfig.chatType.contains("pic_desc")) {
            recordConfig.minDuration = 6;
            // The maximum is the presenter's count but never below 6, so a count of 4 gives 6 to 6
            // s and a count of 12 gives 6 to 12 s.
            recordConfig.maxDuration = Math.max(presenter.getPicDescCount(), 6);
        }
        String picUrl = "";
        if (this.tracePicBean != null) {
            picUrl = this.tracePicBean.mChatData.picUrl;
        }
        // Copied into a final local so the listener below can capture it; it is empty when there
        // is no traced picture.
        final String finalPicUrl = picUrl;
        recordConfig.recordListener = new StudyPracticeRecordListener() {
            @Override
            public void onError(int errorCode) {
                // Both outcomes restore the top-picture click listener that onStartRecord removed,
                // and refresh the top title.
                topPicParent.setOnClickListener(AiStudyExamActivity.this);
                updateTopTitleVisibility();
            }

            @Override
            public void onGetResult(int duration, String text, String audioLocalPath) {
                topPicParent.setOnClickListener(AiStudyExamActivity.this);
                updateTopTitleVisibility();
                // Empty recognised text means nothing was heard, so the user is asked to record
                // again. Otherwise the presenter plays the local recording with its transcript.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show(AiStudyExamActivity.this, "未识别到声音，请重新录音吧");
                } else {
                    ((ExamPresenter) presenterOf(AiStudyExamActivity.this)).playLocalAudio(duration, text, audioLocalPath);
                }
            }

            @Override
            public void onStartRecord() {
                // While recording, the top picture is shown if a picture exists and cannot be
                // clicked.
                if (!TextUtils.isEmpty(finalPicUrl)) {
                    topPicParent.setVisibility(View.VISIBLE);
                }
                topPicParent.setOnClickListener(null);
            }
        };
        recordView.showRecord(recordConfig);
    }

    /**
     * Static accessor that the anonymous listener uses to reach the presenter; the caller casts
     * the result to ExamPresenter.
     */
    public static BasePresenter presenterOf(AiStudyExamActivity aiStudyExamActivity) {
        return aiStudyExamActivity.presenter;
    }

    @SensorsDataInstrumented
    private void onExitClick(View view) {
        // The activity finishes first, then the click is reported to the tracking helper.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
