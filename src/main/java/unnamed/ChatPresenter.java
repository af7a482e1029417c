/*
 * Holds one chat screen's state and runs its send-and-answer cycle through the view interface. A
 * turn is shown as a user row and a waiting row is prepared. The subclass sends the request.
 * ChatResponseSubscriber passes a good answer to handleChatResponse, which swaps the waiting row
 * for robot, timeline and picture rows. handleChatResponse then calls postMessage, which runs the
 * subclass hooks and redraws the button for funMode. Rx subscriptions are gathered in one
 * CompositeSubscription and delayed work goes through a main-looper Handler; onDestroy empties
 * both. The energy status arrives with an answer or from fetchStudentEnergy, and it stops turns on
 * partner and free pages.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.bean.ChatDetailBean;
import com.cyvonex.aichat.base.bean.ChatFunRequestBean;
import com.cyvonex.aichat.base.bean.ChatFunResponse;
import com.cyvonex.aichat.base.service.PracticeService;
import com.cyvonex.vipenglish.commonbus.bean.PostBean;
import com.cyvonex.aichat.base.bean.ChatRequestBean;
import com.cyvonex.aichat.base.bean.ChatResponseBean;
import com.cyvonex.aichat.base.bean.practice.ChatMessage;
import com.cyvonex.aichat.base.inter.IAiBaseViewInter;
import com.cyvonex.aichat.vipenglish.chatlist.DKChatBaseActivity;
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.StudentEnergyBean;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.melderio.cyvonex.engine.network.response.BaseResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the AI chat presenters (practice: PracticeChatPresenter, exams: ChatPresenter2). It
 * keeps the chat's state (mode, ids, common info, rows), sends a turn and shows the answer: the
 * loading row while waiting, the user's row marked failed on error, one robot row per reply turn.
 * Subclasses build their requests and decide, per answer, what the button does next (fun mode).
 */
public abstract class ChatPresenter extends BasePresenter<IAiBaseViewInter> {

    /**
     * Strong reference used for toasts; weakContext is the copy that isActivityGone checks and
     * onDestroy clears.
     */
    private Context context;
    private WeakReference<Context> weakContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ChatBean> dataList = new ArrayList<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final ServiceProvider serviceProvider = new ServiceProvider();

    /**
     * Sent as requestBean.chatMode by fillRequestBean.
     */
    private String chatType = "";
    private String chatMode = "";
    private String sessionKey = "";
    /**
     * -1 means no chat yet; fillRequestBean sends it only once it is above 0, and
     * handleChatResponse replaces it with any positive aiChatId from an answer.
     */
    private int chatId = -1;
    /**
     * topicId and topicLevel stay -1 until set and are sent only when 0 or more.
     */
    private int topicId = -1;
    private int topicLevel = -1;
    /**
     * Passed to view.resetBtnFun after every answer, so hooks that change it in handleChatMessage
     * or onDispatchMessage decide how the button is redrawn.
     */
    private int funMode = 100;
    private int turnIndex = -1;
    private int questionDataId = -1;
    private String lastInput = "";
    private boolean replyEnabled;
    private boolean initialized = true;
    private boolean answerPrompted;
    private boolean manualEndDialogueFlag;
    private boolean partnerDialogueFlag;
    private boolean matchTitleShown;
    /**
     * True until the first answer has been shown by handleChatResponse.
     */
    private boolean firstResponse = true;
    private boolean stopGuideEnabled = true;
    /**
     * Empty until known; then "lack" or "normal" from fetchStudentEnergy, or any value an answer
     * carries.
     */
    private String energyWarnStatus = "";
    private Object chatContext;
    private ChatCommonBean chatCommonBean;
    private ChatDetailBean chatDetail = new ChatDetailBean();
    private int fallbackWidth = 600;
    private int fallbackHeight = 400;

    // ---- what the subclasses build ----

    public abstract ChatBean createRobotChatBean();

