/*
 * Builds a DKPracticePresenter from the route fields when the base screen registers its event bus.
 * startRecording then picks duration limits from the presenter's page type and opens the record
 * view. The recognised text is sent as a typed message in free mode, or handed over with the local
 * audio in the other modes. While replies are enabled, the first back press shows a warning once
 * and is consumed. That warning's left button closes the screen.
 */
package com.cyvonex.aichat.studycenter.chatlist.practice.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.base.bean.practice.PracticePresenterInitBean;
import com.cyvonex.aichat.studycenter.chatlist.StudyChatBaseActivity;
import com.cyvonex.aichat.studycenter.chatlist.practice.dialog.StudyPracticeRecordListener;
import com.cyvonex.aichat.studycenter.utils.StudyCommonDialogData;
import com.cyvonex.aichat.studycenter.utils.StudyDialogHelper;
import com.cyvonex.aichat.vipenglish.chatlist.practice.presenter.DKPracticePresenter;

import java.util.ArrayList;

import unnamed.ChatModeUtils;
import unnamed.PracticeRecordConfig;
import unnamed.SpUtils;
import unnamed.ToastUtils;

/**
 * The study-centre practice chat (partner, free and class practice) on the study chat screen:
 * route extras as the main app's practice chat takes them; an answer is recorded with the
 * screen's record view and sent with its recognised text.
 */
@Route(path = "/studyAi/aipracticev2")
public class AiStudyPracticeActivity extends StudyChatBaseActivity<DKPracticePresenter> {
    @Autowired(name = "topicId")
    public long topicId;
    /**
     * The default chat mode, but the injector sets this to null when the chat_type extra is
     * missing.
     */
    @Autowired(name = "chat_type")
    public String chatType = "class_practice_v2";
    @Autowired(name = "chat_from")
    public String chatFrom = "";
    /**
     * -1 when the route gives none; passed to the presenter unchanged.
     */
    @Autowired(name = "chatId")
    public int chatId = -1;
    @Autowired(name = "onlineClassId")
    public String onlineClassId = "";
    @Autowired(name = "lessonId")
    public String lessonId = "";

    /**
     * Preference key; once it is true, the leave warning is never shown again.
     */
    public static final String AI_BACK_NEVER_DATA = "ai_back_never_data";

    @Override
    public DKPracticePresenter createPresenter() {
        return new DKPracticePresenter();
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        if (TextUtils.isEmpty(chatFrom)) {
            chatFrom = "chat_from_home";
        }
        PracticePresenterInitBean bean = new PracticePresenterInitBean();
        bean.chatMode = chatType;
        bean.chatFrom = chatFrom;
        // Gives the presenter the screen's own messages list object, not a copy.
        bean.dataList = messages;
        bean.chatId = chatId;
        // The cast keeps only the low 32 bits, so a topicId above 2147483647 would arrive changed.
        bean.topicId = (int) topicId;
        // Both ids are parsed inside one try. If onlineClassId is empty, null or not a number, the
        // NumberFormatException skips lessonId too, and both keep the bean's defaults. For
        // example, onlineClassId "" fails at once.
        try {
            bean.onlineClassId = Long.parseLong(onlineClassId);
            bean.lessonId = Long.parseLong(lessonId);
        } catch (Exception e) {
        }
        bean.context = this;
        presenter.initFromBean(bean);
    }

    /** Leaving ends the session: the user is told once, as on the main app's practice chat. */
    @Override
    public boolean consumeBackPressed() {
        // Consumes the back press only while the presenter accepts replies and the flag is still
        // unset. Returning false leaves the back press to the caller.
        if (presenter.getReplyEnabled() && !SpUtils.getBoolean(context, AI_BACK_NEVER_DATA, false)) {
            StudyCommonDialogData data = new StudyCommonDialogData();
            data.desc = "退出后，当前会话将自动结束";
            data.leftBtnText = "好的";
            data.rightBtnText = "取消";
            // Only the left button gets a listener, and it closes the screen.
            data.leftClickListener = this::onLeaveClick;
            StudyDialogHelper.showCommonDialog(context, data);
            // The flag is saved as soon as the dialog appears, whichever button is chosen. The
            // next back press therefore gets no warning.
            SpUtils.putBoolean(context, AI_BACK_NEVER_DATA, true);
            return true;
        }
        return false;
    }

    /** A fresh free chat gets its id from its first answer, so its record button is open before that. */
    @Override
    public void showNormalState() {
        super.showNormalState();
        if (ChatModeUtils.isFreeMode(presenter.getPageType())) {
            setNextButtonState(true, false);
        }
    }

    @Override
    public void showDkScorePopup(@NonNull ArrayList<ExamStatusResponseBean> list) {
    }

    /** Partner answers last 6 to 30 s, free ones 2 to 60 s, class practice 2 to 20 s. */
    @Override
    public void startRecording() {
        // Any message audio still playing stops before recording begins.
        adapter.stopPlaying();
        PracticeRecordConfig config = new PracticeRecordConfig();
        // Partner is tested before free, and any other page type gets the class limits.
        if (ChatModeUtils.isPartnerMode(presenter.getPageType())) {
            config.minDuration = 6;
            config.maxDuration = 30;
        } else if (ChatModeUtils.isFreeMode(presenter.getPageType())) {
            config.minDuration = 2;
            config.maxDuration = 60;
        } else {
            config.minDuration = 2;
            config.maxDuration = 20;
        }
        config.picUrl = tracePicBean != null ? tracePicBean.mChatData.picUrl : "";
        config.recordListener = new StudyPracticeRecordListener() {
            @Override
            public void onStartRecord() {
            }

            @Override
            public void onError(int errorCode) {
                // An error only refreshes the title; nothing is sent.
                updateTopTitleVisibility();
            }

            @Override
            public void onGetResult(int duration, String text, String audioLocalPath) {
                updateTopTitleVisibility();
                // Empty recognition sends nothing and asks the user to record again.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show(AiStudyPracticeActivity.this, "未识别到声音，请重新录音吧");
                } else if (ChatModeUtils.isFreeMode(presenter.getPageType())) {
                    // Free mode sends only the text; the duration and the audio file are dropped.
                    presenter.sendTextMessage(text);
                } else {
                    // Other modes hand the presenter the duration, the text and the local file
                    // together.
                    presenter.playLocalAudio(duration, text, audioLocalPath);
                }
            }
        };
        recordView.showRecord(config);
    }

    @SensorsDataInstrumented
    private void onLeaveClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
