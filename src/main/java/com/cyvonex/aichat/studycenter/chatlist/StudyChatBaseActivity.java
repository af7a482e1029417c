/*
 * Runs the base screen of a study chat practice: a message list shown through
 * AiStudyPracticeAdapter, a bottom control area, and a top illustration that can open full screen.
 * The presenter drives the screen through the view interface. updateMessage, addMessage,
 * addFrontMessage and removeMessage edit messages and then notify the adapter, while
 * disableViewOnChatStart and enableViewOnChatOver mark the start and end of each chat round
 * through chatStarted. The bottom area is redrawn from buttonMode and energyState through
 * updateEnergyView, and resetBtnFun reaches it by storing a new mode first. Scrolls are posted to
 * mainHandler, and a pending scroll task is removed before a new one is posted; subclasses supply
 * startRecording and consumeBackPressed.
 */
package com.cyvonex.aichat.studycenter.chatlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.practice.PracticeStatusResponseBean;
import com.cyvonex.aichat.base.inter.IAiBaseViewInter;
import com.cyvonex.aichat.base.utils.AiScroller;
import com.cyvonex.aichat.studycenter.base.StudyChatSizeBaseActivity;
import com.cyvonex.aichat.studycenter.chatlist.adapter.AiStudyPracticeAdapter;
import com.cyvonex.aichat.studycenter.chatlist.view.StudyPracticeFunctionView;
import com.cyvonex.aichat.studycenter.chatlist.view.StudyRecordView;
import com.cyvonex.aichat.studycenter.utils.StudyCommonDialogData;
import com.cyvonex.aichat.studycenter.utils.StudyDialogHelper;
import com.cyvonex.aichat.studycenter.view.StudyEmptyView;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.h5media.player.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.AudioCompleteListener;
import unnamed.AvatarLoader;
import unnamed.ChatEventTracker;
import unnamed.ChatPresenter;
import unnamed.ChatTracker;
import unnamed.ClickFilter;
import unnamed.FeatureFlags;
import com.bumptech.glide.Glide;
import unnamed.LoadingDialogUtils2;
import unnamed.Logger3;
import unnamed.NetworkUtils5;
import unnamed.RawSoundPlayer;
import unnamed.StatusBarHelper2;
import unnamed.ToastUtils;
import unnamed.ViewAnimHelper;
import unnamed.ViewVisibility;

/**
 * Generic over the presenter so each subclass gets its own ChatPresenter type; the activity is its
 * own view interface and the click listener for the record area, the top picture and the score
 * icon, which onClick tells apart by view id.
 */
public abstract class StudyChatBaseActivity<P extends ChatPresenter> extends StudyChatSizeBaseActivity<IAiBaseViewInter, P> implements IAiBaseViewInter, View.OnClickListener {

    public static final String TAG = "StudyChatBaseActivity";

    //消息列表区域
    public final List<ChatBean> messages = new ArrayList<>();
    /**
     * Created in initData over the same messages list, so every change to messages here is
     * followed by a matching notify call on this adapter.
     */
    public AiStudyPracticeAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Its touch and scroll listeners, added in initData, track manual scrolling and keep the top
     * picture in sync.
     */
    public RecyclerView chatRecyclerView;
    public View chatListParent; //列表区域父布局

    /**
     * Holds the top copy of the tracked illustration; updateTopTitleVisibility shows it once the
     * list row holding tracePicBean has mostly scrolled off the top.
     */
    public View topPicParent;
    /**
     * Animates topPic into fullImageView; every position step is passed to updateFullImageAlpha.
     */
    public ViewsTransitionAnimator<Object> transitionController;
    /**
     * Plays the key sound on back taps; released two seconds after onDestroy.
     */
    public RawSoundPlayer soundPlayer;

    //集中处理控件的显示和隐藏
    public View recordParent;//底部录音按钮或loading部分的父布局
    public View recordIcon;//底部录音的icon
    public View loadingView;//底部等待对方回复的视图
    public View noEnergyView;//底部"能量耗尽"的视图
    public View energyLowImage;
    public View energyLowParent; //"剩余能量不足"提示的父布局
    public StudyRecordView recordView;//全屏录音区域
    public View listButton;//"结束按钮"/"下一问"区域
    public TextView rightButton; //"下一问"/"重试"/"继续讨论"的按钮
    public View rightButtonIcon; //"仅录音的图标"
    public TextView listButtonReturn; //"返回"/"停止讨论"按钮
    public StudyEmptyView emptyView;//"加载失败"区域

    public View matchGuideTips;//"点击结束讨论"三秒的提示气泡

    public TextView titleChinese; //标题中文
    public TextView titleEnglish; //标题英文

    public View topMatchParent; //顶部：与人匹配的label

    public ImageView topPic; //顶部插画

    /**
     * Looked up in messages with indexOf, so the top picture only reacts to scrolling while this
     * bean is an entry of the list.
     */
    public ChatBean tracePicBean; //顶部插画数据

    public GestureImageView fullImageView; //点击后的放大展示
    public View singleImageBackView;

    /**
     * Compared only against "low" and "lack"; while a round runs, updateEnergyView just stores it,
     * and enableViewOnChatOver and resetBtnFun replay it later.
     */
    public String energyState; //能量状态

    /**
     * Read by refreshLowEnergyLayout: 103, 100, 1000 and 11 each have a branch, and any other
     * value, including the starting 10, gives the normal record state.
     */
    public int buttonMode = 10; //按钮状态

