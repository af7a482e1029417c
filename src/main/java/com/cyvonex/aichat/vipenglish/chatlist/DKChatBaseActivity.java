/*
 * Shows chat messages in a RecyclerView and drives a bottom button bar whose layout depends on a
 * numeric mode (btnFunType) and an energy state string. The presenter feeds it through the
 * view-interface methods, such as updateMessage, addMessage, updateEnergyView, resetBtnFun,
 * disableViewOnChatStart and enableViewOnChatOver. chatList is handed to the adapter as its
 * backing list, so each change to it is followed by adapter notifications. The chatOngoing flag is
 * set when a chat starts and cleared when it ends. While it is set, energy updates are deferred
 * and user drags can suppress auto-scrolling. A pinned picture at the top mirrors a picture
 * message once it scrolls away, and it can open into a zoomable full-screen image.
 */
package com.cyvonex.aichat.vipenglish.chatlist;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.practice.PracticeStatusResponseBean;
import com.cyvonex.aichat.base.inter.IAiBaseViewInter;
import com.cyvonex.aichat.base.utils.AiScroller;
import com.cyvonex.aichat.base.utils.SoftKeyBoardHelper;
import com.cyvonex.aichat.vipenglish.base.DKBaseThemeActivity;
import com.cyvonex.aichat.vipenglish.chatlist.adapter.DKChatBaseAdapter;
import com.cyvonex.aichat.vipenglish.chatlist.view.AiBaseFunctionView;
import com.cyvonex.aichat.vipenglish.chatlist.view.AiSettingView;
import com.cyvonex.aichat.vipenglish.chatlist.view.DKTipsView;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;
import com.cyvonex.vipenglish.commonui.util.BaseViewDialog;
import com.cyvonex.vipenglish.commonui.view.CommonTitleView;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;
import com.cyvonex.vipenglish.h5media.player.VoicePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ChannelInfo;
import unnamed.AppContextHolder;
import unnamed.ChatPresenter;
import unnamed.ViewVisibility;
import unnamed.ChatModeUtils;
import unnamed.CountdownHelper;
import unnamed.ChatFeatureUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.AudioCompleteListener;
import unnamed.ExamTitleGuideDialog;
import unnamed.StopGuideHelper;
import unnamed.UrlRouter;
import unnamed.ChatTracker;
import unnamed.ChatEventTracker;
import unnamed.AvatarLoader;
import unnamed.ThemeAttrUtils;
import unnamed.LoadingDialogUtils2;
import unnamed.Logger3;
import com.bumptech.glide.Glide;
import unnamed.FeatureFlags;
import unnamed.ColorUtils;
import unnamed.NetworkUtils5;
import unnamed.ViewAnimHelper;
import unnamed.SpUtils;
import unnamed.TracePicBinder;
import unnamed.ToastUtils;
import unnamed.RoundedCornersTransform;
import unnamed.CommonDialogConfig;

/**
 * 功能描述： 首页/热身/考试的解耦activity
 *
 */
public abstract class DKChatBaseActivity<P extends ChatPresenter> extends DKBaseThemeActivity<IAiBaseViewInter, P> implements IAiBaseViewInter, View.OnClickListener {
    /**
     * Log tag used when the pinned top picture is loaded.
     */
    public static final String TAG = "DKChatBaseActivity";
    /**
     * Prefix for the shown-once preference key of the channel notice. The page type is appended,
     * so each page type keeps its own flag.
     */
    public static final String AI_TIPS_DATA = "ai_tips_data";
    /**
     * Main-thread handler. Scrolls, highlights and padding resets are posted through it so they
     * run after the pending layout pass.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LoadingDialogUtils2 loadingHelper = new LoadingDialogUtils2();
    /**
     * Bottom bar mode read by updateButtonsForState. The default 10 matches none of the explicit
     * codes (103, 11, 100, 102, 1000, 101), so it takes the say-button branch.
     */
    public int btnFunType = 10;//底部按钮状态
    public TextView returnButtonText;//左侧描述按钮
    public ImageView stopButtonIcon;//暂停按钮
    public RecyclerView chatRecyclerView;//ai聊天列表
    public LinearLayoutManager layoutManager;//列表管理
    public DKChatBaseAdapter chatAdapter;//聊天适配器
    /**
     * Backing list shared with the adapter through its constructor. It is mutated in place, so
     * each change must be matched by a notify call.
     */
    public final List<ChatBean> chatList = new ArrayList<>();
    public View examTopPicParent;
    public ImageView examTopPicImage;
    public View listBtnParent;
    public View mainListButton;
    public TextView rightButtonText;
    public View rightButtonIcon;
    public View noEnergyView;//自由聊能量耗尽
    public View energyLowParent;
    /**
     * Created lazily in showContinueButtons, so the other callers check it for null before
     * dismissing.
     */
    public StopGuideHelper stopGuideHelper;//停止气泡
    public AiSettingView settingView;
    /**
     * Scroller for jumping to the newest row. It is created in initData with direction 1.
     */
    public AiScroller downScroller;
    /**
     * Scroller used for highlight positioning. It is created in initData with direction -1.
     */
    public AiScroller upScroller;
    public GestureImageView singleImageFull;
    public TextView titleLeftName;
    public View moreTopicView;
    public View moreThemeView;
    public View titleLeftIcon;
    public View freeEditSendBtn;
    public EditText freeEditText;
    public TextView sendRecordTv;
    public ImageView sendRecordIcon;
    public View freeNewChat;
    public View freeBtnParent;
    /**
     * Selects whether the free-input bar shows the record label or the text field.
     */
    public boolean isVoiceRecord;
    public View singleImageBackView;
    public CommonTitleView mCommonTitleView;
    public View listContainer;
    public View titleParent;
    public View titleRightView;
    public View newChatParent;
    public View scrollArrow;
    public DKTipsView tipsView;
    public View bottomFunParent;
    public View splitLine;
    /**
     * Picture message mirrored by the pinned top image. When it is null the pinned image stays
     * hidden.
     */
    public ChatBean picChatBean;
    public ViewsTransitionAnimator<Object> gestureTransition;
    /**
     * True between disableViewOnChatStart and enableViewOnChatOver.
     */
    public boolean chatOngoing;

    /**
     * The last posted highlight task is kept so a newer request can cancel it before it runs.
     */
    public Runnable mHighlightRunnable;
    /**
     * The last posted scroll task is kept so repeated update calls collapse into a single scroll.
     */
    public Runnable mScrollRunnable;
    /**
     * Gates voice playback. It is false after onPause, so playVoice skips playback or reports
     * completion immediately.
     */
    public boolean isResumed;
    /**
     * Set by a drag during a chat. It blocks scrollToLatestDelayed until the next chat start or
     * chat end clears it.
     */
    public boolean userScrolling;