    public abstract int getPageType();

    /** Sends the turn the user made (text or the recording's URL). */
    public abstract void onFunctionData(ChatData chatData, ChatBean userChatBean, ChatBean robotChatBean);

    /** A recording failed: the turn is still shown and sent. */
    public abstract void onChatError(int duration, String text, String urlPath);

    /** Sends (or resends) a user's row. */
    public abstract void showChatBean(ChatBean chatBean, boolean isRetry);

    /** Opens the dialogue (topic panel, welcome, first question). */
    public abstract void showTopicPanel(boolean showLoading, String topicContent);

    /**
     * Re-enables the input views that prepareRobotBean disabled; every success and failure path
     * ends here.
     */
    public void onChatFinished() {
        getView().enableViewOnChatOver();
    }

    public void sendChatRequest(ChatRequestBean chatRequestBean, ChatBean userChatBean, ChatBean robotChatBean) {
    }

    public void onViewReady() {
    }

    public void onChatStarted() {
    }

    public void onRetryChat() {
    }

    public void showHistoryTip(boolean show) {
    }

    /** The history row was tapped: older turns are loaded (practice presenters load them). */
    public void loadHistory() {
    }

    public void onPrepareResponse() {
    }

    /** Called with each answer before its turns are shown. */
    public void onResponseReceived(ChatResponseBean data) {
    }

    /** Called for each reply turn before its row is shown. */
    public void onReplyItemBound(ChatResponseBean.ReplyTurnListDTO itemData) {
    }

    /** Called for a timeline turn of an answer. */
    public void onTimelineReply(ChatResponseBean responseData, ChatResponseBean.ReplyTurnListDTO timeBean) {
    }

    /** Called once an answer's rows are shown (practice). */
    public void handleChatMessage(ChatMessage chatMessage) {
    }

    /** Called once an answer's rows are shown (exams). */
    public void onDispatchMessage(ChatMessage message) {
    }

    /**
     * clear() unsubscribes every pending Rx call but leaves the composite usable. Dropping
     * weakContext makes isActivityGone report true from now on.
     */
    public void onDestroy() {
        subscriptions.clear();
        handler.removeCallbacksAndMessages(null);
        weakContext = null;
    }

    @Override
    public void destroy() {
        super.destroy();
        onDestroy();
    }

    // ---- starting and sending ----

    /** The screen starts the chat (again, on resume or retry). */
    public void startChat() {
        onChatStarted();
    }

    /** The user typed a message: it is shown and sent. */
    public void sendTextMessage(String text) {
        // The row is shown before showChatBean so the user sees their message while it is being
        // sent; lastInput keeps the text for later reuse.
        ChatBean userBean = createUserBean();
        userBean.mChatData.showMessage = text;
        userBean.contentStatus = ChatBean.CONTENT_STATUS_COMMON_TEXT;
        lastInput = text;
        getView().updateMessage(userBean);
        showChatBean(userBean, false);
    }

    public void sendMessage(String text) {
        sendTextMessage(text);
    }

    /** Fills what every chat request carries. */
    public void fillRequestBean(ChatRequestBean requestBean) {
        // Optional ids are left out while they still hold their unset values, so a request made
        // before the first answer carries no aiChatId, while a topicId of 0 is sent.
        requestBean.chatMode = chatMode;
        requestBean.studentId = getStudentId();
        // aiUserId is only known after updateCommonData has stored the common info.
        if (chatCommonBean != null && chatCommonBean.basicInfo != null) {
            requestBean.aiUserId = chatCommonBean.basicInfo.aiId;
        }
        if (chatId > 0) {
            requestBean.aiChatId = chatId;
        }
        if (topicId >= 0) {
            requestBean.topicId = topicId;
        }
        if (topicLevel >= 0) {
            requestBean.topicLevel = topicLevel;
        }
    }