    /**
     * Set by the gesture detector only while chatStarted; while true, scheduleScrollToBottom does
     * nothing, so the list stops following new replies until the next round clears it.
     */
    public boolean userScrolled; //用户是否手动滚动过列表
    public boolean chatStarted; //是否已经发起了新一轮或追问聊天
    /**
     * playVoice plays only while this is true; set in onResume, cleared in onPause.
     */
    public boolean resumed; //界面是否在前台

    //追问按钮数量显示
    public View examButtonTips; //追问次数提示
    /**
     * Null or empty hides examButtonTips in refreshBtnDescCount.
     */
    public CharSequence btnDescCount; //追问次数的描述
    public TextView examTipsCountText; //追问次数

    public View scoreIcon;

    /**
     * Carries all follow-up work on the main thread: scroll tasks, the guide tip timeout, the
     * match animation callback and the delayed sound player release.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final LoadingDialogUtils2 loadingHelper = new LoadingDialogUtils2();

    /**
     * Keeps the match guide bubble to one showing until onRetryClick clears it.
     */
    public boolean matchTipShown;

    @Override
    public int getLayoutId() {
        // Runs as a side step of supplying the layout, so the status bar is set up whenever the
        // base class asks for the layout id.
        StatusBarHelper2.setup(getWindow());
        return R.layout.ai_study_chat_ai_practice_list;
    }

    @Override
    public void initView() {
        // Every view used later is looked up here; initData needs chatRecyclerView, fullImageView
        // and singleImageBackView from this method.
        chatRecyclerView = findViewById(R.id.ai_chat_ai_list_view);
        chatListParent = findViewById(R.id.ai_chat_ai_parent);
        topPicParent = findViewById(R.id.ai_exam_top_pic_parent);
        topPic = findViewById(R.id.ai_exam_top_pic_img);
        topPicParent.setOnClickListener(this);

        fullImageView = findViewById(R.id.single_image_full);
        singleImageBackView = findViewById(R.id.single_image_back);
        // Full screen viewer: pan, double tap and zoom up to 3x, no rotation, picture fitted
        // inside and centred, animations of 200 ms.
        fullImageView.getController()
                .getSettings()
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setRotationEnabled(false)
                .setRestrictRotation(false)
                .setOverscrollDistance(context, 0, 0)
                .setOverzoomFactor(2)
                .setFillViewport(true)
                .setFitMethod(Settings.Fit.INSIDE)
                .setBoundsType(Settings.Bounds.NORMAL)
                .setGravity(Gravity.CENTER)
                .setMaxZoom(3f)
                .setDoubleTapZoom(1f)
                .setAnimationsDuration(200);
        fullImageView.setOnClickListener(this::onFullImageClick);
        // topPic is the start view and fullImageView the end view, so enterSingle in showTracePic
        // grows the picture out of its place at the top.
        transitionController = GestureTransitions.from(topPic)
                .into(fullImageView);
        transitionController.addPositionUpdateListener(this::updateFullImageAlpha);

        listButton = findViewById(R.id.ai_chat_ai_list_btn);
        rightButton = findViewById(R.id.ai_chat_ai_right_btn);
        rightButtonIcon = findViewById(R.id.ai_chat_ai_right_btn_icon);
        listButtonReturn = findViewById(R.id.ai_chat_ai_list_btn_return);
        loadingView = findViewById(R.id.ai_exam_bottom_loading);
        recordIcon = findViewById(R.id.ai_study_chat_record_icon);
        noEnergyView = findViewById(R.id.ai_chat_ai_no_energy);
        energyLowParent = findViewById(R.id.ai_chat_list_energy_low_parent);
        energyLowImage = findViewById(R.id.ai_chat_list_energy_low_img2);
        recordView = findViewById(R.id.ai_study_record_view);
        recordParent = findViewById(R.id.ai_study_chat_record_parent);
        recordParent.setOnClickListener(this);
        // The record button starts visible but disabled at 0.6 alpha, until a mode and energy
        // state arrive.
        setNextButtonState(false, false);
        emptyView = findViewById(R.id.ai_study_empty_view);
        ViewVisibility.hide(emptyView);

        matchGuideTips = findViewById(R.id.ai_study_match_guide_tips);

        // The background image works as a back button, with a key sound first.
        findViewById(R.id.ai_study_chat_bg_img).setOnClickListener(this::onBackClick);

        titleChinese = findViewById(R.id.ai_chat_study_title_ch);
        titleEnglish = findViewById(R.id.ai_chat_study_title_en);
        topMatchParent = findViewById(R.id.ai_study_top_match_parent);
        scoreIcon = findViewById(R.id.ai_study_kp_score_icon);
        scoreIcon.setOnClickListener(this);

        examButtonTips = findViewById(R.id.ai_study_exam_button_tips);
        examTipsCountText = findViewById(R.id.ai_study_exam_tips_count_content);
    }