    public CommonErrorView errorView;
    public CountdownHelper countdownHelper;
    /**
     * Timer for the report-generation wait in mode 101. It is cancelled before being replaced and
     * again in onDestroy.
     */
    public CountDownTimer countDownTimer;
    /**
     * Last energy value applied. The next update compares against it to detect a change away from
     * "lack". While a chat runs, the newest value is parked here until the chat ends.
     */
    public String energyState;
    /**
     * Text for the tips view. Empty text hides the tips and removes the list's bottom padding.
     */
    public CharSequence btnDescText;

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ai_base_list;
    }


    /**
     * Releases the adapter and stops both timers so no tick touches views after the activity is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        chatAdapter.release();
        if (countdownHelper != null) {
            countdownHelper.cancel();
            countdownHelper.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Stops playing audio when leaving the foreground. It clears isResumed so later play requests
     * are not started in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (chatAdapter != null) {
            chatAdapter.stopVoice();
        }
        isResumed = false;
    }

    /**
     * The presenter reloads its data on every resume, including the first one.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadData();
        isResumed = true;
    }

    /**
     * Builds a vertical list over chatList. initData relies on chatRecyclerView and
     * singleImageFull, which initView looks up.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        //实例化layoutManager
        layoutManager = new LinearLayoutManager(context);
        //垂直方向排列
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        //给列表设置管理
        chatRecyclerView.setLayoutManager(layoutManager);
        //实例化Adapter
        chatAdapter = new DKChatBaseAdapter(this, chatList, presenter, singleImageFull, singleImageBackView);

        // Change animations are turned off so the frequent notifyItemChanged calls made while a
        // message updates rebind rows in place without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = chatRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        chatRecyclerView.setAdapter(chatAdapter);

        // Counts a scroll gesture as user scrolling only while a chat is running. It returns false
        // so the gesture is not consumed.
        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                if (chatOngoing) {
                    userScrolling = true;
                }
                return false;
            }
        });

        // Touches are forwarded to the detector only for observation. Returning false leaves
        // normal RecyclerView scrolling intact.
        chatRecyclerView.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return false;
        });

        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Each scroll step re-evaluates the pinned top picture and the jump-to-bottom arrow.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTracePic();
                updateScrollArrowVisibility();
            }
        });

        upScroller = new AiScroller(this, -1);
        downScroller = new AiScroller(this, 1);
    }

    @Override
    public void initView() {
        // Energy mode uses a different list view and wraps it in its own parent container.
        // Otherwise the history list itself is the container shown or hidden by showListView and
        // showErrorView.
        if (!presenter.isEnergyMode()) {
            chatRecyclerView = findViewById(R.id.ai_chat_history);
            listContainer = chatRecyclerView;
        } else {
            chatRecyclerView = findViewById(R.id.ai_chat_ai_list_view);
            listContainer = findViewById(R.id.ai_chat_ai_parent);
        }
        mCommonTitleView = findViewById(R.id.ai_chat_list_title);
        // Back taps go through onBackPressed so that closing an open full-screen image and the
        // subclass intercept run first.
        mCommonTitleView.getBackView().setOnClickListener(v -> {
            onBackPressed();
        });
        titleRightView = mCommonTitleView.setRightView(R.layout.ai_chat_base_list_title_right);
        titleRightView.setVisibility(View.GONE);
        titleRightView.setOnClickListener(this);
        titleParent = findViewById(R.id.ai_chat_free_title_parent);
        newChatParent = findViewById(R.id.ai_chat_free_new_chat_parent);
        findViewById(R.id.ai_chat_free_common_ui_back).setOnClickListener(v -> {
            onBackPressed();
        });
        newChatParent.setOnClickListener(this);
        tipsView = findViewById(R.id.ai_exam_button_tips);
        settingView = findViewById(R.id.ai_chat_ai_setting);
        bottomFunParent = findViewById(R.id.ai_chat_ai_bottom_fun_parent);
        splitLine = findViewById(R.id.ai_chat_split_line);
        freeEditSendBtn = findViewById(R.id.ai_chat_free_send);
        freeEditText = findViewById(R.id.ai_chat_free_edit);
        sendRecordTv = findViewById(R.id.ai_chat_free_record_tv);
        sendRecordIcon = findViewById(R.id.ai_chat_free_record_icon);
        moreThemeView = findViewById(R.id.ai_chat_free_more_theme);
        freeNewChat = findViewById(R.id.ai_chat_free_go_energy_parent);
        scrollArrow = findViewById(R.id.ai_chat_free_scroll_arrow);
        titleLeftIcon = findViewById(R.id.ai_chat_free_title_left_icon);
        titleLeftName = findViewById(R.id.ai_chat_free_title_left_name);
        scrollArrow.setOnClickListener(v -> {
            chatRecyclerView.scrollToPosition(chatList.size() - 1);
        });
        // The new-chat entry starts dimmed and disabled. It is enabled again in
        // enableViewOnChatOver.
        disableViews(newChatParent);
        freeNewChat.setOnClickListener(v -> {
            openDetailPage();
        });

        moreThemeView.setOnClickListener(this);
        freeEditSendBtn.setOnClickListener(this);
        sendRecordIcon.setOnClickListener(this);
        sendRecordTv.setOnClickListener(this);
        examTopPicParent = findViewById(R.id.ai_exam_top_pic_parent);
        examTopPicImage = findViewById(R.id.ai_exam_top_pic_img);
        examTopPicParent.setOnClickListener(this);
        singleImageFull = findViewById(R.id.single_image_full);
        singleImageBackView = findViewById(R.id.single_image_back);
        // 让 imageview 支持手势缩放
        singleImageFull.getController().getSettings().setPanEnabled(true).setZoomEnabled(true).setDoubleTapEnabled(true).setRotationEnabled(false).setRestrictRotation(false).setOverscrollDistance(context, 0, 0).setOverzoomFactor(2f).setFillViewport(true).setFitMethod(Settings.Fit.INSIDE)
                .setBoundsType(Settings.Bounds.NORMAL).setGravity(Gravity.CENTER).setMaxZoom(3f).setDoubleTapZoom(1f).setAnimationsDuration(200);
        // Tapping the full-screen image closes its zoom transition.
        singleImageFull.setOnClickListener(v -> {
            stopPlayingVoice();
        });
        // Animates from the pinned thumbnail into the full-screen image. Progress updates drive
        // the dark backdrop in onTransitionProgress.
        gestureTransition = GestureTransitions.from(examTopPicImage).into(singleImageFull);
        gestureTransition.addPositionUpdateListener(this::onTransitionProgress);

        listBtnParent = findViewById(R.id.ai_chat_ai_list_btn_parent);
        mainListButton = findViewById(R.id.ai_chat_ai_list_btn);
        rightButtonIcon = findViewById(R.id.ai_chat_right_btn_icon);
        rightButtonText = findViewById(R.id.ai_chat_base_right_btn);
        returnButtonText = findViewById(R.id.ai_chat_ai_list_btn_return);
        stopButtonIcon = findViewById(R.id.ai_chat_ai_list_btn_stop);
        noEnergyView = findViewById(R.id.ai_chat_ai_no_energy);
        energyLowParent = findViewById(R.id.ai_chat_list_energy_low_parent);
        moreTopicView = findViewById(R.id.ai_chat_ai_more_topic);
        freeBtnParent = findViewById(R.id.ai_chat_free_btn_parent);
        mainListButton.setOnClickListener(this);
        moreTopicView.setOnClickListener(this);
        errorView = findViewById(R.id.ai_chat_error_view);
        // Both list and error view stay hidden until the presenter calls showListView or
        // showErrorView.
        ViewVisibility.hide(listContainer, errorView);
    }

    @Override
    public void setTitle(@Nullable ChatCommonBean.BasicInfoDTO basicInfo) {
        if (basicInfo != null && !TextUtils.isEmpty(basicInfo.title)) {
            mCommonTitleView.setTitle(basicInfo.title);
        }
        updateAiTitle();
    }

    /**
     * Empty hook for subclasses. onClick calls it for the title's right view.
     */
    public void onRightTitleClick() {

    }

    @Override
    public void updateBtnDescCount(CharSequence text) {
        btnDescText = text;
        updateTipsVisibility();
    }

    /**
     * 更新按钮描述数量
     *
     *
     */
    private void updateTipsVisibility() {
        if (TextUtils.isEmpty(btnDescText)) {
            tipsView.setVisibility(View.GONE);
            if (chatRecyclerView.getPaddingBottom() != 0) {
                mainHandler.post(DKChatBaseActivity.this::resetBottomPadding);
            }
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setData(btnDescText);
            if (chatRecyclerView.getPaddingBottom() == 0) {
                tipsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int bottom = ((ViewGroup.MarginLayoutParams) tipsView.getLayoutParams()).bottomMargin;
                        int paddingBottom = bottom + tipsView.getHeight();
                        chatRecyclerView.setPadding(0, 0, 0, paddingBottom);
                        tipsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    /**
     * Depth-first search in child order. A matching child is checked before its own descendants,
     * and the first match wins. It returns null when nothing matches or when the given view is not
     * a ViewGroup.
     */
    public static AiBaseFunctionView findFunctionViewByType(View view, String type) {
        if (view instanceof ViewGroup) {
            ViewGroup groupView = (ViewGroup) view;
            for (int i = 0; i < groupView.getChildCount(); i++) {
                View child = groupView.getChildAt(i);
                if (child instanceof AiBaseFunctionView) {
                    AiBaseFunctionView functionView = (AiBaseFunctionView) child;
                    if (functionView.mType.equals(type)) {
                        return functionView;
                    }
                }
                if (child instanceof ViewGroup) {
                    AiBaseFunctionView functionView = findFunctionViewByType(child, type);
                    if (functionView != null) {
                        return functionView;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Smoothly scrolls to the first row. It is posted after history is prepended.
     */
    private void scrollToTop() {
        chatRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Jumps to the last row without animation.
     */
    private void scrollToBottom() {
        chatRecyclerView.scrollToPosition(chatList.size() - 1);
    }

    /**
     * Clears the bottom padding that the tips view had reserved.
     */
    private void resetBottomPadding() {
        chatRecyclerView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void removeMessage(ChatBean chatBean) {
        if (chatBean == null) {
            return;
        }
        int index = chatList.indexOf(chatBean);
        if (index >= 0) {
            chatList.remove(chatBean);
            // Rows after the removed one are rebound because their positions shift. For example,
            // removing index 2 from 5 rows leaves 4, and range (2, 2) is refreshed.
            chatAdapter.notifyItemRemoved(index);
            chatAdapter.notifyItemRangeChanged(index, chatList.size() - index);
        }
    }

    public void sendStartMessage() {
        // The stop bubble is dismissed first because the buttons change once a chat starts.
        if (stopGuideHelper != null) {
            stopGuideHelper.dismiss();
        }
        // In test mode a fixed long prompt is sent with message type 15. Otherwise the subclass
        // decides how a chat starts.
        if (FeatureFlags.isTestMode()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 1; i++) {
                sb.append("tell me a story about 1000 words");
            }
            presenter.sendMessage(15, sb.toString(), "");
        } else {
            onChatStartRequest();
        }
    }


    /**
     * 根据能量状态更新底部按钮
     */
    @Override
    public void updateEnergyView(String energy) {
        if (!presenter.isEnergyMode()) {
            return;
        }
        if (TextUtils.isEmpty(energy)) {
            return;
        }
        if (chatOngoing) {
            this.energyState = energy;
            return;
        }
        // Tips are possible only on page type 200, or on page type 100 when little mode is
        // forbidden.
        boolean showTips = (presenter.getPageType() == 200
                || (presenter.getPageType() == 100
                && ChatFeatureUtils.isForbiddenLittleMode(this)));

        // They also require the previous state to be "lack", the new one to differ, and no
        // remaining count. For example, a change from "lack" to "low" with a remaining count of 0
        // on page 200 sets showTips.
        showTips = showTips
                && "lack".equals(energyState)
                && !"lack".equals(energy)
                && presenter.getRemainCount() <= 0;
        // Assigned only after the comparison above, so that check sees the previous value.
        energyState = energy;
        // Free mode reopens its input bar. Other modes lay out the buttons for btnFunType and also
        // show the low-energy banner.
        if ("low".equals(energyState)) {
            if ("free".equals(presenter.getChatMode())) {
               showFreeLowEnergyView();
            } else {
                updateButtonsForState(showTips);
                energyLowParent.setVisibility(View.VISIBLE);
            }
        } else if ("lack".equals(energyState) && presenter.isEnergyLimited()) {
            if ("free".equals(presenter.getChatMode())) {
                showFreeRecordView();
            } else {
                showEnergyExchangeView();
            }
        } else {
            if ("free".equals(presenter.getChatMode())) {
                showFreeLowEnergyView();
            } else {
                updateButtonsForState(showTips);
            }
        }


        // The stop bubble points at the stop icon, so it is dismissed whenever the new layout
        // leaves that icon hidden.
        if (stopButtonIcon.getVisibility() != View.VISIBLE && stopGuideHelper != null) {
            stopGuideHelper.dismiss();
        }
    }
    /**
     * Reopens free input. The voice flag picks the record label or the text field, and the
     * go-energy entry is hidden.
     */
    public final void showFreeLowEnergyView() {
        energyLowParent.setVisibility(View.GONE);
        if (isVoiceRecord) {
            sendRecordTv.setVisibility(View.VISIBLE);
            freeEditText.setVisibility(View.GONE);
        } else {
            sendRecordTv.setVisibility(View.GONE);
            freeEditText.setVisibility(View.VISIBLE);
        }
        noEnergyView.setVisibility(View.GONE);
        enableViews(sendRecordTv, freeEditText, sendRecordIcon, moreThemeView);
        ViewVisibility.show(freeBtnParent);
        ViewVisibility.hide(freeNewChat);
    }

    /**
     * Out-of-energy state for free mode. It hides the keyboard, forces the record label, disables
     * the record icon and theme entry, and swaps the button row for the go-energy entry.
     */
    public final void showFreeRecordView() {
        SoftKeyBoardHelper.hideSoftKeyboard(context, freeEditText);
        noEnergyView.setVisibility(View.VISIBLE);
        freeEditText.setVisibility(View.GONE);
        sendRecordTv.setVisibility(View.VISIBLE);
        disableViews(sendRecordIcon, moreThemeView);
        moreThemeView.setAlpha(0.5f);
        ViewVisibility.show(freeNewChat);
        ViewVisibility.hide(freeBtnParent);
    }

    /**
     * The main button becomes an exchange-energy action. Its click listener is replaced, so it
     * stops reaching onClick until another state sets a listener again.
     */
    public void showEnergyExchangeView() {
        energyLowParent.setVisibility(View.GONE);
        noEnergyView.setVisibility(View.VISIBLE);
        disableViews(moreTopicView);
        enableViews(mainListButton);
        rightButtonText.setText(R.string.ai_chat_exchange_energy);
        setButtonBackground(false);
        mainListButton.setOnClickListener(v -> {
            openDetailPage();
        });
        ViewVisibility.hide(returnButtonText, stopButtonIcon, rightButtonIcon);
        updateTipsVisibility();
    }

    /**
     * Records the energy click with code 3, then opens the presenter's energy page URL.
     */
    public final void openDetailPage() {
        ChatTracker.trackEnergyClick(3);
        UrlRouter.openUrl(ColorUtils.toUrl(presenter.getEnergyPageUrl()));
    }

    /**
     * Each branch sets the main button's text, background and click listener, because earlier
     * states may have replaced the listener. The low-energy, no-energy and tips views are hidden
     * first. Some branches show the tips again through updateTipsVisibility.
     */
    public void updateButtonsForState(boolean showTips) {
        ViewVisibility.hide(energyLowParent, noEnergyView, tipsView);

        enableViews(moreTopicView);
        // 103 gives practice, again and list buttons. 11 gives continue and stop. 100 gives next
        // question. 102 gives return. 1000 gives say with the main button disabled. 101 gives the
        // report wait. Any other value gives the say layout.
        if (103 == btnFunType) {
            //开始 练、说、列表
            showSayReturnButtons();
        } else if (11 == btnFunType) {
            //继续、暂停
            showContinueButtons();
        } else if (100 == btnFunType) {
            //下一题
            ViewVisibility.hide(returnButtonText, rightButtonIcon, stopButtonIcon);
            ViewVisibility.show(mainListButton);
            rightButtonText.setText(R.string.ai_chat_list_click_next);
            setButtonBackground(false);
            enableViews(mainListButton);
            mainListButton.setOnClickListener(this::onNextClick);
        } else if (102 == btnFunType) {
            //返回
            ViewVisibility.hide(returnButtonText, rightButtonIcon, stopButtonIcon);
            ViewVisibility.show(mainListButton);
            rightButtonText.setText(R.string.ai_chat_list_click_return);
            setButtonBackground(false);
            enableViews(mainListButton);
            mainListButton.setOnClickListener(this::onBackTitleClick);
        } else if (1000 == btnFunType) {
            //说、输入
            showSayButtons();
            disableViews(mainListButton);
        } else if (101 == btnFunType) {
            //等待模考报告
            mainListButton.setEnabled(false);
            mainListButton.setAlpha(0.5f);
            ViewVisibility.hide(rightButtonIcon, returnButtonText, stopButtonIcon);

            // A running timer is cancelled first so that two countdowns never write to the same
            // label.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            setButtonBackground(false);
            // Runs 60 seconds with 1-second ticks. index counts ticks, so the first tick shows 59
            // and the third shows 57. On finish the button is enabled and opens the report route
            // with the exam id and chat source.
            countDownTimer = new CountDownTimer(60000, 1000) {
                private int index;

                @Override
                public void onTick(long millisUntilFinished) {
                    index++;
                    rightButtonText.setText(String.format(Locale.getDefault(), "模考报告生成中... %ds", 60 - index));
                }

                @Override
                public void onFinish() {
                    rightButtonText.setText(R.string.ai_chat_list_click_report);
                    enableViews(mainListButton);
                    mainListButton.setOnClickListener(v -> {
                        ChatEventTracker.trackReportClick();
                        UrlRouter.getInstance().build("/app/report")
                                .withLong("examId", presenter.getExamId())
                                .withString("chat_from", presenter.getChatFrom())
                                .navigation();
                    });
                }
            }.start();
        } else {
            //说、列表 分离
            showSayButtons();
            // Only the default branch acts on showTips, restarting the chat with the error tips
            // text.
            if (showTips)
                presenter.startChat(false, getString(R.string.ai_exam_chat_error_tips));
        }
    }



    /**
     *  显示按钮 说、输入
     */
    public void showSayButtons() {
        ViewVisibility.hide(returnButtonText, stopButtonIcon);
        ViewVisibility.show(mainListButton);
        updateTipsVisibility();
        rightButtonText.setText(R.string.ai_chat_list_click_say);
        setButtonBackground(true);
        rightButtonIcon.setVisibility(View.VISIBLE);
        mainListButton.setOnClickListener(this);
        if (presenter.getRemainCount() > 0) {
            enableViews(mainListButton);
        } else {
            disableViews(mainListButton);
        }
    }

    /**
     *  显示按钮 练、说、列表
     */
    public void showSayReturnButtons() {
        ViewVisibility.show(returnButtonText, mainListButton);
        ViewVisibility.hide(stopButtonIcon);
        enableViews(returnButtonText);
        returnButtonText.setText(R.string.ai_chat_list_click_say_return);
        returnButtonText.setOnClickListener(this::onSayReturnClick);
        rightButtonText.setText(R.string.ai_chat_list_click_again);
        setButtonBackground(false);
        rightButtonIcon.setVisibility(View.GONE);
        enableViews(mainListButton);
        mainListButton.setOnClickListener(this::onSayAgainClick);
    }

    /**
     *  显示按钮 继续、暂停
     */
    public void showContinueButtons() {
        if (stopGuideHelper == null) {
            stopGuideHelper = new StopGuideHelper(this);
        }
        mainHandler.post(this::showStopGuide);
        ViewVisibility.show(stopButtonIcon, mainListButton);
        ViewVisibility.hide(returnButtonText);
        enableViews(stopButtonIcon);
        stopButtonIcon.setOnClickListener(this::onStopTalkClick);
        enableViews(mainListButton);
        rightButtonText.setText(R.string.ai_study_chat_list_go_on);
        setButtonBackground(true);
        rightButtonIcon.setVisibility(View.VISIBLE);
        mainListButton.setOnClickListener(this::onContinueStudyClick);
    }

    /**
     * The drawable comes from a theme attribute, with a fallback drawable. Padding is zeroed
     * afterwards because setting a background can apply the drawable's own padding.
     */
    public final void setButtonBackground(boolean isOneColor) {
        int resId;
        if (isOneColor) {
            resId = ThemeAttrUtils.getAttrResId(context, R.attr.ai_attrs_list_btn_bg, R.drawable.ai_chat_bottom_btn_right);
        } else {
            resId = ThemeAttrUtils.getAttrResId(context, R.attr.ai_attr_dialog_topic_btn_confirm_bg,
                    R.drawable.ai_chat_common_ui_text_send_bg);
        }
        mainListButton.setBackgroundResource(resId);
        mainListButton.setPadding(0, 0, 0, 0);
    }
    /**
     * 禁用按钮
     */
    @Override
    public void disableViewOnChatStart(boolean hook) {
        disableViews(mainListButton, returnButtonText, stopButtonIcon);
        disableViews(sendRecordIcon, moreThemeView, moreTopicView, freeEditText, sendRecordTv, newChatParent);

        userScrolling = false;
        //在聊天过程中禁用
        chatOngoing = true;
    }

    /**
     * 禁用按钮
     */
    @Override
    public void disableViewOnChatStart() {
        disableViewOnChatStart(false);
    }

    /**
     * 恢复按钮
     */
    @Override
    public void enableViewOnChatOver() {
        enableViews(mainListButton, returnButtonText, stopButtonIcon);
        enableViews(sendRecordIcon, moreThemeView, moreTopicView, freeEditText, sendRecordTv, newChatParent);
        chatOngoing = false;
        userScrolling = false;
        showOppoWarning();
        updateEnergyView(energyState);
    }

    /**
     * Applies only on page types 100 and 300, and only when the channel id contains a certain
     * substring. The flag is written only in the confirm handler, so the notice keeps appearing at
     * each chat end until it is confirmed.
     */
    public final void showOppoWarning() {
        if (presenter.getPageType() == 100
                || presenter.getPageType() == 300) {
            if (ChannelInfo.Companion.current().channelId().contains("oppo")) {
                String key = AI_TIPS_DATA + presenter.getPageType();
                if (!SpUtils.getBoolean(context, key, false)) {
                    CommonDialogConfig commonDialogConfig = new CommonDialogConfig();
                    commonDialogConfig.title = "温馨提示";
                    commonDialogConfig.content = "禁止利用AI相关功能从事违法活动";
                    commonDialogConfig.confirmText = "确认";
                    commonDialogConfig.confirmListener = v -> {
                        onTipConfirmClick(key, v);
                    };
                    CommonDialogUtils.showSimpleDialog(context, commonDialogConfig);
                }
            }
        }
    }

    /**
     * 播放语音
     */
    @Override
    public void playVoice(@NonNull ChatBean bean) {
        if (isResumed) {
            chatAdapter.playVoice(bean);
        }
    }

    /**
     * 刷新单个item
     */
    @Override
    public void updateMessage(ChatBean bean) {
        updateMessage(bean, "", true);
    }

    /**
     * 播放语音，未在前台时直接回调完成
     */
    @Override
    public void playVoice(@NonNull ChatBean bean, AudioCompleteListener listener) {
        if (isResumed) {
            chatAdapter.playVoiceWithCallback(bean, listener);
        } else if (listener != null) {
            listener.onAutoComplete(bean.mChatData.audioUrl);
        }

    }

    /**
     * 刷新单个item
     */
    @Override
    public void updateMessage(ChatBean bean, boolean scrollEnd) {
        updateMessage(bean, "", scrollEnd);
    }

    /**
     * 刷新单个item
     */
    @Override
    public void updateMessage(ChatBean bean, String taskName, boolean scrollEnd) {
        updateMessage(bean, taskName, scrollEnd, false);
    }

    /**
     * 刷新单个item
     */
    @Override
    public void updateMessage(ChatBean bean, String taskName, boolean scrollEnd, boolean insertEnd) {
        int index = chatList.indexOf(bean);
        if (index >= 0) {
            // Removing and re-adding moves the bean last. Every row from its old index onward
            // shifts, so that whole range is refreshed. For example, a bean at index 2 of 6
            // refreshes range (2, 4).
            if (insertEnd) {
                if (chatList.remove(bean)) {
                    chatList.add(bean);
                }
                //刷新改变的和footer
                chatAdapter.notifyItemRangeChanged(index, chatList.size() - index);
            } else {
                chatAdapter.notifyItemChanged(index);
            }
            if (scrollEnd) {
                // A task name highlights that function view inside the row. Otherwise the list
                // scrolls to the newest row.
                if (!TextUtils.isEmpty(taskName)) {
                    //进行高亮滚动
                    highlightItem(taskName, index);
                } else {
                    //跳到底部
                    scrollToLatestDelayed(true);
                }
            }
        } else {
            // By default the new bean goes last. notifyCount is how many rows, ending at the new
            // one, get refreshed.
            int insert = chatList.size();
            int notifyCount = 2;
            boolean removeFooter = false;
            if (!chatList.isEmpty()) {
                ChatBean footer = chatList.get(chatList.size() - 1);
                // A robot footer carrying the continue flag loses it, and it is refreshed together
                // with the new row.
                if (footer.type == ChatBean.TYPE_ROBOT && footer.isGoon) {
                    footer.isGoon = false;
                } else if ((footer.type == ChatBean.TYPE_USER &&
                        footer.contentStatus == ChatBean.CONTENT_STATUS_ERROR_REFRESH) || footer.type == ChatBean.TYPE_PIC) {
                    //刷新最后一条和新插入的一条
                } else if (footer.type == ChatBean.TYPE_LOADING) {
                    insert = chatList.size() - 1;
                    notifyCount = 1;
                    removeFooter = true;
                } else {
                    notifyCount = 1;
                }
            } else {
                notifyCount = 1;
            }
            chatList.add(insert, bean);
            chatAdapter.notifyItemInserted(insert);
            // With 4 rows and a robot footer, the insert is at 4 and range (3, 2) refreshes the
            // old footer and the new row. With a loading footer, the insert is at 3, range (3, 1)
            // refreshes it, and the footer now at 4 is removed.
            chatAdapter.notifyItemRangeChanged(insert + 1 - notifyCount, notifyCount);
            if (removeFooter) {
                ChatBean footer = chatList.get(chatList.size() - 1);
                removeMessage(footer);
            }
            if (scrollEnd) {
                // Scrolls smoothly only when fewer than 10 rows lie past the last fully visible
                // one, and jumps otherwise. For example, with 30 rows and row 25 visible the
                // difference is 5, so it scrolls smoothly.
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                boolean smooth = chatList.size() - lastPosition < 10;
                scrollToLatestDelayed(smooth);
            }
        }
        // Match-animation beans start their audio helper one second after being shown.
        if (bean.type == ChatBean.TYPE_MATCH_ANIM) {
            mainHandler.postDelayed(() -> updateAdapterBean(bean), 1000);
        }
    }

    /**
     * 刷新单个item delay
     */
    private void updateAdapterBean(ChatBean bean) {
        chatAdapter.playAudioHelper(bean);
    }

    /**
     * 添加历史信息
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void addFrontMessage(List<ChatBean> historyList) {
        chatList.addAll(0, historyList);
        chatAdapter.notifyItemRangeInserted(0, historyList.size());
        chatAdapter.notifyItemRangeChanged(0, chatList.size());
        mainHandler.post(this::scrollToTop);
    }

    /**
     * 添加聊天信息
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void addMessage(List<ChatBean> dataList) {
        // New data goes after the shown rows. The list scrolls to the end immediately, and again
        // once layout has run through the posted call.
        chatList.addAll(dataList);
        chatAdapter.notifyDataSetChanged();
        chatRecyclerView.scrollToPosition(chatList.size() - 1);
        mainHandler.post(this::scrollToBottom);
    }

    @Override
    public void showListView() {
        ViewVisibility.show(listContainer);
        ViewVisibility.hide(errorView);
    }

    @Override
    public void showErrorView() {
        if (NetworkUtils5.isConnected(this)) {
            errorView.setCommonType(0);
        } else {
            errorView.setCommonType(2);
        }
        errorView.setRightClickListener(this::onErrorRetryClick);
        errorView.build();
        ViewVisibility.hide(listContainer);
        ViewVisibility.show(errorView);
    }

    @Override
    public void showLoading() {
        loadingHelper.show(this);
    }

    @Override
    public void showScoreGuideView() {
        titleRightView.setVisibility(View.VISIBLE);
        if (!SpUtils.getBoolean(context, "exam_right_is_show", false)) {
            BaseViewDialog<ExamTitleGuideDialog.GuideConfig> dialog = new ExamTitleGuideDialog();
            ExamTitleGuideDialog.GuideConfig params = new ExamTitleGuideDialog.GuideConfig();
            params.topMargin = DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(context, 2);
            dialog.show(this, params, null);
            SpUtils.putBoolean(context, "exam_right_is_show", true);
        }
    }

    @Override
    public void dismissLoading() {
        loadingHelper.dismiss();
    }

    @Override
    public void resetBtnFun(int type) {
        btnFunType = type;
        updateEnergyView(energyState);
    }

    @Override
    public void setTracePicData(ChatBean chatBean) {
        this.picChatBean = chatBean;
        if (picChatBean == null) {
            examTopPicParent.setVisibility(View.GONE);
        } else {
            loadTracePicImage();
        }
    }

    /**
     * 加载图片
     */
    public void loadTracePicImage() {
        if (picChatBean == null || picChatBean.mChatData.isPicNeedReload) {
            return;
        }
        Logger3.info(TAG, "调用设置顶部图片");
        TracePicBinder.bind(examTopPicImage, picChatBean);
        Glide.with(AppContextHolder.getContext()).load(picChatBean.mChatData.picUrl).centerCrop()
                .transform(new RoundedCornersTransform(DensityUtils.dp2px(AppContextHolder.getContext(), 8))).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
                .dontAnimate().into(examTopPicImage);
    }

    /**
     * 关闭大图
     */
    public boolean stopPlayingVoice() {
        if (chatAdapter != null && chatAdapter.getTransition() != null && !chatAdapter.getTransition().isLeaving()) {
            chatAdapter.getTransition().exit(true);
            return true;
        }
        if (gestureTransition != null && !gestureTransition.isLeaving()) {
            gestureTransition.exit(true);
            return true;
        }
        return false;
    }

    /**
     * 控制是否显示顶部图
     */
    public void updateTracePic() {
        if (picChatBean == null || picChatBean.mChatData.isPicNeedReload) {
            examTopPicParent.setVisibility(View.GONE);
            return;
        }
        int index = chatList.indexOf(picChatBean);
        if (index < 0) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = chatRecyclerView.findViewHolderForLayoutPosition(index);
        // A row with no view holder is off screen. If the first visible position is past it, the
        // picture lies above the viewport, so the pinned copy fades in over 150ms.
        if (viewHolder == null) {
            if (layoutManager.findFirstVisibleItemPosition() > index) {
                if (examTopPicParent.getVisibility() != View.VISIBLE) {
                    loadTracePicImage();
                    examTopPicParent.setVisibility(View.VISIBLE);
                    ViewAnimHelper.alphaAnim(examTopPicParent, 150, 0, 0f, 1f);
                }
            } else {
                examTopPicParent.setVisibility(View.GONE);
            }
            return;
        }
        // A visible pin hides once the row's top is back inside the list. A hidden pin appears
        // once more than half the row has scrolled above the top. For example, a 400px row whose
        // bottom is at 150 satisfies 150 ≤ 200.
        if (examTopPicParent.getVisibility() == View.VISIBLE) {
            if (viewHolder.itemView.getTop() > 0) {
                examTopPicParent.setVisibility(View.GONE);
            }
        } else if (viewHolder.itemView.getBottom() <= viewHolder.itemView.getHeight() / 2) {
            loadTracePicImage();
            examTopPicParent.setVisibility(View.VISIBLE);
            ViewAnimHelper.alphaAnim(examTopPicParent, 150, 0, 0f, 1f);
        }

    }

    /**
     * Skipped while the user is dragging during a chat. Any pending scroll is cancelled so only
     * the latest request runs after layout.
     */
    public void scrollToLatestDelayed(boolean smooth) {
        if (userScrolling) {
            return;
        }
        if (mScrollRunnable != null) {
            mainHandler.removeCallbacks(mScrollRunnable);
        }
        mScrollRunnable = () -> doScroll(smooth);
        mainHandler.post(mScrollRunnable);
    }
    /**
     * 高亮定位
     */
    public void highlightItem(String itemType, int index) {
        if (mHighlightRunnable != null) {
            mainHandler.removeCallbacks(mHighlightRunnable);
        }
        mHighlightRunnable = () -> highlightFunctionView(index, itemType);
        mainHandler.post(mHighlightRunnable);
    }

    /**
     * The smooth path targets the last row with downScroller. The other path jumps there directly.
     */
    private void doScroll(boolean smooth) {
        if (smooth) {
            downScroller.setTargetPosition(chatList.size() - 1);
            layoutManager.startSmoothScroll(downScroller);
        } else {
            chatRecyclerView.scrollToPosition(chatList.size() - 1);
        }
    }

    /**
     * Does nothing when the row is not laid out or the function view is missing or hidden. For the
     * last row, upScroller gets the function view's top as its offset.
     */
    private void highlightFunctionView(int position, String itemType) {
        RecyclerView.ViewHolder holder = chatRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        AiBaseFunctionView functionView = findFunctionViewByType(holder.itemView, itemType);
        if (functionView == null || functionView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (position == chatList.size() - 1) {
            int scrollDy = functionView.getTop();
            upScroller.setOffset(scrollDy);
            upScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(upScroller);
        } else {
            // Other rows scroll only when the function view's top falls below the list height
            // minus 30dp. For example, with a 1000px list and a 90px margin, a top at 950 exceeds
            // 910.
            int topItemViewBottom = holder.itemView.getTop() + functionView.getTop();
            if (topItemViewBottom > chatRecyclerView.getHeight() - DensityUtils.dp2px(context, 30)) {
                // A function view taller than the list gets its top as the offset. A shorter one
                // gets the negated gap between the list height and its bottom.
                if (functionView.getHeight() > chatRecyclerView.getHeight()) {
                    int scrollDy = functionView.getTop();
                    upScroller.setOffset(scrollDy);
                    upScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(upScroller);
                } else {
                    int scrollDy = chatRecyclerView.getHeight() - functionView.getBottom();
                    upScroller.setOffset(scrollDy * -1);
                    upScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(upScroller);
                }
            }
        }
    }

    /**
     * Enabled views are drawn at full opacity.
     */
    public void enableViews(View... views) {
        for (View view : views) {
            view.setEnabled(true);
            view.setAlpha(1f);
        }
    }

    /**
     * Disabled views are dimmed to half opacity.
     */
    public void disableViews(View... views) {
        for (View view : views) {
            view.setEnabled(false);
            view.setAlpha(0.5f);
        }
    }

    @Override
    public VoicePlayer getVoicePlayer() {
        if (chatAdapter != null) {
            return chatAdapter.getVoicePlayer();
        }
        return null;
    }

    /**
     * 点击返回
     */
    @Override
    public void onBackPressed() {
        if (stopPlayingVoice()) {
            return;
        }
        if (handleBackIntercept()) {
            return;
        }
        super.onBackPressed();
    }

    public abstract boolean handleBackIntercept();

    /**
     * 点击说话按钮
     */
    public abstract void onChatStartRequest();

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ai_chat_ai_list_btn) {
            sendStartMessage();
        } else if (id == R.id.ai_exam_top_pic_parent) {
            updateBtnFunCount();
        } else if (id == R.id.common_ui_title_right_parent) {
            onRightTitleClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);


    }

    private void onErrorRetryClick(View v) {
        // Marks the next load as a reload and hides the error view before loading again.
        presenter.setReload(true);
        ViewVisibility.hide(errorView);
        presenter.loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onBackTitleClick(View v) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 下一题
     */
    private void onNextClick(View view) {
        if (ChatModeUtils.isMergeMode(presenter.getPageType())) {
            ChatEventTracker.trackNextClick();
        }
        presenter.startChat(false, getString(R.string.ai_exam_chat_error_tips));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The backdrop's alpha reaches 0.8 at full progress. At position 0 with start set, the full
     * view and backdrop are hidden, and the thumbnail is kept visible.
     */
    public void onTransitionProgress(float value, boolean start) {
        singleImageBackView.setAlpha(value * 0.8f);
        singleImageBackView.setVisibility(value == 0 && start ? View.GONE : View.VISIBLE);
        singleImageFull.setVisibility(value == 0 && start ? View.GONE : View.VISIBLE);
        examTopPicImage.setVisibility(View.VISIBLE);
    }
    /**
     * Loads the picture into the full-screen view, resets any earlier zoom, and then animates in
     * from the thumbnail.
     */
    public void updateBtnFunCount() {
        if (picChatBean != null) {
            Glide.with(AppContextHolder.getContext()).load(picChatBean.mChatData.picUrl)
                    .into(singleImageFull);
            singleImageFull.getController().resetState();
            gestureTransition.enterSingle(true);
        }
    }
    public final void updateAiTitle() {
        // Applies only in free chat mode. The name falls back to the default unless basicInfo has
        // a non-empty AI name, and the new-chat entry is shown only in energy mode.
        if (ChatModeUtils.isFreeChatMode(presenter.getPageType())) {
            String name = "Dodo";
            if (presenter.getChatCommonBean() != null && presenter.getChatCommonBean().basicInfo != null
                    && !TextUtils.isEmpty(presenter.getChatCommonBean().basicInfo.aiName)) {
                name = ColorUtils.toDisplayText(presenter.getChatCommonBean().basicInfo.aiName);
            }
            titleLeftIcon.setVisibility(View.VISIBLE);
            titleLeftName.setVisibility(View.VISIBLE);
            if (presenter.isEnergyMode()) {
                newChatParent.setVisibility(View.VISIBLE);
            }

            titleLeftName.setText(name);
        }
    }
    /**
     * Adds the itemHeight values stored on the beans after the last visible row. The arrow shows
     * when they exceed twice the screen height. For example, with a 2000px screen, 4500px of rows
     * below shows it.
     */
    public final void updateScrollArrowVisibility() {
        int screenHeight = DensityUtils.getScreenHeight(this);
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalHeight = 0;
        for (int i = lastVisibleItem + 1; i < chatList.size(); i++) {
            totalHeight += chatList.get(i).itemHeight;
        }
        if (totalHeight > screenHeight * 2) {
            scrollArrow.setVisibility(View.VISIBLE);
        } else {
            scrollArrow.setVisibility(View.GONE);
        }
    }

    private void onContinueDiscussClick(View view) {
        // Keeping the discussion only records the event in practice mode.
        if (ChatModeUtils.isPracticeMode(presenter.getPageType())) {
            ChatTracker.trackDiscussContinueClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onContinueChatClick(View view) {
        // Ending the discussion clears the continue flag on the last row and refreshes it without
        // scrolling, then tells the presenter to end it.
        if (ChatModeUtils.isPracticeMode(presenter.getPageType())) {
            ChatTracker.trackDiscussFinishClick();
        }
        ChatBean item = chatList.get(chatList.size() - 1);
        if (item.isGoon) {
            item.isGoon = false;
            updateMessage(item, false);
        }
        presenter.endDiscussion();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void showEndDiscussDialog() {
        // Shown only in discuss mode while no reply is running. In discuss mode during a reply, a
        // toast asks the user to wait. Confirm keeps discussing and cancel ends it.
        if (chatOngoing || !presenter.isDiscussMode()) {
            if (presenter.isDiscussMode()) {
                ToastUtils.show(context, "同伴回复中，请稍后再试");
            }
            return;
        }
        CommonDialogConfig config = new CommonDialogConfig();
        config.content = "确定立即结束讨论吗？";
        config.cancelText = "讨论完啦";
        config.confirmText = "继续讨论";
        config.confirmListener = this::onContinueDiscussClick;
        config.cancelListener = this::onContinueChatClick;
        CommonDialogUtils.showSimpleDialog(context, config);
    }
    private void onStopTalkClick(View view) {
        // The bubble is dismissed before the end-discussion dialog opens.
        stopGuideHelper.dismiss();
        showEndDiscussDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateMatchTitle(boolean show, boolean anim) {
        // The match layout is inflated into the empty center container once and swapped in for the
        // plain title. Avatars load only when basicInfo is available. Hiding clears the container
        // and swaps the plain title back.
        if (show) {
            ViewGroup parent = mCommonTitleView.getCenterParentView();
            View centerView = parent;
            if (parent.getChildCount() == 0) {
                centerView = LayoutInflater.from(this).inflate(R.layout.ai_chat_exam_title_match, parent);
                ViewAnimHelper.switchViews(centerView, mCommonTitleView.getTitleView());
            }

            ImageView aiAvatarImg = centerView.findViewById(R.id.ai_exam_title_match_left_img);
            ImageView userAvatarImg = centerView.findViewById(R.id.ai_exam_title_match_right_img);
            ImageView message = centerView.findViewById(R.id.ai_exam_title_match_center_img);
            View contentView = centerView.findViewById(R.id.ai_exam_title_match_parent);
            ChatCommonBean presenterBean = presenter.getChatCommonBean();
            if (presenterBean != null && presenterBean.basicInfo != null) {
                AvatarLoader.loadAvatar(this, presenterBean.basicInfo.aiAvatarLink, aiAvatarImg,
                        R.drawable.ai_chat_robot_default_icon);
                AvatarLoader.loadAvatar(this, presenterBean.basicInfo.userAvatarLink, userAvatarImg,
                        R.drawable.ai_chat_robot_default_icon);
            }
            contentView.setBackgroundResource(R.drawable.ai_exam_match_title_bg);
            message.setImageResource(R.drawable.ai_exam_title_contact);
        } else {
            mCommonTitleView.getCenterParentView().removeAllViews();
            ViewAnimHelper.switchViews(mCommonTitleView.getTitleView(), mCommonTitleView.getCenterParentView());
        }
    }

    /**
     * 再来一次
     */
    private void onSayAgainClick(View view) {
        if (ChatModeUtils.isMergeMode(presenter.getPageType())) {
            ChatEventTracker.trackAgainClick();
        } else if (ChatModeUtils.isPracticeMode(presenter.getPageType())) {
            ChatTracker.trackAgainClick();
        }
        presenter.setStopGuideEnabled(true);
        presenter.startChat(false, getString(R.string.ai_exam_chat_error_tips));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * 返回
     */
    private void onSayReturnClick(View view) {
        if (ChatModeUtils.isMergeMode(presenter.getPageType())) {
            ChatEventTracker.trackReturnClick();
        } else if (ChatModeUtils.isPracticeMode(presenter.getPageType())) {
            ChatTracker.trackReturnClick();
        }
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * Shows the bubble when the stored guide flag is unset and the presenter allows it. It then
     * disables it in the presenter, so it appears at most once per enablement.
     */
    private void showStopGuide() {
        if (!SpUtils.getBoolean(context, "ai_chat_stop_talk_guide", false)
                && presenter.isStopGuideEnabled()) {
            stopGuideHelper.show(stopButtonIcon);
            presenter.setStopGuideEnabled(false);
        }
    }

    /**
     * The bubble is dismissed and the next message is sent.
     */
    private void onContinueStudyClick(View view) {
        stopGuideHelper.dismiss();
        sendStartMessage();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setViewOnChatRequestOver() {
    }

    @Override
    public void showScorePopup(@NonNull ArrayList<PracticeStatusResponseBean> practiceStepListDTOS) {
    }

    /**
     * Persists the confirmation under the page-specific key so the notice no longer appears for
     * that page type.
     */
    private void onTipConfirmClick(String key, View view) {
        SpUtils.putBoolean(context, key, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