    /**
     * The robot row that waits for the answer: the given one, or a new loading row shown now
     * (not when the whole page shows its loading view).
     */
    public ChatBean prepareRobotBean(ChatBean userChatBean, ChatBean robotChatBean, boolean showLoading) {
        // Input is disabled even when the caller passes its own robot row, so that row is returned
        // without adding anything to the list.
        getView().disableViewOnChatStart();
        if (robotChatBean != null) {
            return robotChatBean;
        }
        // The app's chats draw their waiting row as a loading row (the adapter's loading holders).
        ChatBean bean = getView() instanceof DKChatBaseActivity ? new ChatBean(ChatBean.TYPE_LOADING) : createRobotChatBean();
        bean.contentStatus = ChatBean.CONTENT_STATUS_LOADING;
        bean.isChatLoading = true;
        // With the full-page loading view the waiting row is not added to the list, so there is
        // nothing for a later removeMessage to find.
        if (showLoading) {
            getView().showLoading();
        } else {
            getView().updateMessage(bean);
        }
        return bean;
    }

    /** Shows one answer: its reply turns as robot rows, then lets the subclass go on. */
    public void handleChatResponse(ChatBean userChatBean, ChatBean loadingBean, ChatResponseBean responseData) {
        // The chat id only moves forward to a real id; an answer with 0 or less keeps the one
        // already known.
        if (responseData.aiChatId > 0) {
            chatId = responseData.aiChatId;
        }
        // A status sent with the answer replaces the stored one; getRemainCount then reads it, so
        // "lack" on a partner page leaves 0 turns.
        if (responseData.energyWarnStatus != null) {
            energyWarnStatus = responseData.energyWarnStatus;
            getView().updateEnergyView(energyWarnStatus);
        }
        if (userChatBean != null) {
            // The user row takes the server's turn id and is redrawn as text or voice before any
            // reply row appears below it.
            userChatBean.mChatData.id = responseData.userTurnId;
            updateChatStatus(userChatBean);
            getView().updateMessage(userChatBean);
        }
        onResponseReceived(responseData);
        if (loadingBean != null) {
            // The waiting row goes only after onResponseReceived, so that hook still runs while
            // the loading row is on screen.
            getView().removeMessage(loadingBean);
        }
        List<ChatResponseBean.ReplyTurnListDTO> turns = responseData.replyTurnList;
        if (turns != null) {
            for (ChatResponseBean.ReplyTurnListDTO turn : turns) {
                if (turn == null) {
                    continue;
                }
                // Timeline turns become date rows built from message and showMessage and skip the
                // robot-row path.
                if ("timeline".equals(turn.messageRole)) {
                    onTimelineReply(responseData, turn);
                    getView().updateMessage(createTimelineBean(turn.message, turn.showMessage));
                    continue;
                }
                onReplyItemBound(turn);
                ChatBean robotBean = createRobotChatBean();
                String role = robotBean.mChatData.messageRole;
                // Missing fields are filled in on the turn itself: showMessage falls back to
                // message, messageRole to the role the fresh robot row was created with, and
                // messageType to "chat".
                if (TextUtils.isEmpty(turn.showMessage)) {
                    turn.showMessage = turn.message;
                }
                if (TextUtils.isEmpty(turn.messageRole)) {
                    turn.messageRole = role;
                }
                if (TextUtils.isEmpty(turn.messageType)) {
                    turn.messageType = "chat";
                }
                // The server's turn object becomes the row's data, so later function results and
                // translations are written onto it.
                robotBean.mChatData = turn;
                updateChatStatus(robotBean);
                // The second argument is true only when the turn has an audio URL.
                getView().updateMessage(robotBean, !TextUtils.isEmpty(turn.audioUrl));
                // A picture in a turn is shown as its own picture row right after the turn's text
                // row.
                if (!TextUtils.isEmpty(turn.picUrl)) {
                    getView().updateMessage(createPicBean(turn.picUrl, turn.picWidth, turn.picHeight));
                }
            }
        }
        firstResponse = false;
        // Runs after every answer, including one with no reply turns.
        postMessage(new ChatMessage(responseData));
    }