    /**
     * 处理全屏图片
     */
    public void updateFullImageAlpha(float alpha, boolean isClosing) {
        // Called on each transition step with alpha between 0 and 1; the backdrop is dimmed to at
        // most 0.8, e.g. alpha 0.5 gives 0.4. The backdrop and viewer are hidden only when alpha
        // reaches 0 while closing, and topPic is set visible on every step.
        singleImageBackView.setAlpha(0.8f * alpha);
        singleImageBackView.setVisibility(alpha == 0f && isClosing ? View.GONE : View.VISIBLE);
        fullImageView.setVisibility(alpha == 0f && isClosing ? View.GONE : View.VISIBLE);
        topPic.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭打开的全屏图片
     */
    public boolean closeOpenedOverlay() {
        // Tries the adapter's own picture transition before this activity's and closes at most one
        // per call, returning true only if it began an exit; isLeaving keeps a transition that is
        // already closing from being exited again.
        if (adapter != null && adapter.getTransitionController() != null && !adapter.getTransitionController().isLeaving()) {
            adapter.getTransitionController().exit(true);
            return true;
        } else if (transitionController != null && !transitionController.isLeaving()) {
            transitionController.exit(true);
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        //初始化播放器
        soundPlayer = new RawSoundPlayer(this);

        //初始化recyclerView
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        chatRecyclerView.setLayoutManager(layoutManager);
        adapter = new AiStudyPracticeAdapter(this, messages, presenter, fullImageView, singleImageBackView);
        // With change animations off, the many notifyItemChanged calls made while replies update
        // redraw rows in place without a cross fade.
        if (chatRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) chatRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        chatRecyclerView.setAdapter(adapter);

        // Drag gestures count as manual scrolling only during an active round; returning false
        // leaves the event to the list.
        GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
                if (chatStarted) {
                    userScrolled = true;
                }
                return false;
            }
        });

