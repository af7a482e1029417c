/*
 * Runs the AI practice chat screen reached through the "/app/aipracticev2" route, with a layout
 * chosen by chat type: partner, free, class practice, or anything else. Route extras are injected
 * into the public fields, and registerEventBus then packs them, along with the base class's
 * chatList, into the bean that initializes the presenter. Voice turns go through
 * onChatStartRequest. It builds a recording config whose tips come from scanning chatList
 * backwards, then shows a dialog in free mode or a popup otherwise. Topic choosers hand picks back
 * to the presenter, which holds the chat id that isChatNotStarted and the topic handlers read and
 * overwrite.
 */
package com.cyvonex.aichat.vipenglish.chatlist.practice.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.bean.ChatRequestBean;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.base.bean.practice.PracticePresenterInitBean;
import com.cyvonex.aichat.base.inter.IAiBaseViewInter;
import com.cyvonex.aichat.base.utils.AITopicChooseHelper;
import com.cyvonex.aichat.base.utils.FreeChatTopicHelper;
import com.cyvonex.aichat.base.utils.SoftKeyBoardHelper;
import com.cyvonex.aichat.studycenter.chatlist.practice.dialog.StudyPracticeRecordListener;
import com.cyvonex.aichat.vipenglish.chatlist.DKChatBaseActivity;
import com.cyvonex.aichat.vipenglish.chatlist.practice.presenter.DKPracticePresenter;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatModeUtils;
import unnamed.ClickFilter;
import unnamed.CollectionUtils;
import unnamed.ListUtils;
import unnamed.NeverDialogConfig;
import unnamed.PracticeRecordConfig;
import unnamed.PracticeRecordDialog;
import unnamed.PracticeRecordPopup;
import unnamed.PracticeTracker;
import unnamed.SpUtils;
import unnamed.ToastUtils;
import unnamed.ViewVisibility;