    /** Goes on after an answer is shown (or its partner-match animation has run). */
    public void postMessage(ChatMessage message) {
        // Returns quietly once the view is gone, so no hook runs and the button is not reset.
        if (message == null || getView() == null) {
            return;
        }
        // The practice hook runs before the exam hook; both run before the button is redrawn with
        // the funMode they may have changed.
        handleChatMessage(message);
        onDispatchMessage(message);
        getView().resetBtnFun(funMode);
        onChatFinished();
    }

    /**
     * Answer of one chat request. A failed answer takes the waiting row away, marks the user's
     * row failed (tap to resend) and tells the error.
     */
    public class ChatResponseSubscriber<T extends BaseResponse<?>> extends Subscriber<T> {
        private final ChatBean userChatBean;
        private final ChatBean robotChatBean;
        private final boolean showLoading;
        private final String errorMessage;

        public ChatResponseSubscriber(ChatBean userChatBean, ChatBean robotChatBean, boolean showLoading, String errorMessage) {
            this.userChatBean = userChatBean;
            this.robotChatBean = robotChatBean;
            this.showLoading = showLoading;
            this.errorMessage = errorMessage;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // With the view gone nothing is updated, and onChatFinished is not called either.
            if (getView() == null) {
                return;
            }
            if (robotChatBean != null) {
                getView().removeMessage(robotChatBean);
            }
            if (userChatBean != null) {
                markUserMessageFailed(userChatBean);
            }
            // A page-level loading view turns into the error view; otherwise the failure is shown
            // as a toast, and only when a message and a context exist.
            if (showLoading) {
                hideLoading(false);
            } else if (!TextUtils.isEmpty(errorMessage) && context != null) {
                ToastUtils.show(context, errorMessage);
            }
            onChatFinished();
        }

        @Override
        public void onNext(T response) {
            if (getView() == null) {
                return;
            }
            Object data = response == null ? null : response.getData();
            // A null response, any code other than 200, or data of another type all go through
            // onError, so the user row is marked failed just as on a network error.
            if (response == null || response.getCode() != 200 || !(data instanceof ChatResponseBean)) {
                onError(new Exception("response error"));
                return;
            }
            // The loading view closes before the rows are built, so handleChatResponse draws into
            // the list view.
            if (showLoading) {
                hideLoading(true);
            }
            handleChatResponse(userChatBean, robotChatBean, (ChatResponseBean) data);
        }
    }


    // ---- what the chat screen asks ----

    /** Loads the chat (every time the screen comes back). */
    public void loadData() {
        onChatStarted();
    }

    /** After an error the next load starts the chat from the beginning again. */
    public void setReload(boolean reload) {
        // Only stores the flag; reading and acting on it is left to subclasses through
        // getInitialized.
        initialized = reload;
    }

    /** Starts (the next) dialogue. */
    public void startChat(boolean showLoading, String topicContent) {
        showTopicPanel(showLoading, topicContent);
    }

    /** A recorded turn: shown at once with its recording, then sent. */
    public void playLocalAudio(int duration, String text, String localFile) {
        ChatBean userBean = createUserBean();
        ChatData data = userBean.mChatData;
        data.showMessage = text;
        data.nativePath = localFile;
        data.audioUrl = TextUtils.isEmpty(localFile) ? null : "file://" + localFile;
        data.audioDuration = duration;
        updateChatStatus(userBean);
        lastInput = text;
        getView().updateMessage(userBean);
        showChatBean(userBean, false);
    }

    public void sendMessage(int duration, String text, String localFile) {
        playLocalAudio(duration, text, localFile);
    }

