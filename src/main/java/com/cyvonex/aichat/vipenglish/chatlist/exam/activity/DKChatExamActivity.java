/*
 * Exam-chat screen opened through the /app/aiExam route. In registerEventBus, injected extras get
 * defaults and are packed into an init bean for ExamPresenter, which then drives the screen
 * through view callbacks. Back presses can be caught with a leave-confirmation dialog. The record
 * action opens a recording helper whose duration limits depend on topic type and exam type. A
 * score popup anchored under the title's right view removes that view's click listener until the
 * popup is dismissed. Clicks pass a fast-click filter and analytics hooks before reaching the base
 * class.
 */
package com.cyvonex.aichat.vipenglish.chatlist.exam.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.exam.ExamPresenterInitBean;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.base.inter.IAiBaseViewInter;
import com.cyvonex.aichat.studycenter.chatlist.practice.dialog.StudyPracticeRecordListener;
import com.cyvonex.aichat.vipenglish.chatlist.DKChatBaseActivity;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;

import java.util.ArrayList;

import unnamed.ChatEventTracker;
import unnamed.ChatModeUtils;
import unnamed.ClickFilter;
import unnamed.DkScorePopup;
import unnamed.BasePresenter;
import unnamed.ExamPresenter;
import unnamed.NeverDialogConfig;
import unnamed.PracticeRecordConfig;
import unnamed.PracticeRecordHelper;
import unnamed.SpUtils;
import unnamed.ToastUtils;
import unnamed.ViewVisibility;

@Route(path = "/app/aiExam")
@Instrumented
public class DKChatExamActivity extends DKChatBaseActivity<ExamPresenter> implements IAiBaseViewInter, View.OnClickListener {

    /**
     * Long fields keep these initializers when their extra is absent; string fields are
     * overwritten by getStringExtra, so they may end up null.
     */
    @Autowired(name = "questionId") public long questionId = -1;
    @Autowired(name = "labelId") public long labelId = -1;
    @Autowired(name = "examModel") public String examModel = "";
    @Autowired(name = "examType") public String examType = "";
    @Autowired(name = "lessonId") public long lessonId;
    @Autowired(name = "callType") public long callType;
    @Autowired(name = "chat_from") public String chatFrom = "";
    @Autowired(name = "examId") public long examId = -1;
    @Autowired(name = "format") public String format = "";
    @Autowired(name = "onlineClassId") public long onlineClassId;

    /**
     * Preference key stored once the practice leave dialog has been shown.
     */
    public static final String NEVER_DATA_PRACTICE_KEY = "ai_exam_never_data_practice";


    /**
     * Static accessor that the recording listener uses to reach the presenter; the listener casts
     * the result back to ExamPresenter.
     */
    public static BasePresenter getPresenter(DKChatExamActivity activity) {
        return activity.presenter;
    }

    /**
     * Returns true when a leave dialog is shown and the back press is consumed; false lets normal
     * back handling run. Nothing is caught while replies are disabled.
     */
    @Override
    public boolean handleBackIntercept() {
        if (!presenter.getReplyEnabled()) {
            return false;
        }
        String rightTitle = rightButtonText.getText().toString();
        // 空内容也视为没输入
        boolean isEmptyInput = (getString(R.string.ai_chat_list_click_say)).equals(rightTitle) || rightTitle.isEmpty();
        if (ChatModeUtils.isSpecialPage(presenter.getPageType())) {
            // On special pages the dialog is shown only until the preference flag is stored; after
            // that, back with empty input leaves directly.
            if (isEmptyInput && !SpUtils.getBoolean(context, NEVER_DATA_PRACTICE_KEY, false)) {
                NeverDialogConfig config = new NeverDialogConfig();
                config.message = "本题还未答完，现在退出将无法获得智能打分哦。";
                config.leaveText = "下次再来";
                config.continueText = "继续练习";
                config.cancelable = true;
                config.leaveListener = this::onLeaveClick;

                CommonDialogUtils.showNeverDialog(context, config);
                SpUtils.putBoolean(context, NEVER_DATA_PRACTICE_KEY, true);
                return true;
            }
        } else {
            // On other pages the exam dialog is shown on every back press with empty input.
            if (isEmptyInput) {
                NeverDialogConfig config = new NeverDialogConfig();
                config.message= "模考还未完成，退出后将无法获得模考报告哦。确定现在退出吗？";
                config.leaveText = "下次再测";
                config.continueText = "继续答题";
                config.cancelable = true;
                config.leaveListener = this::onRetestLeaveClick;

                CommonDialogUtils.showNeverDialog(context, config);
                return true;
            }
        }
        return false;
    }

    @SensorsDataInstrumented
    private void onLeaveClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SensorsDataInstrumented
    private void onRetestLeaveClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void bindPopupClick() {
        titleRightView.setOnClickListener(this);
    }

    /**
     * Puts the title click listener back 200 ms after the score popup is dismissed.
     */
    private void restorePopupClick() {
        // 恢复点击事件
        mainHandler.postDelayed(this::bindPopupClick, 200);
    }

    @Override
    public void onRightTitleClick() {
        ChatEventTracker.trackRightTitleClick();
        presenter.setRightTitleCallback(null);
    }