        // The detector only watches touches; returning false lets the RecyclerView scroll
        // normally.
        chatRecyclerView.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return false;
        });
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the full screen record view is visible, the top picture is left as it is.
                if (recordView.getVisibility() != View.VISIBLE) {
                    updateTopTitleVisibility();
                }
            }
        });

        // downScroller is used by scrollToBottom to reach the last row, upScroller by
        // scrollToTipView with an offset.
        upScroller = new AiScroller(this, -1);
        downScroller = new AiScroller(this, 1);
    }

    /**
     * 更新顶部的插画显示
     */
    public void updateTopTitleVisibility() {
        // Does nothing when no picture is tracked or the bean is no longer in messages.
        if (tracePicBean != null) {
            int position = messages.indexOf(tracePicBean);
            if (position >= 0) {
                RecyclerView.ViewHolder holder = chatRecyclerView.findViewHolderForLayoutPosition(position);
                if (holder != null) {
                    if (topPicParent.getVisibility() == View.VISIBLE) {
                        // Row laid out and copy visible: the copy hides once the row's top is
                        // below the list's top, meaning the original is fully back in view.
                        if (holder.itemView.getTop() > 0)
                            topPicParent.setVisibility(View.GONE);
                    } else {
                        // Copy hidden: it fades in over 150 ms once half or more of the row is
                        // above the list, e.g. a 400 px row whose bottom is at 200 px or less.
                        if (holder.itemView.getBottom() <= holder.itemView.getHeight() / 2) {
                            loadTopPic();
                            topPicParent.setVisibility(View.VISIBLE);
                            ViewAnimHelper.fade(topPicParent, 150, 0, 0f, 1f);
                        }
                    }
                } else {
                    // Row not laid out: the copy shows if the first visible item is past the row
                    // (scrolled away above) and hides otherwise (row is below the screen).
                    if (layoutManager.findFirstVisibleItemPosition() > position) {
                        if (topPicParent.getVisibility() != View.VISIBLE) {
                            loadTopPic();
                            topPicParent.setVisibility(View.VISIBLE);
                            ViewAnimHelper.fade(topPicParent, 150, 0, 0f, 1f);
                        }
                    } else {
                        topPicParent.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void loadTopPic() {
        // The picture is sized before Glide loads the URL, so topPic already has its final frame.
        if (tracePicBean != null) {
            Logger3.debug(TAG, "调用设置顶部图片");
            adjustPicSize(tracePicBean);
            Glide.with(AppContextHolder.getContext()).load(tracePicBean.mChatData.picUrl).into(topPic);
        }
    }

    /**
     * 显示追溯的图片信息
     */
    public void showTracePic() {
        if (tracePicBean != null) {
            // Loads the same URL into the full viewer and resets any earlier pan or zoom before
            // animating open from topPic.
            Glide.with(AppContextHolder.getContext()).load(tracePicBean.mChatData.picUrl).into(fullImageView);
            fullImageView.getController().resetState();
            transitionController.enterSingle(true);
        }
    }

    /**
     * 设置顶部图片的尺寸
     */
    public void adjustPicSize(ChatBean bean) {
        // Fits the picture inside a 228 by 240 dp box and keeps its aspect ratio. With picWidth
        // 400 and picHeight 200 the ratio 2 exceeds the box ratio 0.95, so the width stays 228 dp
        // and the height becomes 114 dp. A height at or below 0 is set to 1 on the bean itself,
        // which keeps the division from failing.
        float imgW = DensityUtils.dp2px(AppContextHolder.getContext(), 228f);
        float imgH = DensityUtils.dp2px(AppContextHolder.getContext(), 240f);
        if (bean.mChatData.picHeight <= 0) {
            bean.mChatData.picHeight = 1;
        }
        float imgScale = 1f * bean.mChatData.picWidth / bean.mChatData.picHeight;
        if (imgScale < imgW / imgH) {
            imgW = imgH * imgScale;
        } else {
            imgH = imgW / imgScale;
        }
        // Only topPic's layout params change; requestLayout on the parent applies the new size.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topPic.getLayoutParams();
        lp.width = (int) imgW;
        lp.height = (int) imgH;
        topPicParent.requestLayout();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped for all three click targets.
        if (ClickFilter.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ai_study_chat_record_parent) {
            startStoryChat();
        } else if (id == R.id.ai_exam_top_pic_parent) {
            showTracePic();
        }  else if (id == R.id.ai_study_kp_score_icon) {
            onScoreIconClick();
        }
    }

    public void onScoreIconClick() {
    }

    public void startStoryChat() {
        // In test mode no recording starts: a fixed English prompt is passed to
        // presenter.onChatError with code 57; otherwise the subclass's startRecording runs.
        if (FeatureFlags.isTestMode()) {
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < 1; index++) {
                sb.append("tell me a story about 1000 words");
            }
            presenter.onChatError(57, sb.toString(), "");
        } else {
            startRecording();
        }
    }

    /**
     * 开始录音
     */
    public abstract void startRecording();

    /**
     * 判断是否消费了BackPress事件
     */
    public abstract boolean consumeBackPressed();

    /**
     * 低余额余额提示刷新布局
     */
    public void refreshLowEnergyLayout(boolean energyLow) {
        // Every energy hint and the follow-up count are hidden first so each branch starts from
        // the same state; updateEnergyView re-shows the low energy hint after this when needed.
        ViewVisibility.hide(energyLowParent, noEnergyView, energyLowImage, examButtonTips);
        // 103 gives return and retry, 100 a single next button that opens the topic panel, 1000 a
        // disabled record button, 11 stop and continue, and any other mode the normal record
        // button, which also opens the topic panel when energyLow is true.
        if (103 == buttonMode) {
            showRestartState();
        } else if (100 == buttonMode) {
            ViewVisibility.hide(listButtonReturn, rightButtonIcon, recordParent);
            ViewVisibility.show(listButton);
            rightButton.setText(R.string.ai_chat_list_click_next);
            rightButton.setEnabled(true);
            rightButton.setOnClickListener(this::onChatErrorClick);
        } else if (1000 == buttonMode) {
            showNormalState();
            setNextButtonState(false, false);
        } else if (11 == buttonMode) {
            showGoOnState();
        } else {
            showNormalState();
            if (energyLow) {
                presenter.showTopicPanel(false, getString(R.string.ai_exam_chat_error_tips));
            }
        }
    }

    /**
     * 显示重新开始的按钮状态
     */
    public void showRestartState() {
        // The left button closes the page through onFinishClick and the whole right area retries;
        // the right icon is hidden in this state.
        ViewVisibility.show(listButtonReturn, listButton);
        ViewVisibility.hide(recordParent);
        listButtonReturn.setEnabled(true);
        listButtonReturn.setText(R.string.ai_chat_list_click_say_return);
        listButtonReturn.setOnClickListener(this::onFinishClick);

        rightButton.setText(R.string.ai_chat_list_click_again);
        rightButtonIcon.setVisibility(View.GONE);
        listButton.setEnabled(true);
        listButton.setOnClickListener(this::onRetryClick);
    }

    /**
     * 显示无能量状态
     */
    public void showNoEnergyLayout() {
        // The record button remains visible but disabled, because setNextButtonState always makes
        // recordParent visible.
        ViewVisibility.hide(listButtonReturn, listButton, energyLowParent, energyLowImage);
        setNextButtonState(false, false);
        noEnergyView.setVisibility(View.VISIBLE);
        refreshBtnDescCount();
    }

    /**
     * 显示继续讨论状态
     */
    public void showGoOnState() {
        // The left button ends the discussion; the right area starts another turn through
        // startStoryChat, with rightButtonIcon shown.
        ViewVisibility.show(listButtonReturn, listButton);
        ViewVisibility.hide(recordParent);
        listButtonReturn.setEnabled(true);
        listButtonReturn.setText(R.string.ai_study_chat_list_jump_stop);
        listButtonReturn.setOnClickListener(this::onEndDiscussionClick);

        listButton.setEnabled(true);
        rightButton.setText(R.string.ai_study_chat_list_go_on);
        rightButtonIcon.setVisibility(View.VISIBLE);
        listButton.setOnClickListener(this::onContinueClick);
    }

    /**
     * 显示录音按钮的常规状态
     */
    public void showNormalState() {
        // Enables the record button, then disables it again while the presenter has no chat id
        // (getChatId at or below 0), so recording waits until a chat exists.
        ViewVisibility.hide(listButtonReturn, listButton);
        refreshBtnDescCount();
        setNextButtonState(true, false);
        recordParent.setOnClickListener(this);
        if (presenter.getChatId() <= 0) {
            setNextButtonState(false, false);
        }
    }

    /**
     * 停止讨论
     */
    private void onEndDiscussionClick(View view) {
        onEndDiscussionRequest();
    }

    /**
     * 继续讨论
     */
    private void onContinueClick(View view) {
        startStoryChat();
    }

    /**
     * Smooth mode aims downScroller at the last row; otherwise it jumps straight there.
     */
    private void scrollToBottom(boolean smooth) {
        if (smooth) {
            downScroller.setTargetPosition(messages.size() - 1);
            layoutManager.startSmoothScroll(downScroller);
        } else {
            chatRecyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * 播放语音
     */
    @Override
    public void playVoice(@NonNull ChatBean chatBean) {
        // Ignored while the activity is not in front.
        if (resumed) {
            adapter.playVoice(chatBean);
        }
    }

    /**
     * 播放语音
     */
    @Override
    public void playVoice(@NonNull ChatBean chatBean, AudioCompleteListener isTask) {
        // When not in front, the listener is told at once that the audio finished, with its URL,
        // so a caller waiting on playback is not left pending.
        if (resumed) {
            adapter.playVoiceWithListener(chatBean, isTask);
        } else {
            if (isTask != null) {
                isTask.onAutoComplete(chatBean.mChatData.audioUrl);
            }
        }
    }

    @Override
    public VoicePlayer getVoicePlayer() {
        // Null until initData creates the adapter.
        if (adapter != null) {
            return adapter.getVoicePlayer();
        }
        return null;
    }

    /**
     * 更新数据
     *
     * @param chatBean 数据
     */
    @Override
    public void updateMessage(ChatBean chatBean) {
        // Each shorter overload forwards with an empty part name, and only the three-argument form
        // reaches the four-argument one with moveToEnd false; this one also scrolls.
        updateMessage(chatBean, "", true);
    }

    /**
     * 更新数据
     *
     * @param chatBean     数据
     * @param ifScrollToBottom 是否滚动到底部
     */
    @Override
    public void updateMessage(ChatBean chatBean, boolean ifScrollToBottom) {
        updateMessage(chatBean, "", ifScrollToBottom);
    }

    /**
     * 更新数据
     *  @param partName 查看部分
     */
    @Override
    public void updateMessage(ChatBean chatBean, String partName, boolean ifScrollToBottom) {
        updateMessage(chatBean, partName, ifScrollToBottom, false);
    }

    /**
     * 更新数据
     *
     * @param chatBean       数据
     * @param partName       查看部分
     * @param ifScrollToTop  是否滚动到对应位置
     * @param moveToEnd      是否移动到列表末尾
     */
    @Override
    public void updateMessage(ChatBean chatBean, String partName, boolean ifScrollToTop, boolean moveToEnd) {
        // An existing bean is redrawn in place; a bean not found in messages is appended.
        int index = messages.indexOf(chatBean);
        if (index >= 0) {
            // moveToEnd removes and re-adds the bean, then refreshes from its old index to the
            // end, since every row after it moved up one place.
            if (moveToEnd) {
                if (messages.remove(chatBean)) {
                    messages.add(chatBean);
                }
                //UI更新
                adapter.notifyItemRangeChanged(index, messages.size() - index);
            } else {
                adapter.notifyItemChanged(index);
            }
            //滚动到对应的位置
            if (ifScrollToTop) {
                // A part name scrolls to that functional block inside the row; no name scrolls to
                // the bottom.
                if (!TextUtils.isEmpty(partName)) {
                    scheduleScrollToTip(partName, index);
                } else {
                    scheduleScrollToBottom(true);
                }
            }
        } else {
            // Appending also refreshes the previous last row when it had isGoon set (which is
            // cleared), was an error refresh row or was a picture. Example: last row a picture,
            // list grows to 5, so row 4 is inserted and rows 3 to 4 are refreshed.
            int changeItemCount = 1;
            if (messages.isEmpty()) {
                changeItemCount = 1;
            } else {
                ChatBean lastItem = messages.get(messages.size() - 1);
                if (lastItem.isGoon) {
                    changeItemCount = 2;
                    lastItem.isGoon = false;
                } else {
                    if (lastItem.contentStatus == ChatBean.CONTENT_STATUS_ERROR_REFRESH || lastItem.type == ChatBean.TYPE_PIC) {
                        changeItemCount = 2;
                    } else {
                        changeItemCount = 1;
                    }
                }
            }
            messages.add(chatBean);
            adapter.notifyItemInserted(messages.size() - 1);
            adapter.notifyItemRangeChanged(messages.size() - changeItemCount, changeItemCount);
            if (ifScrollToTop) {
                // Smooth only when the new last row is fewer than 10 places past the last fully
                // visible row: size 20 with 12 visible gives 8, smooth; with 5 visible gives 15, a
                // jump. With no fully visible row the position is -1, so this is a jump.
                int position = layoutManager.findLastCompletelyVisibleItemPosition();
                scheduleScrollToBottom(messages.size() - position < 10);
            }
        }
        // For match animation beans, new or existing, the adapter is told after one second that
        // the item was shown.
        if (chatBean.type == ChatBean.TYPE_MATCH_ANIM) {
            mainHandler.postDelayed(() -> onMessageAnimationDone(chatBean), 1000L);
        }
    }

    /**
     * 消息的动画播放完毕
     */
    private void onMessageAnimationDone(ChatBean currentBean) {
        adapter.onItemShown(currentBean);
    }

    @Override
    public void updateBtnDescCount(CharSequence btnDescCount) {
        // Stores the text so later state changes, which call refreshBtnDescCount, keep showing it.
        this.btnDescCount = btnDescCount;
        refreshBtnDescCount();
    }

    /**
     * 刷新追问次数信息
     */
    public final void refreshBtnDescCount() {
        // Null or empty hides the tip; any other text is shown as the count.
        if (TextUtils.isEmpty(btnDescCount)) {
            examButtonTips.setVisibility(View.GONE);
            return;
        }
        examButtonTips.setVisibility(View.VISIBLE);
        examTipsCountText.setText(btnDescCount);
    }

    @Override
    public void updateEnergyView(String energyStatus) {
        // Nothing changes while replies are disabled or the status is empty.
        if (!presenter.getReplyEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(energyStatus)) {
            return;
        }
        // Mid round the status is only stored, so the bottom area is not redrawn during a reply;
        // enableViewOnChatOver replays it.
        if (chatStarted) {
            this.energyState = energyStatus;
            return;
        }
        // Computed before energyState is overwritten. True only on page types 400 and 3000, when
        // the old state was lack, the new one is not, and there is no chat id; e.g. lack then low
        // on page 400 with id 0 opens the topic panel in the default mode.
        boolean energyLow = (presenter.getPageType() == 400 || presenter.getPageType() == 3000) && "lack".equals(this.energyState)
                && !"lack".equals(energyStatus) && presenter.getChatId() <= 0;
        this.energyState = energyStatus;
        // For low, the hint goes on the visible control: the banner above the record button, or
        // the small image on the button bar.
        if ("low".equals(energyStatus)) {
            refreshLowEnergyLayout(energyLow);
            if (recordParent.getVisibility() == View.VISIBLE) {
                energyLowParent.setVisibility(View.VISIBLE);
            } else if (listButton.getVisibility() == View.VISIBLE) {
                energyLowImage.setVisibility(View.VISIBLE);
            }
        } else if ("lack".equals(energyStatus) && presenter.isEnergyLimited()) {
            // lack shows the no energy layout only when the presenter limits energy; otherwise it
            // is drawn like any other state.
            showNoEnergyLayout();
        } else {
            refreshLowEnergyLayout(energyLow);
        }
    }

    @Override
    public void showScoreGuideView() {
        scoreIcon.setVisibility(View.VISIBLE);
        scoreIcon.setAlpha(1f);
    }

    @Override
    public void showScorePopup(@NonNull ArrayList<PracticeStatusResponseBean> practiceList) {
    }

    @Override
    public void setTitle(@Nullable ChatCommonBean.BasicInfoDTO basicInfo) {
        if (basicInfo != null) {
            titleChinese.setText(basicInfo.title);
            titleEnglish.setText(basicInfo.secTitle);
        }
    }

    @Override
    public void updateMatchTitle(boolean shouldShow, boolean userStatusChange) {
        // Fades the bar in only when it was hidden, so repeated calls don't restart the fade; both
        // avatars are loaded with the same default drawable.
        if (shouldShow) {
            if (topMatchParent.getVisibility() != View.VISIBLE) {
                ViewAnimHelper.fade(topMatchParent, 200, 0, 0f, 1f);
                topMatchParent.setVisibility(View.VISIBLE);
            }
            ImageView aiAvatar = topMatchParent.findViewById(R.id.ai_exam_title_match_left_img);
            ImageView userAvatar = topMatchParent.findViewById(R.id.ai_exam_title_match_right_img);
            ImageView centerImage = topMatchParent.findViewById(R.id.ai_exam_title_match_center_img);
            ChatCommonBean chatCommonBean = presenter.getChatCommonBean();
            if (chatCommonBean != null) {
                ChatCommonBean.BasicInfoDTO basicInfoDTO = chatCommonBean.basicInfo;
                if (basicInfoDTO != null) {
                    AvatarLoader.load(this, basicInfoDTO.aiAvatarLink, aiAvatar, R.drawable.ai_study_chat_robot_default_icon);
                    AvatarLoader.load(this, basicInfoDTO.userAvatarLink, userAvatar, R.drawable.ai_study_chat_robot_default_icon);
                }
            }
            // The guide bubble shows for three seconds on the first status change, then not again
            // until matchTipShown is cleared.
            if (userStatusChange && !matchTipShown) {
                matchTipShown = true;
                matchGuideTips.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(this::hideGuideTips, 3000);
            }
            // userStatusChange picks the light background and icon; otherwise the plain ones are
            // set again.
            topMatchParent.setBackgroundResource(userStatusChange ? R.drawable.ai_study_exam_match_title_light_bg : R.drawable.ai_study_exam_match_title_bg);
            centerImage.setImageResource(userStatusChange ? R.drawable.ai_exam_title_contact_light : R.drawable.ai_exam_title_contact);
            topMatchParent.setOnClickListener(this::onMatchTitleClick);
        } else {
            topMatchParent.setVisibility(View.GONE);
        }
    }

    private void hideGuideTips() {
        matchGuideTips.setVisibility(View.GONE);
    }

    /**
     * 与人匹配标题的点击事件
     */
    private void onMatchTitleClick(View view) {
        onEndDiscussionRequest();
    }

    @Override
    public void setTracePicData(ChatBean currentPracticeKpBean) {
        // null hides the top copy; a bean only loads the picture and leaves showing it to
        // updateTopTitleVisibility.
        this.tracePicBean = currentPracticeKpBean;
        if (currentPracticeKpBean == null) {
            topPicParent.setVisibility(View.GONE);
        } else {
            loadTopPic();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void addFrontMessage(List<ChatBean> chats) {
        // Prepends older history; every row is then marked changed because all earlier positions
        // shifted, and the scroll to top is posted so it runs after layout.
        messages.addAll(0, chats);
        adapter.notifyItemRangeInserted(0, chats.size());
        adapter.notifyItemRangeChanged(0, messages.size());
        mainHandler.post(this::smoothScrollToTop);
    }

    private void smoothScrollToTop() {
        chatRecyclerView.smoothScrollToPosition(0);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void addMessage(List<ChatBean> chats) {
        // Appends a batch with a full refresh and scrolls to the last row twice: now, and again
        // through a post to mainHandler once the new rows are laid out.
        messages.addAll(chats);
        adapter.notifyDataSetChanged();
        chatRecyclerView.scrollToPosition(messages.size() - 1);
        mainHandler.post(this::scrollToLast);
    }

    private void scrollToLast() {
        chatRecyclerView.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void resetBtnFun(int mode) {
        // The mode takes effect through updateEnergyView; while a round runs, or before any energy
        // status arrives, the redraw is skipped and the mode waits for the next one.
        this.buttonMode = mode;
        updateEnergyView(energyState);
    }

    @Override
    public void disableViewOnChatStart() {
        disableViewOnChatStart(false);
    }

    @Override
    public void disableViewOnChatStart(boolean showRecordAnim) {
        // With showRecordAnim false the record area shows the loading view; with it true the icon
        // stays, disabled. userScrolled is cleared so the new round follows replies again.
        ViewVisibility.hide(listButton, listButtonReturn, energyLowImage);
        setNextButtonState(false, !showRecordAnim);
        userScrolled = false;
        chatStarted = true;
    }

    @Override
    public void enableViewOnChatOver() {
        // Clearing chatStarted first lets updateEnergyView redraw the bottom area from the stored
        // status.
        chatStarted = false;
        userScrolled = false;
        updateEnergyView(energyState);
    }

    @Override
    public void setViewOnChatRequestOver() {
        // Leaves the record button disabled without the loading view; enabling waits for the next
        // energy redraw.
        setNextButtonState(false, false);
    }

    @Override
    public void showErrorView() {
        // Picks the network or the data error page from current connectivity; both retry through
        // onRetryLoad.
        ViewVisibility.show(emptyView);
        View.OnClickListener listener = this::onRetryLoad;
        if (!NetworkUtils5.isNetworkAvailable(this)) {
            emptyView.showNetError(listener);
        } else {
            emptyView.showDataError(listener);
        }
    }

    @Override
    public void showListView() {
        ViewVisibility.show(chatListParent);
        ViewVisibility.hide(emptyView);
    }

    @Override
    public void removeMessage(ChatBean chatBean) {
        if (chatBean == null) {
            return;
        }
        // Rows after the removed index are refreshed because their positions shifted.
        int index = messages.indexOf(chatBean);
        if (index >= 0) {
            messages.remove(chatBean);
            adapter.notifyItemRemoved(index);
            adapter.notifyItemRangeChanged(index, messages.size() - index);
        }
    }

    /**
     * 滚动到指定位置
     */
    public void scheduleScrollToTip(String partName, int index) {
        // Cancels a pending tip scroll so only the latest request runs, posted so it runs after
        // the row is laid out.
        if (scrollToTipTask != null) {
            mainHandler.removeCallbacks(scrollToTipTask);
        }
        scrollToTipTask = () -> scrollToTipView(index, partName);
        mainHandler.post(scrollToTipTask);
    }

    /**
     * Created in initData; both are reused for every smooth scroll.
     */
    public AiScroller upScroller;
    public AiScroller downScroller;
    public Runnable scrollToTipTask;
    public Runnable scrollToBottomTask;

    public static StudyPracticeFunctionView findPracticeFunctionView(View view, String type) {
        // Depth-first search in child order for a StudyPracticeFunctionView whose mType equals
        // type; a function view that doesn't match is still searched into when it is a ViewGroup.
        // Returns null for a non-group root or no match.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof StudyPracticeFunctionView) {
                    StudyPracticeFunctionView childView = ((StudyPracticeFunctionView) child);
                    if (childView.mType.equals(type)) {
                        return childView;
                    }
                }
                if (child instanceof ViewGroup) {
                    StudyPracticeFunctionView functionView = findPracticeFunctionView(child, type);
                    if (functionView != null) {
                        return functionView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 滚动到指定功能区的位置
     */
    private void scrollToTipView(int position, String type) {
        // Works only when the row is laid out and the block is visible; blocks that are already
        // well inside the list are not scrolled.
        RecyclerView.ViewHolder viewHolder = chatRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            StudyPracticeFunctionView functionView = findPracticeFunctionView(viewHolder.itemView, type);
            if (functionView != null && functionView.getVisibility() == View.VISIBLE) {
                // For the last row the block's top within its parent is passed as the offset.
                if (position == messages.size() - 1) {
                    int functionTop = functionView.getTop();
                    upScroller.setOffset(functionTop);
                    upScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(upScroller);
                } else if (viewHolder.itemView.getTop() + functionView.getTop() > chatRecyclerView.getHeight() - DensityUtils.dp2px(context, 30f)) {
                    // Below this point means the block starts within 30 dp of the list bottom or
                    // lower; a block taller than the list also uses its top as the offset.
                    if (functionView.getHeight() > chatRecyclerView.getHeight()) {
                        int functionTop = functionView.getTop();
                        upScroller.setOffset(functionTop);
                        upScroller.setTargetPosition(position);
                        layoutManager.startSmoothScroll(upScroller);
                    } else {
                        // A shorter block gets the negative gap between list height and block
                        // bottom: a 1000 px list with the bottom at 700 gives -300.
                        int offsetY = (chatRecyclerView.getHeight() - functionView.getBottom()) * -1;
                        upScroller.setOffset(offsetY);
                        upScroller.setTargetPosition(position);
                        layoutManager.startSmoothScroll(upScroller);
                    }
                }
            }
        }
    }

    /**
     * 计划滚动到最后
     */
    public void scheduleScrollToBottom(boolean ifSmoothScroll) {
        // Skipped entirely after a manual drag in this round; otherwise any pending scroll is
        // replaced, so a burst of updates ends in one scroll.
        if (!userScrolled) {
            if (scrollToBottomTask != null) {
                mainHandler.removeCallbacks(scrollToBottomTask);
            }
            scrollToBottomTask = () -> scrollToBottom(ifSmoothScroll);
            mainHandler.post(scrollToBottomTask);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the picture viewer, then lets the subclass consume it, and only then
        // leaves.
        if (closeOpenedOverlay()) {
            return;
        }
        if (consumeBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback on leaving the foreground and clears resumed, so later playVoice calls
        // are skipped.
        if (adapter != null) {
            adapter.stopPlaying();
        }
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter.onChatStarted runs on every resume, not only the first.
        presenter.onChatStarted();
        resumed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sound player is released two seconds later through mainHandler, which gives the key
        // sound played by onBackClick time to finish.
        adapter.release();
        recordView.cancel();
        recordView.clearRecordFile();
        mainHandler.postDelayed(this::releaseSoundPlayer, 2000);
    }

    public void setNextButtonState(boolean nextEnable, boolean processing) {
        // recordParent is always made visible. Processing shows the loading view at full alpha and
        // disables taps; otherwise the icon shows at alpha 1 or 0.6 to match nextEnable.
        recordParent.setVisibility(View.VISIBLE);
        if (processing) {
            recordParent.setAlpha(1);
            loadingView.setVisibility(View.VISIBLE);
            recordIcon.setVisibility(View.GONE);
            recordParent.setEnabled(false);
        } else {
            loadingView.setVisibility(View.GONE);
            recordIcon.setVisibility(View.VISIBLE);
            recordParent.setAlpha(nextEnable ? 1f : 0.6f);
            recordParent.setEnabled(nextEnable);
        }
        // The low energy banner follows energyState on every call, so enabling or disabling the
        // button never leaves it stale.
        if ("low".equals(energyState)) {
            energyLowParent.setVisibility(View.VISIBLE);
        } else {
            energyLowParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        loadingHelper.show(this);
    }

    @Override
    public void dismissLoading() {
        loadingHelper.dismiss();
    }

    private void releaseSoundPlayer() {
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }

    private void onRetryLoad(View view) {
        // Marks the presenter initialized and runs onChatStarted again, the same entry point used
        // on resume.
        presenter.setInitialized(true);
        ViewVisibility.hide(emptyView);
        presenter.onChatStarted();
    }

    /**
     * 下一问按钮点击
     */
    private void onChatErrorClick(View view) {
        // On page type 3000 the click is tracked before the topic panel opens.
        if (presenter.getPageType() == 3000) {
            ChatEventTracker.trackNextClick();
        }
        presenter.showTopicPanel(false, getString(R.string.ai_exam_chat_error_tips));
    }

    /**
     * 重试回复
     */
    private void onRetryClick(View view) {
        // Clearing matchTipShown lets the guide bubble show again in the new round; tracking
        // depends on the page type.
        matchTipShown = false;
        if (presenter.getPageType() == 3000) {
            ChatEventTracker.trackAgainClick();
        } else if (presenter.getPageType() == 200 || presenter.getPageType() == 400) {
            ChatTracker.trackAgainClick();
        }
        presenter.showTopicPanel(false, getString(R.string.ai_exam_chat_error_tips));
    }

    /**
     * 返回按钮点击
     */
    private void onBackClick(View view) {
        // Plays the key sound and then runs the normal back order.
        soundPlayer.play(R.raw.ai_study_base_keydown);
        onBackPressed();
    }

    /**
     * 直接退出界面，返回上一页
     */
    private void onFinishClick(View view) {
        // Tracks by page type, then closes the page without the back checks.
        if (presenter.getPageType() == 3000) {
            ChatEventTracker.trackReturnClick();
        } else if (presenter.getPageType() == 200 || presenter.getPageType() == 400) {
            ChatTracker.trackReturnClick();
        }
        finish();
    }

    /**
     * 全屏图片点击
     */
    private void onFullImageClick(View view) {
        closeOpenedOverlay();
    }

    /**
     * 结束讨论流程
     */
    public void onEndDiscussionRequest() {
        // Ignored while the full screen record view is up. With the manual end flag, an idle
        // screen shows a confirm dialog that cannot be cancelled, and a running round shows a wait
        // toast; without the flag nothing happens.
        if (recordView.getVisibility() == View.VISIBLE) return;
        if (!chatStarted && presenter.getManualEndDialogueFlag()) {
            StudyCommonDialogData dialogData = new StudyCommonDialogData();
            dialogData.desc = "确定立即结束当前讨论吗？";
            dialogData.dialogType = StudyCommonDialogData.DialogType.SHOW_IMG;
            dialogData.leftBtnText = "讨论完啦";
            dialogData.rightBtnText = "继续讨论";
            dialogData.cancelable = false;
            dialogData.rightClickListener = this::onCancelEndDiscussion;
            dialogData.leftClickListener = this::onConfirmEnd;
            StudyDialogHelper.showCommonDialog(context, dialogData);
        } else {
            if (presenter.getManualEndDialogueFlag()) {
                ToastUtils.show(context, "同伴回复中，请稍后再试");
            }
        }
    }

    /**
     * 取消结束讨论
     */
    private void onCancelEndDiscussion(View view) {
        if (presenter.getPageType() == 400 || presenter.getPageType() == 200) {
            ChatTracker.trackDiscussContinueClick();
        }
    }

    /**
     * 确认结束讨论
     */
    private void onConfirmEnd(View view) {
        // Tracking runs only on page types 400 and 200.
        if (presenter.getPageType() == 400 || presenter.getPageType() == 200) {
            ChatTracker.trackDiscussFinishClick();
        }
        //清除追问标记
        ChatBean chatBean = messages.get(messages.size() - 1);
        // Clears isGoon on the last message and redraws that row without scrolling, before
        // presenter.onViewReady takes over.
        if (chatBean.isGoon) {
            chatBean.isGoon = false;
            updateMessage(chatBean, false);
        }
        // The guide bubble is hidden in case its three-second timeout has not yet run.
        matchGuideTips.setVisibility(View.GONE);
        presenter.onViewReady();
    }
}