    /** A free-chat topic was picked: its opening line is sent on that topic. */
    public void sendChatMessage(String message, int topicId) {
        // The topic is stored first so that the request built for this message carries it through
        // fillRequestBean.
        this.topicId = topicId;
        sendTextMessage(message);
    }

    /** Asks the server for one function of a row (translation, suggestion, ...). */
    public void requestChatFunction(final ChatBean bean, ChatFunRequestBean request) {
        final String type = request.functionType;
        // The function is marked loading on the row before the call; this method does not redraw
        // the row at that point.
        bean.funMap.put(type, ChatBean.FUN_STATUS_LOADING);
        // The call runs on the IO scheduler and reports on the main thread. Its subscription joins
        // subscriptions, so onDestroy cancels it.
        Subscription sub = serviceProvider.get(PracticeService.class).postChatFun(new PostBean<>(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse<ChatFunResponse>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        // The error status depends on whether the request asked for a translation.
                        bean.funMap.put(type, request.needTranslation ? ChatBean.FUN_STATUS_TRANSLATE_LOADING_ERROR : ChatBean.FUN_STATUS_ERROR);
                        getView().updateMessage(bean, type, true);
                    }

                    @Override
                    public void onNext(CommonResponse<ChatFunResponse> response) {
                        if (getView() == null) {
                            return;
                        }
                        ChatFunResponse result = response.getData();
                        // A code other than 200 or an empty body is handled like a network error.
                        if (response.getCode() != 200 || result == null) {
                            onError(new Exception("response error"));
                            return;
                        }
                        // The row's function entry is created on first use, along with the list
                        // that holds it, and is then overwritten with the newest result.
                        ChatData.AiFunctionListBean fun = bean.getFunBean(type);
                        if (fun == null) {
                            fun = new ChatData.AiFunctionListBean();
                            fun.functionType = type;
                            if (bean.mChatData.aiFunctionList == null) {
                                bean.mChatData.aiFunctionList = new ArrayList<>();
                            }
                            bean.mChatData.aiFunctionList.add(fun);
                        }
                        fun.respMsgType = result.respMsgType;
                        fun.message = result.message;
                        fun.chineseMessage = result.chineseMessage;
                        // A translation result is also copied onto the row's own chineseMessage,
                        // but only for the "translate" function and only when the result text is
                        // not empty.
                        if (!TextUtils.isEmpty(result.chineseMessage) && "translate".equals(type)) {
                            bean.mChatData.chineseMessage = result.chineseMessage;
                        }
                        bean.funMap.put(type, ChatBean.FUN_STATUS_COMMON);
                        getView().updateMessage(bean, type, true);
                    }
                });
        RxUtils.addRxCall(sub, subscriptions);
    }

    /** Shows the correction of a user's row, which the row's own data already holds. */
    public void handleCorrectError(ChatBean chatBean) {
        // Only flags are set; the row is not redrawn here.
        chatBean.visibleMap.put("correct_error", true);
        chatBean.funMap.put("correct_error", ChatBean.FUN_STATUS_COMMON);
    }

    public boolean hasAudio(ChatBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.mChatData.audioUrl);
    }

    public boolean isActivityGone() {
        // Before setContext, or after onDestroy, there is no context and the screen counts as
        // gone. A context that is not an Activity counts as gone only once it has been collected.
        Context c = weakContext == null ? null : weakContext.get();
        if (!(c instanceof Activity)) {
            return c == null;
        }
        return ((Activity) c).isFinishing() || ((Activity) c).isDestroyed();
    }

    /** Every chat page keeps the student's energy state; its buttons are drawn through it. */
    public boolean isEnergyMode() {
        return true;
    }

    /** Partner and free chats spend energy: a "lack" stops their input. */
    public boolean isEnergyLimited() {
        return getPageType() == 100 || getPageType() == 300;
    }

    /** Turns left: none once energy is lacking on a page that spends it. */
    public int getRemainCount() {
        // For example, "lack" on page 100 or 300 gives 0, while "lack" on page 200 still gives 1.
        return "lack".equals(energyWarnStatus) && isEnergyLimited() ? 0 : 1;
    }

    /** The energy centre (where energy is exchanged). */
    public String getEnergyPageUrl() {
        return "/app/aiexchange";
    }

    public List<ChatCommonBean.TopicListBean> getTopicList() {
        return chatCommonBean == null ? null : chatCommonBean.topicList;
    }

    public long getExamId() {
        return turnIndex;
    }

    public String getChatFrom() {
        return chatType;
    }

    /** A partner dialogue that the child ends by hand is running. */
    public boolean isDiscussMode() {
        return manualEndDialogueFlag;
    }

    public void endDiscussion() {
        // Ends the hand-ended dialogue state, sets the fun mode to 103 and redraws the button at
        // once.
        manualEndDialogueFlag = false;
        funMode = 103;
        getView().resetBtnFun(funMode);
    }

    public boolean isStopGuideEnabled() {
        return stopGuideEnabled;
    }

    public void setStopGuideEnabled(boolean stopGuideEnabled) {
        this.stopGuideEnabled = stopGuideEnabled;
    }

    // ---- rows ----

    public ChatBean createUserBean() {
        ChatBean bean = new ChatBean(ChatBean.TYPE_USER);
        bean.mChatData.messageRole = "user";
        bean.mChatData.messageType = "chat";
        return bean;
    }

    public ChatBean createTimelineBean(String time, String text) {
        ChatBean bean = new ChatBean(ChatBean.TYPE_DATE);
        bean.mChatData.messageRole = "timeline";
        bean.mChatData.messageType = "sys";
        bean.mChatData.messageFunction = "timeline";
        bean.mChatData.formattedCreateTime = time;
        bean.mChatData.showMessage = text;
        return bean;
    }

    public ChatBean createPicBean(String url, int width, int height) {
        ChatBean bean = new ChatBean(ChatBean.TYPE_PIC);
        bean.mChatData.picUrl = url;
        bean.mChatData.picWidth = width;
        bean.mChatData.picHeight = height;
        return bean;
    }

    public ChatBean createSystemTipBean(String text) {
        ChatBean bean = new ChatBean(ChatBean.TYPE_TIPS);
        bean.mChatData.messageType = "sys";
        bean.mChatData.showMessage = text;
        return bean;
    }

    /** A robot row with a fixed text (the welcome message). */
    public ChatBean createTextBean(String text) {
        ChatBean bean = createRobotChatBean();
        bean.mChatData.showMessage = text;
        bean.contentStatus = ChatBean.CONTENT_STATUS_COMMON_TEXT;
        return bean;
    }

    /** The divider shown where a new free chat forgets what was said before. */
    public ChatBean createClearContextBean() {
        ChatBean bean = new ChatBean(ChatBean.TYPE_SINGLE_TEXT);
        bean.mChatData.messageType = "sys";
        bean.mChatData.showMessage = "以下是新的对话";
        return bean;
    }

    /** A topic/level line at the top of a new dialogue. */
    public void createTimelineAndUpdate(String topicName, String levelName) {
        // Null names become empty, so topic "Food" with no level gives the text "Food#".
        ChatBean bean = createTimelineBean(null, (topicName == null ? "" : topicName) + '#' + (levelName == null ? "" : levelName));
        getView().updateMessage(bean);
    }

    /** Voice rows are those with audio; the rest show as text. */
    public void updateChatStatus(ChatBean bean) {
        // The row kind follows only whether the data has an audio URL.
        bean.contentStatus = TextUtils.isEmpty(bean.mChatData.audioUrl)
                ? ChatBean.CONTENT_STATUS_COMMON_TEXT : ChatBean.CONTENT_STATUS_COMMON_VOICE;
    }

    public void markUserMessageFailed(ChatBean userChatBean) {
        // The row is switched to the tap-to-resend state and its loading-on-error flag is cleared
        // before it is redrawn.
        userChatBean.contentStatus = ChatBean.CONTENT_STATUS_ERROR_REFRESH;
        userChatBean.isLoadingOnError = false;
        getView().updateMessage(userChatBean);
    }

    public void addMessage(ChatBean bean) {
        getView().updateMessage(bean);
    }

    public void updateRobotMessage(ChatBean bean, ChatMessage chatMessage) {
        bean.nextMessage = chatMessage;
        getView().updateMessage(bean);
    }

    // ---- common info ----

    /** Takes the chat's common info (title, who talks, topics) and opens the dialogue. */
    public void updateCommonData(ChatCommonBean bean, boolean openDialogue) {
        // The bean is stored before fillUserInfo and setTitle read it, so getTopicList and
        // fillRequestBean see it from here on.
        chatCommonBean = bean;
        fillUserInfo(bean);
        getView().setTitle(bean.basicInfo);
        onPrepareResponse();
        if (openDialogue) {
            // The dialogue opens with the full-page loading view and no topic text.
            showTopicPanel(true, null);
        }
    }

    /** The user's own name is the account's when the server sent none. */
    public void fillUserInfo(ChatCommonBean bean) {
    }

    public void hideLoading(boolean success) {
        getView().dismissLoading();
        if (success) {
            getView().showListView();
        } else {
            getView().showErrorView();
        }
    }

    /**
     * Reads the student's energy; "lack" stops new partner/practice dialogues. A state that can't
     * be read (and none known yet) draws the buttons as the normal state.
     */
    public void fetchStudentEnergy() {
        Long studentId = getStudentId();
        // No readable student id means no request at all, and the stored status stays as it was.
        if (studentId == null) {
            return;
        }
        getRetrofit().create(AiChatService.class).getStudentEnergy(studentId)
                .enqueue(new Callback<CommonResponse<StudentEnergyBean>>() {
                    @Override
                    public void onResponse(Call<CommonResponse<StudentEnergyBean>> call, Response<CommonResponse<StudentEnergyBean>> response) {
                        CommonResponse<StudentEnergyBean> body = response.body();
                        StudentEnergyBean data = body == null ? null : body.getData();
                        // A known status is kept when the body has no data. With nothing known
                        // yet, missing data still draws the buttons as "normal".
                        if (getView() == null || data == null && !TextUtils.isEmpty(energyWarnStatus)) {
                            return;
                        }
                        // Only the kp_mock_energyWarnFlag decides: true gives "lack" and anything
                        // else gives "normal".
                        energyWarnStatus = data != null && data.kp_mock_energyWarnFlag ? "lack" : "normal";
                        getView().updateEnergyView(energyWarnStatus);
                    }

                    @Override
                    public void onFailure(Call<CommonResponse<StudentEnergyBean>> call, Throwable t) {
                        // A failed call goes through the same path as a reply with an empty body.
                        onResponse(call, Response.success(null));
                    }
                });
    }

    // ---- services ----

    public RetrofitFactory serviceFactory() {
        return getRetrofit();
    }

    public RetrofitFactory getServiceManager() {
        return getRetrofit();
    }

    public ServiceProvider getServiceProvider() {
        return serviceProvider;
    }

    /** Gives the chat's Retrofit services (on the app's server setting). */
    public class ServiceProvider {
        /**
         * Builds a new service object from getRetrofit on every call.
         */
        public <T> T get(Class<T> service) {
            return getRetrofit().create(service);
        }
    }

    // ---- state ----

    public Long getStudentId() {
        // Any failure while reading or parsing the current id gives null, which callers treat as
        // no student.
        try {
            return Long.valueOf(AccountAccessor.getInstance().getCurrentStudentId());
        } catch (Exception e) {
            return null;
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Passing null clears both references, and isActivityGone then reports true.
        this.context = context;
        this.weakContext = context == null ? null : new WeakReference<>(context);
    }

    public WeakReference<Context> getWeakContext() {
        return weakContext;
    }

    public WeakReference<IAiBaseViewInter> getWeakRef() {
        return viewReference;
    }

    public Handler getHandler() {
        return handler;
    }

    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    public List<ChatBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ChatBean> dataList) {
        // null is replaced by a new empty list, so getDataList never returns null.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    public List<ChatBean> getMessageList() {
        return dataList;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getChatMode() {
        return chatMode;
    }

    public void setChatMode(String chatMode) {
        this.chatMode = chatMode;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getTopicLevel() {
        return topicLevel;
    }

    public void setTopicLevel(int topicLevel) {
        this.topicLevel = topicLevel;
    }

    public int getFunMode() {
        return funMode;
    }

    public void setFunMode(int funMode) {
        this.funMode = funMode;
    }

    public int getTurnIndex() {
        return turnIndex;
    }

    public void setTurnIndex(int turnIndex) {
        this.turnIndex = turnIndex;
    }

    public int getQuestionDataId() {
        return questionDataId;
    }

    public String getLastInput() {
        return lastInput;
    }

    public void setLastInput(String lastInput) {
        this.lastInput = lastInput;
    }

    public boolean getReplyEnabled() {
        return replyEnabled;
    }

    public void setReplyEnabled(boolean replyEnabled) {
        this.replyEnabled = replyEnabled;
    }

    public boolean getInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean getAnswerPrompted() {
        return answerPrompted;
    }

    public void setAnswerPrompted(boolean answerPrompted) {
        this.answerPrompted = answerPrompted;
    }

    public boolean getManualEndDialogueFlag() {
        return manualEndDialogueFlag;
    }

    public boolean isManualEndDialogue() {
        return manualEndDialogueFlag;
    }

    public boolean getPartnerDialogueFlag() {
        return partnerDialogueFlag;
    }

    /** The AI talks as the child's partner while a partner dialogue runs. */
    public boolean isAiRole() {
        return partnerDialogueFlag;
    }

    public boolean getMatchTitleShown() {
        return matchTitleShown;
    }

    public boolean getFirstResponse() {
        return firstResponse;
    }

    public String getEnergyWarnStatus() {
        return energyWarnStatus;
    }

    public Object getChatContext() {
        return chatContext;
    }

    public ChatCommonBean getChatCommonBean() {
        return chatCommonBean;
    }

    public void setChatCommonBean(ChatCommonBean chatCommonBean) {
        this.chatCommonBean = chatCommonBean;
    }

    public ChatCommonBean getCommonBean() {
        return chatCommonBean;
    }

    public void setCommonBean(ChatCommonBean chatCommonBean) {
        this.chatCommonBean = chatCommonBean;
    }

    public ChatCommonBean getCommonInfo() {
        return chatCommonBean;
    }

    public ChatDetailBean getChatDetail() {
        return chatDetail;
    }

    public void setChatDetail(ChatDetailBean chatDetail) {
        this.chatDetail = chatDetail;
    }

    public int getFallbackWidth() {
        return fallbackWidth;
    }

    public int getFallbackHeight() {
        return fallbackHeight;
    }

    /** Builds the rows' styled texts of a history ahead of showing it. */
    public List<ChatBean> buildSpannableMessages(List<ChatData> history) {
        List<ChatBean> list = new ArrayList<>();
        if (history != null) {
            for (ChatData data : history) {
                // Each history entry's styled text is set in place from showMessage, but only
                // where it is still null; null entries are skipped.
                if (data != null && data.spannableMessage == null) {
                    data.spannableMessage = data.showMessage;
                }
            }
        }
        return list;
    }

    /** Keeps the loaded history for the topic panel (partner chat). */
    public boolean applyHistoryData(List<ChatData> history) {
        // Replaces the stored history outright and always reports success.
        chatDetail.historyAiTurnList = history;
        return true;
    }
}