    /**
     * Builds the recording limits, with a default of 0 to 15, then adjusts them by topic type and
     * exam type. For example, a PET point_discussion topic without the partner-dialogue flag gets
     * 10 to 30.
     */
    @Override
    public void onChatStartRequest() {
        chatAdapter.stopVoice();
        PracticeRecordConfig config = new PracticeRecordConfig();
        config.sessionKey = presenter.getSessionKey();
        config.minDuration = 0;
        config.maxDuration = 15;
        String chatType = presenter.getTopicType();
        // A null topic type becomes empty so the contains checks below cannot throw; the config
        // then keeps the defaults.
        chatType = chatType == null ? "" : chatType;
        config.chatType = chatType;
        // Exam types other than KET and PET keep the default limits for the topic.
        if (chatType.contains("qa_communication")) {
            if ("KET".equals(examType)) {
                config.minDuration = 10;
                config.maxDuration = 15;
            } else if ("PET".equals(examType)) {
                config.minDuration = 10;
                config.maxDuration = 30;
            }
        } else if (chatType.contains("point_discussion")) {
            if ("KET".equals(examType)) {
                config.minDuration = 10;
                config.maxDuration = 20;
            } else if ("PET".equals(examType)) {
                if (presenter.getDiscussionPartnerDialogueFlag()) {
                    config.minDuration = 10;
                    config.maxDuration = 20;
                } else {
                    config.minDuration = 10;
                    config.maxDuration = 30;
                }
            }
            config.picUrl = picChatBean != null ? picChatBean.mChatData.picUrl : "";
        } else if (chatType.contains("pic_desc")) {
            config.minDuration = 6;
            // The maximum is never below 6: a count of 4 gives 6, and a count of 20 gives 20.
            config.maxDuration = Math.max(presenter.getPicDescCount(), 6);
            config.picUrl =  picChatBean != null ? picChatBean.mChatData.picUrl : "";
        }
        config.recordListener = new StudyPracticeRecordListener() {
            @Override
            public void onStartRecord() {
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onGetResult(int duration, String text, String audioLocalPath) {
                examTopPicParent.setOnClickListener(DKChatExamActivity.this);
                // Empty recognition text shows a retry toast instead of passing the audio to the
                // presenter.
                if (!TextUtils.isEmpty(text)) {
                    ((ExamPresenter) getPresenter(DKChatExamActivity.this)).playLocalAudio(duration, text, audioLocalPath);
                } else {
                    ToastUtils.showToast(DKChatExamActivity.this, "未识别到声音，请重新录音吧");
                }
            }
        };
        int[] location = new int[2];
        rightButtonText.getLocationOnScreen(location);
        // Distance from the screen bottom to the button's bottom edge: a 2000 px screen, a button
        // top at 1800 and a height of 120 give 80.
        config.topOffset = DensityUtils.getScreenHeight(this) - location[1] - rightButtonText.getHeight();
        // Cancel any earlier helper so only one recording helper is active.
        if (countdownHelper != null) {
            countdownHelper.cancel();
        }
        countdownHelper = new PracticeRecordHelper(this, config, presenter);
        countdownHelper.start();
    }

    @Override
    public ExamPresenter createPresenter() {
        return new ExamPresenter();
    }


    @Override
    public void initView() {
        super.initView();
        ViewVisibility.show(listBtnParent, settingView);
        ViewVisibility.hide(freeBtnParent,  moreTopicView, moreThemeView);

        // Page type 2000 hides both the random and spread options; other types show spread only.
        if (2000 == presenter.getPageType()) {
            settingView.setShowRandom(false);
            settingView.setShowSpread(false);
        } else {
            settingView.setShowRandom(false);
            settingView.setShowSpread(true);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, DKChatExamActivity.class);
        // A click that comes too fast is dropped, but it still closes the analytics enter/end
        // pair.
        if (ClickFilter.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // A missing source defaults to chat_from_home. A missing format becomes label when labelId
        // is non-negative, otherwise regular; for example, labelId -1 gives regular.
        if (TextUtils.isEmpty(chatFrom)) {
            chatFrom = "chat_from_home";
        }

        if (TextUtils.isEmpty(format)) {
            if (labelId < 0) {
                format = "regular";
            } else {
                format = "label";
            }
        }

        ExamPresenterInitBean bean = new ExamPresenterInitBean();
        bean.examType = this.examType;
        bean.examMode = this.examModel;
        bean.examFrom = chatFrom;
        bean.questionId = this.questionId;
        bean.labelId = this.labelId;
        bean.format = this.format;
        bean.dataList = this.chatList;
        bean.lessonId = this.lessonId;
        bean.onlineClassId = this.onlineClassId;
        // examId is narrowed to int, so values outside the int range would wrap.
        bean.mExamId = (int) this.examId;
        bean.callType = this.callType;
        bean.context = this;
        presenter.init(bean);
    }


    /**
     * Anchors the popup 14 dp from the left and 12 dp above the bottom of the title's right view.
     * For example, a view top of 100 px, a height of 150 and 12 dp = 36 px at 3x density give y =
     * 214.
     */
    @Override
    public void showDkScorePopup(@NonNull ArrayList<ExamStatusResponseBean> scoreDataList) {
        DkScorePopup dkScorePopup = new DkScorePopup(this, scoreDataList, presenter);
        int[] location = new int[2];
        titleRightView.getLocationOnScreen(location);
        int y = location[1] + titleRightView.getHeight() - DensityUtils.dpToPx(this, 12);
        int x = DensityUtils.dpToPx(this, 14);
        dkScorePopup.showAt(titleRightView, x, y);
        PopupWindow popupWindow = dkScorePopup.getPopupWindow();
        if (null != popupWindow) {
            // The right view ignores taps while the popup is showing, and the dismiss listener
            // brings them back. If no PopupWindow is returned, the click listener stays in place.
            titleRightView.setOnClickListener(null);
            popupWindow.setOnDismissListener(this::restorePopupClick);
        }
    }

}