@Route(path = "/app/aipracticev2")
@Instrumented
public class DKChatPracticeActivity extends
    DKChatBaseActivity<DKPracticePresenter> implements IAiBaseViewInter,
    View.OnClickListener {

  public static final String PRACTICE_TAG = "AiPracticeActivity";
  /**
   * Preference key for the back-dialog opt-out, read in handleBackIntercept and written in
   * onBackNeverConfirm.
   */
  public static final String AI_BACK_NEVER_DATA = "ai_back_never_data";
  /**
   * The routed fields below are filled by the generated injector, and registerEventBus reads them
   * to build the presenter's init bean.
   */
  @Autowired(name = "topicId")
  public long topicId;
  @Autowired(name = "chat_type")
  public String chatType = "class_practice_v2";
  @Autowired(name = "chat_from")
  public String chatFrom = "";
  @Autowired(name = "chatId")
  public int chatId = -1;
  @Autowired(name = "onlineClassId")
  public String onlineClassId = "";
  @Autowired(name = "lessonId")
  public String lessonId = "";
  /**
   * The popup serves the non-free modes and the dialog serves free mode, and onChatStartRequest
   * cancels both before creating a new one.
   */
  public PracticeRecordPopup recordPopup;
  public PracticeRecordDialog recordDialog;
  /**
   * Created only for the free chat type in initData; onMoreThemeClick relies on it being set.
   */
  public SoftKeyBoardHelper softKeyBoardHelper;
  /**
   * Built once, on the first onMoreThemeClick that finds the keyboard open, and reused on later
   * clicks.
   */
  public SoftKeyBoardHelper.OnSoftKeyboardChangeListener keyboardListener;

  @Override
  public void showDkScorePopup(@NonNull ArrayList<ExamStatusResponseBean> list) {

  }

  @Override
  public DKPracticePresenter createPresenter() {
    return new DKPracticePresenter();
  }

  /**
   * Every type gets a 12dp bottom margin on the function bar except free, which resets it to 0. A
   * chatType that is null or unrecognised falls to the last branch, which shows only the list
   * button and the common title.
   */
  @Override
  public void initView() {
    super.initView();
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomFunParent
        .getLayoutParams();
    layoutParams.bottomMargin = DensityUtils.dpToPx(this, 12);
    if ("partner".equals(chatType)) {
      listBtnParent.setVisibility(View.VISIBLE);
      freeBtnParent.setVisibility(View.GONE);
      moreTopicView.setVisibility(View.VISIBLE);
      moreThemeView.setVisibility(View.GONE);
      settingView.setVisibility(View.VISIBLE);
      settingView.setShowRandom(true);
      settingView.setShowSpread(true);
      mCommonTitleView.setVisibility(View.VISIBLE);
      titleParent.setVisibility(View.GONE);
    } else if ("free".equals(chatType)) {
      listBtnParent.setVisibility(View.GONE);
      freeBtnParent.setVisibility(View.VISIBLE);
      moreThemeView.setVisibility(View.VISIBLE);
      moreTopicView.setVisibility(View.GONE);
      settingView.setVisibility(View.GONE);
      settingView.setShowRandom(false);
      settingView.setShowSpread(false);
      mCommonTitleView.setVisibility(View.INVISIBLE);
      titleParent.setVisibility(View.VISIBLE);
      layoutParams.bottomMargin = DensityUtils.dpToPx(this, 0);
      // Free chats opened from history hide the new-chat button.
      if ("chat_from_history".equals(chatFrom)) {
        newChatParent.setVisibility(View.GONE);
      }
    } else if ("class_practice".equals(chatType) || "class_practice_v2".equals(chatType)) {
      listBtnParent.setVisibility(View.VISIBLE);
      freeBtnParent.setVisibility(View.GONE);
      moreThemeView.setVisibility(View.GONE);
      moreTopicView.setVisibility(View.GONE);
      settingView.setVisibility(View.VISIBLE);
      settingView.setShowRandom(false);
      settingView.setShowSpread(true);
      mCommonTitleView.setVisibility(View.VISIBLE);
      titleParent.setVisibility(View.GONE);
    } else {
      listBtnParent.setVisibility(View.VISIBLE);
      freeBtnParent.setVisibility(View.GONE);
      moreThemeView.setVisibility(View.GONE);
      moreTopicView.setVisibility(View.GONE);
      settingView.setVisibility(View.GONE);
      mCommonTitleView.setVisibility(View.VISIBLE);
      titleParent.setVisibility(View.GONE);
    }
  }

  /**
   * All the extra wiring applies only to free chats: a text watcher keeps the send button in step
   * with the input, and keyboard callbacks swap the bottom bar in and out.
   */
  @Override
  public void initData() {
    super.initData();
    if ("free".equals(chatType)) {
      softKeyBoardHelper = new SoftKeyBoardHelper();
      softKeyBoardHelper.init(this);
      freeEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          updateSendVisibility(s);
        }
      });
      softKeyBoardHelper.addListener(new SoftKeyBoardHelper.OnSoftKeyboardChangeListener() {
        @Override
        public void keyBoardShow() {
          bottomFunParent.setVisibility(View.GONE);
          splitLine.setVisibility(View.GONE);
          // Opening the keyboard always jumps to the newest message.
          chatRecyclerView.scrollToPosition(chatList.size() - 1);
        }

        @Override
        public void keyBoardHide() {
          bottomFunParent.setVisibility(View.VISIBLE);
          splitLine.setVisibility(View.VISIBLE);
          // On hide it re-scrolls only when the newest message was already the last visible one,
          // so a user reading older messages keeps their place.
          if (layoutManager.findLastVisibleItemPosition() == chatList.size() - 1) {
            chatRecyclerView.scrollToPosition(chatList.size() - 1);
          }
        }
      });
    }
  }

  /**
   * Shows send only when the text has a non-whitespace character; for example "  \n" strips to ""
   * and stays hidden, while " hi " shows the button.
   */
  public final void updateSendVisibility(Editable s) {
    boolean isShow = !s.toString().isEmpty();
    if (isShow) {
      isShow = !s.toString().replaceAll("[\\s\\n\\t]", "").isEmpty();
    }
    if (isShow) {
      freeEditSendBtn.setVisibility(View.VISIBLE);
    } else {
      freeEditSendBtn.setVisibility(View.GONE);
    }
  }

  /**
   * Fills the presenter init bean from the routed fields and passes chatList itself, so the
   * presenter and the adapter work on the same list.
   */
  @Override
  public void registerEventBus() {
    super.registerEventBus();
    // TextUtils.isEmpty also covers null, so a missing extra becomes "chat_from_home" as well.
    if (TextUtils.isEmpty(chatFrom)) {
      chatFrom = "chat_from_home";
    }
    PracticePresenterInitBean presenterInitBean = new PracticePresenterInitBean();
    presenterInitBean.chatMode = chatType;
    presenterInitBean.chatFrom = chatFrom;
    presenterInitBean.dataList = chatList;
    presenterInitBean.chatId = chatId;
    // Narrowing cast; a topicId above Integer.MAX_VALUE wraps.
    presenterInitBean.topicId = (int) topicId;
    // Long.parseLong throws on an empty or null id and the exception is swallowed. Given "123" and
    // "", onlineClassId is set to 123 while lessonId keeps the bean's default.
    try {
      presenterInitBean.onlineClassId = Long.parseLong(onlineClassId);
      presenterInitBean.lessonId = Long.parseLong(lessonId);
    } catch (Exception e) {
    }
    presenterInitBean.context = this;
    presenter.initFromBean(presenterInitBean);
  }

  /**
   * Returns true only when it shows the exit-confirm dialog. It returns false when the presenter
   * reports replies disabled or the user has opted out of the dialog.
   */
  @Override
  public boolean handleBackIntercept() {
    if (!presenter.getReplyEnabled()) {
      return false;
    }
    if (!SpUtils.getBoolean(context, AI_BACK_NEVER_DATA, false)) {
      NeverDialogConfig neverDialogConfig = new NeverDialogConfig();
      neverDialogConfig.message = "退出后，当前会话将自动结束";
      neverDialogConfig.cancelText = "取消";
      neverDialogConfig.confirmText = "好的";
      neverDialogConfig.neverShowFlag = true;
      neverDialogConfig.clickListener = (view) -> {
        onBackNeverConfirm(neverDialogConfig, view);
      };
      CommonDialogUtils.showNeverDialog(context, neverDialogConfig);
      return true;
    }
    return false;
  }

  @SensorsDataInstrumented
  private void onBackNeverConfirm(NeverDialogConfig dialogConfig, View v) {
    // Saves the dialog's current never-show flag before finishing, so a later back press reads it
    // in handleBackIntercept.
    SpUtils.putBoolean(context, AI_BACK_NEVER_DATA, dialogConfig.neverShowFlag);
    finish();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // Every path, including the early fast-click return, closes the MethodInfo bracket and reports
    // the click to Sensors.
    MethodInfo.onClickEventEnter(v, DKChatPracticeActivity.class);
    if (ClickFilter.isFastClick()) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      MethodInfo.onClickEventEnd();
      return;
    }
    // The base handler runs first for every non-filtered click, then this screen's own view ids
    // are dispatched.
    super.onClick(v);
    if (v.getId() == R.id.ai_chat_free_more_theme) {
      onMoreThemeClick(v);
    } else if (v.getId() == R.id.ai_chat_free_send) {
      sendFreeText();
    } else if (v.getId() == R.id.ai_chat_free_record_icon) {
      toggleInputMode();
    } else if (v.getId() == R.id.ai_chat_free_record_tv) {
      onChatStartRequest();
    } else if (v.getId() == R.id.ai_chat_ai_more_topic) {
      onMoreTopicClick();
    } else if (v.getId() == R.id.ai_chat_free_new_chat_parent) {
      // The new-chat button is disabled before the welcome message is reloaded.
      disableViews(newChatParent);
      PracticeTracker.trackNewChat();
      presenter.reloadWelcomeMessage();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    MethodInfo.onClickEventEnd();
  }

  /**
   * Switches between typed and voice input. Leaving text mode hides the keyboard and the send
   * button; returning to it recomputes send visibility from the text already in the box.
   */
  public final void toggleInputMode() {
    // 输入切换为语音
    if (freeEditText.getVisibility() == View.VISIBLE) {
      ViewVisibility.hide(freeEditText);
      ViewVisibility.show(sendRecordTv);
      SoftKeyBoardHelper.hideKeyboard(context, freeEditText);
      sendRecordIcon.setImageResource(R.drawable.ai_chat_free_edit_icon_select);
      isVoiceRecord = true;
      freeEditSendBtn.setVisibility(View.GONE);
    } else {
      ViewVisibility.hide(sendRecordTv);
      ViewVisibility.show(freeEditText);
      SoftKeyBoardHelper.showKeyboard(context, freeEditText);
      sendRecordIcon.setImageResource(R.drawable.ai_chat_free_record_icon_select);
      isVoiceRecord = false;
      updateSendVisibility(freeEditText.getText());
    }
  }

  /**
   * Shows the free topic chooser, but if the keyboard is open it hides it first and shows the
   * chooser from a one-shot listener that removes itself after firing.
   */
  public final void onMoreThemeClick(final View anchor) {
    PracticeTracker.trackThemeClick();
    if (softKeyBoardHelper.isKeyboardShown()) {
      if (keyboardListener == null) {
        keyboardListener = new SoftKeyBoardHelper.OnSoftKeyboardChangeListener() {
          @Override
          public void keyBoardShow() {

          }

          @Override
          public void keyBoardHide() {
            // The listener is built once, so it keeps the anchor passed on the call that created
            // it.
            showFreeTopicChooser(anchor);
            softKeyBoardHelper.removeListener(this);
          }
        };
      }
      softKeyBoardHelper.addListener(keyboardListener);
      SoftKeyBoardHelper.hideKeyboard(this, anchor);
    } else {
      showFreeTopicChooser(anchor);
    }
  }

  /**
   * The text is read before clearing. Clearing fires afterTextChanged, which hides the send button
   * again.
   */
  public final void sendFreeText() {
    final String message = freeEditText.getText().toString();
    freeEditText.setText("");
    presenter.sendTextMessage(message);
  }

  /**
   * Computes the tips from chatList before stopping playback, then sets duration bounds by page
   * type: partner 6 to 30, free 2 to 60, others 2 to 20.
   */
  @Override
  public void onChatStartRequest() {
    final String keyWordTip = calculateRecordKeyWordTip();
    final String keySentenceTip = calculateRecordKeySentenceTip();
    final String suggestion = calculateRecordSuggestion();
    chatAdapter.stopVoice();
    PracticeRecordConfig config = new PracticeRecordConfig();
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
    config.keywordTip = keyWordTip;
    config.keySentenceTip = keySentenceTip;
    config.suggestion = suggestion;
    config.picUrl = picChatBean != null ? picChatBean.mChatData.picUrl : "";
    config.recordListener = new StudyPracticeRecordListener() {
      // Records whether new chat was enabled when recording started, so onGetResult and onError
      // restore that state instead of always enabling it.
      private boolean newChatWasEnabled;

      @Override
      public void onStartRecord() {
        if (ChatModeUtils.isFreeMode(presenter.getPageType())) {
          splitLine.setVisibility(View.INVISIBLE);
          newChatWasEnabled = newChatParent.isEnabled();
          disableViews(newChatParent);
        }
      }

      @Override
      public void onGetResult(int duration, String result, String localFile) {
        if (ChatModeUtils.isFreeMode(presenter.getPageType())) {
          splitLine.setVisibility(View.VISIBLE);
          if (newChatWasEnabled) {
            enableViews(newChatParent);
          } else {
            disableViews(newChatParent);
          }
        }
        // A non-empty result is sent as text in free mode and played back as local audio
        // otherwise. An empty result only shows a toast.
        if (!TextUtils.isEmpty(result)) {
          if (ChatModeUtils.isFreeMode(presenter.getPageType())) {
            presenter.sendTextMessage(result);
          } else {
            presenter.playLocalAudio(duration, result, localFile);
          }
        } else {
          ToastUtils.showToast(DKChatPracticeActivity.this, "未识别到声音，请重新录音吧");
        }
      }

      @Override
      public void onError(int error) {
        if (ChatModeUtils.isFreeMode(presenter.getPageType())) {
          splitLine.setVisibility(View.VISIBLE);
          if (newChatWasEnabled) {
            enableViews(newChatParent);
          } else {
            disableViews(newChatParent);
          }
        }
      }
    };
    // 根据按钮设置底边距
    View recordBtn;
    if ("free".equals(chatType)) {
      recordBtn = freeBtnParent;
    } else {
      recordBtn = listBtnParent;
    }
    int[] locations = new int[2];
    recordBtn.getLocationOnScreen(locations);
    // Distance from the button's bottom edge to the screen bottom; for example, a screen height of
    // 2000, a button top of 1800 and a button height of 120 give an offset of 80.
    config.bottomOffset = DensityUtils.getScreenHeight(this) - locations[1] - recordBtn.getHeight();
    if (recordPopup != null) {
      recordPopup.cancel();
    }
    if (recordDialog != null) {
      recordDialog.cancel();
    }
    if (ChatModeUtils.isFreeMode(presenter.getPageType())) {
      recordDialog = new PracticeRecordDialog(this, config);
      recordDialog.showRecord();
      PracticeTracker.trackRecordStart();
    } else {
      recordPopup = new PracticeRecordPopup(this, config, presenter);
      recordPopup.showRecord();
    }
  }

  /**
   * Dismisses any open recorder so it does not stay on screen after the activity is paused.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (recordPopup != null) {
      recordPopup.dismiss();
    }
    if (recordDialog != null) {
      recordDialog.dismiss();
    }
  }

  /**
   * Walks chatList from newest to oldest, skipping beans without data and stopping at a timeline.
   * For question type three it stops at the first AI message, and a practice_teacher voice message
   * yields keywordTip only if its funMap has "key_word". Type two returns the newest
   * practice_teacher voice keywordTip. Example, type three, list [timeline, teacher voice with
   * key_word, AI]: the scan hits AI first and returns "".
   */
  private String calculateRecordKeyWordTip() {
    for (int i = chatList.size() - 1; i >= 0; i--) {
      ChatBean bean = chatList.get(i);
      if(bean.mChatData == null){
        continue;
      }
      if ("timeline".equals(bean.mChatData.messageRole)) {
        break;
      }
      if (presenter.isQuesTypeThree()) {
        if ("AI".equals(bean.mChatData.messageRole)) {
          break;
        }
        if ("practice_teacher".equals(bean.mChatData.messageRole) && bean.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
          if (bean.funMap.get("key_word") != null) {
            return bean.mChatData.keywordTip;
          }
          break;
        }
      } else if (presenter.isQuesTypeTwo() &&
          "practice_teacher".equals(bean.mChatData.messageRole) && bean.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
        return bean.mChatData.keywordTip;
      }
    }
    return "";

  }

  /**
   * Same scan and stop rules as calculateRecordKeyWordTip, but returns keySentenceTip.
   */
  private String calculateRecordKeySentenceTip() {

    for (int i = chatList.size() - 1; i >= 0; i--) {
      ChatBean bean = chatList.get(i);
      if(bean.mChatData == null){
        continue;
      }
      if ("timeline".equals(bean.mChatData.messageRole)) {
        break;
      }
      if (presenter.isQuesTypeThree()) {
        if ("AI".equals(bean.mChatData.messageRole)) {
          break;
        }
        if ("practice_teacher".equals(bean.mChatData.messageRole) && bean.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
          if (bean.funMap.get("key_word") != null) {
            return bean.mChatData.keySentenceTip;
          }
          break;
        }
      } else if (presenter.isQuesTypeTwo() &&
          "practice_teacher".equals(bean.mChatData.messageRole) && bean.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
        return bean.mChatData.keySentenceTip;
      }
    }
    return "";
  }

  /**
   * In partner mode only question types three and four get a suggestion. Otherwise only the newest
   * AI or practice_teacher voice message after the last timeline is examined.
   */
  private String calculateRecordSuggestion() {
    if (ChatModeUtils.isPartnerMode(presenter.getPageType()) &&
        !(presenter.isQuesTypeThree() ||
            presenter.isQuesTypeFour())) {
      return "";
    }
    for (int i = chatList.size() - 1; i >= 0; i--) {
      ChatBean bean = chatList.get(i);
      if(bean.mChatData == null){
        continue;
      }
      if ("timeline".equals(bean.mChatData.messageRole)) {
        break;
      }
      if (("AI".equals(bean.mChatData.messageRole) || "practice_teacher".equals(bean.mChatData.messageRole))
          && bean.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
        if (bean.mChatData.aiFunctionList == null) {
          break;
        }
        String result = "";
        // When several entries match, the last one wins, because each match overwrites result; a
        // message with no match yields "".
        for (ChatData.AiFunctionListBean ai : bean.mChatData.aiFunctionList) {
          if ("suggestion".equals(ai.functionType) && ai.respMsgType == 0) {
            result = ai.message;
          }
        }
        return result;
      }
    }
    return "";
  }

  /**
   * Does nothing when the presenter has no topics; otherwise opens the chooser preset to the
   * current topic id and level.
   */
  public void onMoreTopicClick() {
    PracticeTracker.trackTopicClick();
    List<ChatCommonBean.TopicListBean> topicList = presenter.getTopicList();
    if (CollectionUtils.isEmpty(topicList)) {
      return;
    }
    AITopicChooseHelper.showTopicChooser(this, topicList, presenter.getTopicId(), presenter.getTopicLevel(),
        (topic, level) -> onTopicLevelSelected(topic, level));
  }

  private void onTopicLevelSelected(ChatCommonBean.TopicListBean topic, ChatCommonBean.TopicListBean.TopicLevelListBean level) {
    // A null pick becomes an empty bean, whose default id and level are then compared and sent.
    topic = topic == null ? new ChatCommonBean.TopicListBean() : topic;
    level = level == null ? new ChatCommonBean.TopicListBean.TopicLevelListBean() : level;
    // A new chat is requested only when the topic or level changed, or no chat has started yet.
    // Re-picking the current pair in a running chat does nothing.
    if ((level.level != presenter.getTopicLevel() || topic.id != presenter.getTopicId() || isChatNotStarted())) {
      presenter.setChatId(-2);
      presenter.createTimelineAndUpdate(topic.showChineseName, level.chineseName);
      ChatRequestBean practiceRequestBean = new ChatRequestBean();
      practiceRequestBean.chatMode = chatType;
      practiceRequestBean.studentId = presenter.getStudentId();
      practiceRequestBean.topicLevel = level.level;
      practiceRequestBean.topicId = topic.id;
      presenter.postChatRequest(practiceRequestBean, null, null, false, "哎呀！看起来我的电路有点乱了😑。重新选择一个话题吧");
    }
  }

  private void onFreeTopicSelected(ChatCommonBean.TopicListBean selected) {
    selected = selected == null ? new ChatCommonBean.TopicListBean() : selected;
    // The chat id is replaced by -3 when a chat id above 0 exists, and by -30 otherwise, before
    // the topic message is sent and the free topics are refreshed.
    if (presenter.getChatId() > 0) {
      presenter.setChatId(-3);
    } else {
      presenter.setChatId(-30);
    }
    presenter.sendChatMessage(selected.showMessage, selected.id);
    presenter.refreshFreeTopic();
  }

  public final void showFreeTopicChooser(final View anchor) {
    List<ChatCommonBean.TopicListBean> originalList = presenter.getTopicList();
    if (CollectionUtils.isEmpty(originalList)) {
      return;
    }
    // The chooser gets the list produced by ListUtils.copy rather than the presenter's own list.
    List<ChatCommonBean.TopicListBean> copyList = ListUtils.copy(originalList);
    FreeChatTopicHelper.showTopicChooser(this, presenter, anchor, copyList,
        (result) -> onFreeTopicSelected(result));
  }

  /**
   * Any id of 0 or below counts as not started, including the initial -1 and the -2, -3 and -30
   * values set by the topic handlers.
   */
  public final boolean isChatNotStarted() {
    return presenter.getChatId() <= 0;
  }

}
