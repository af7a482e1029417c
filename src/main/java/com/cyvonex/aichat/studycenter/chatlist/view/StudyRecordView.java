/*
 * Overlay view that records the user's spoken answer, streams recognized text into a scrolling
 * box, and reports the finished recording through the listener in the PracticeRecordConfig.
 * showRecord checks the microphone permission. startRecord then resets state, fills the tip area
 * and starts speech recognition after a short delay. Recognition's onStart runs the Lottie
 * animations and a one-second countdown. The recognized text, the audio path and the send click
 * each set a flag, and the result is delivered only after all three are set. cancel is the shared
 * teardown after a close, an error or a completed send.
 */
package com.cyvonex.aichat.studycenter.chatlist.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.utils.AudioRecognizeHelper;
import com.cyvonex.aichat.studycenter.chatlist.practice.dialog.StudyPracticeRecordListener;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.view.MaxScrollView;

import java.util.Locale;

import unnamed.AppContextHolder;
import unnamed.ChatEventTracker;
import unnamed.ClickFilter;
import unnamed.FileUtils;
import unnamed.LogUtils;
import unnamed.PermissionRequest2;
import unnamed.PermissionUtils;
import unnamed.PracticeRecordConfig;
import unnamed.ToastUtils;

/**
 * 语音录制view
 */
@Instrumented
public class StudyRecordView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "AiRecordView";

    /**
     * Kept from the constructor. showRecord casts it to Activity for the permission request, so
     * the view must be built with an Activity context whenever the permission may be missing.
     */
    private final Context mContext;

    private LinearLayoutCompat linearTop;
    private LinearLayoutCompat linearKeyword;
    private LinearLayoutCompat linearSuggest;
    private TextView tvSentence;
    private TextView tvWord;
    private TextView tvSuggest;
    private TextView tvContent;
    private MaxScrollView scrollContent;
    private ImageView imgSend;
    private LottieAnimationView lottieLeft;
    private LottieAnimationView lottieRight;
    private TextView tvTimer;

    /**
     * Set by showRecord and read by nearly every method, so showRecord must run before initData,
     * the timers or a click handler; until then it is null.
     */
    private PracticeRecordConfig recordBean;

    /**
     * mCountDownTimer counts recording seconds and mLoadingTimer animates the waiting dots. Both
     * are nulled when cancelled, so cancelling again does nothing.
     */
    private CountDownTimer mCountDownTimer;
    private CountDownTimer mLoadingTimer;
    /** 录音时间，s */
    private int time = -1;
    /**
     * True until the user drags the text; while true, each text update scrolls the box to the
     * bottom. clearData sets it back to true.
     */
    private boolean isScroll = true;

    /**
     * These three flags gate sendResult. Recognized text, the saved audio path and the user's send
     * click may arrive in any order, and the result goes out only after all three have arrived.
     */
    private boolean isResultText = false;
    private boolean isResultPath = false;
    private boolean isResultSend = false;
    private String resultUrlPath;
    private String resultText;

    public StudyRecordView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public StudyRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public StudyRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.ai_study_center_view_ai_record, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.ai_study_center_view_ai_record, this);
        }
        linearTop = findViewById(R.id.center_study_linear_top);
        linearKeyword = findViewById(R.id.center_study_linear_keyword);
        linearSuggest = findViewById(R.id.center_study_linear_suggest);
        tvSentence = findViewById(R.id.center_study_tv_keyword_sentence);
        tvWord = findViewById(R.id.center_study_tv_keyword_word);
        tvSuggest = findViewById(R.id.center_study_tv_suggest);
        tvContent = findViewById(R.id.center_study_tv_content);
        scrollContent = findViewById(R.id.center_study_scroll_content);
        imgSend = findViewById(R.id.center_study_img_send);
        ImageView imgClose = findViewById(R.id.center_study_img_close);
        lottieLeft = findViewById(R.id.center_study_lottie_left);
        lottieRight = findViewById(R.id.center_study_lottie_right);
        tvTimer = findViewById(R.id.center_study_tv_timer);
        imgSend.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        // Returning false leaves the event to the normal scroll handling; the listener only notes
        // that a drag happened.
        tvContent.setOnTouchListener((v, event) -> {
            // 手动上下滑动tv，停止自动滚动
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                isScroll = false;
            }
            return false;
        });
        initLottie();
    }

    /**
     * Loads both animations once at inflate time and makes them loop; playLottie and cancelLottie
     * only start and stop them.
     */
    private void initLottie() {
        lottieLeft.setRenderMode(RenderMode.AUTOMATIC);
        lottieLeft.setAnimation("center_study_left.json");
        lottieLeft.setRepeatCount(ValueAnimator.INFINITE);

        lottieRight.setRenderMode(RenderMode.AUTOMATIC);
        lottieRight.setAnimation("center_study_right.json");
        lottieRight.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Resets per-session state so a reused view starts fresh: auto-scroll on, no results, and time
     * back to -1 so the first timer tick brings it to 0.
     */
    private void clearData() {
        isScroll = true;
        isResultText = false;
        isResultPath = false;
        isResultSend = false;
        resultUrlPath = "";
        resultText = "";
        time = -1;
        tvContent.setText("");
    }

    private void initData() {
        // With all three tips empty the whole top block hides. With both keyword tips empty only
        // the keyword row hides. Each remaining text view hides on its own when its text is empty.
        if (TextUtils.isEmpty(recordBean.keySentenceTip) && TextUtils.isEmpty(recordBean.keywordTip) && TextUtils.isEmpty(recordBean.suggestion)) {
            // 布局上部全部隐藏 否则显示
            linearTop.setVisibility(GONE);
        } else {
            linearTop.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(recordBean.keySentenceTip) && TextUtils.isEmpty(recordBean.keywordTip)) {
                // 关键词布局 都没有内容,隐藏外层
                linearKeyword.setVisibility(GONE);
            } else {
                linearKeyword.setVisibility(VISIBLE);
                if (TextUtils.isEmpty(recordBean.keySentenceTip)) {
                    tvSentence.setVisibility(GONE);
                } else {
                    tvSentence.setVisibility(VISIBLE);
                    tvSentence.setText(recordBean.keySentenceTip);
                }
                if (TextUtils.isEmpty(recordBean.keywordTip)) {
                    tvWord.setVisibility(GONE);
                } else {
                    tvWord.setVisibility(VISIBLE);
                    tvWord.setText(recordBean.keywordTip);
                }
            }
            if (TextUtils.isEmpty(recordBean.suggestion)) {
                linearSuggest.setVisibility(GONE);
            } else {
                linearSuggest.setVisibility(VISIBLE);
                tvSuggest.setText(recordBean.suggestion);
            }
        }
        // 文本内容，没输出时设为空字符串
        tvContent.setText("");

        // 如阈值小于等于2，则在点击录音就可以完成
        imgSend.setEnabled(recordBean.minDuration <= 2);

        // Draws the first timer label while time is still -1, which setTimeView treats as 0.
        setTimeView();

        // 开始动画
        countDownTimerLoading();
    }

    /**
     * For a chat type containing pic_desc, shows elapsed mm:ss plus the limit, e.g. time 75 and
     * max 120 give "01:15 最长120s" with "01:15" coloured. Otherwise shows the time left, e.g. max
     * 60 and time 15 give "剩余 45s", coloured from index 2 to the end. Negative time counts as 0.
     */
    private void setTimeView() {
        SpannableStringBuilder span;
        if (recordBean.chatType != null && recordBean.chatType.contains("pic_desc")) {
            String time = getFormatStr(Math.max(this.time, 0));
            span = new SpannableStringBuilder(time + " " + "最长" + recordBean.maxDuration + "s");
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF5B19")), 0, time.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String time = String.format(Locale.getDefault(), "剩余 %ds", recordBean.maxDuration - Math.max(this.time, 0));
            span = new SpannableStringBuilder(time);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF5B19")), 2, time.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTimer.setText(span);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拦截，防止穿透点击
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, StudyRecordView.class);
        if (v.getId() == R.id.center_study_img_close) {
            // 录音关闭按钮
            ChatEventTracker.trackRecordClose();
            AudioRecognizeHelper.getInstance().stopRecognitionAsync();
            cancel();
            if (recordBean.recordListener != null) {
                // Code 0 marks a user close. showRecord reports 1 for a denied permission, and the
                // recognition error path reports 2.
                recordBean.recordListener.onError(0);
            }
        } else if (v.getId() == R.id.center_study_img_send) {
            // 录音发送按钮
            if (ClickFilter.isFastClick()) {
                // Fast repeat clicks are dropped, but still close out the tracking calls, as every
                // early return here does.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            // time counts whole seconds since the first tick. This rejects sends under two seconds
            // even when minDuration is 2 or less and the button is already enabled.
            if (time < 2) {
                ToastUtils.showShortToast(mContext, "录音过短");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            AudioRecognizeHelper.getInstance().stopRecognitionAsync();
            // Marks the send as requested. If text and path have already arrived, sendResult
            // delivers at once; otherwise the later recognition callback completes it. Disabling
            // the button blocks a second send in the meantime.
            isResultSend = true;
            sendResult();
            imgSend.setEnabled(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void cancelLottie(LottieAnimationView lottieView) {
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
    }

    private void playLottie(LottieAnimationView lottieView) {
        if (lottieView != null) {
            lottieView.playAnimation();
        }
    }

    private void cancelCountTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void cancelLoading() {
        if (mLoadingTimer != null) {
            mLoadingTimer.cancel();
            mLoadingTimer = null;
        }
    }

    public void clearRecordFile() {
        // Skipped when the helper reports no current cache directory; otherwise that whole
        // directory is deleted.
        if (!TextUtils.isEmpty(AudioRecognizeHelper.getInstance().getCurrentCacheDirectory())) {
            FileUtils.deleteFile(AudioRecognizeHelper.getInstance().getCurrentCacheDirectory());
        }
    }

    /**
     * Releases the recognizer, stops both timers and animations, and hides the view. It leaves the
     * flags and text as they are; clearData resets them on the next startRecord.
     */
    public void cancel() {
        audioCancel();
        cancelCountTime();
        cancelLoading();
        cancelLottie(lottieLeft);
        cancelLottie(lottieRight);
        setVisibility(GONE);
    }

    public void audioCancel() {
        AudioRecognizeHelper.getInstance().release();
    }

    private void startAudio() {
        AudioRecognizeHelper.getInstance().startRecognition(new AudioRecognizeHelper.AudioRecognizeListener() {
            @Override
            public void onError() {
                ToastUtils.showToast(mContext, "Oops! 出了点小问题");
                cancel();
                setVisibility(GONE);
                if (recordBean.recordListener != null) {
                    recordBean.recordListener.onError(2);
                }
            }

            @Override
            public void onGetResultText(String text) {
                // Shows "..." when the final text is empty but stores the raw text, so an empty
                // result still counts as arrived.
                tvContent.setText(TextUtils.isEmpty(text) ? "..." : text);
                if (isScroll) {
                    scrollContent.fullScroll(ScrollView.FOCUS_DOWN);
                }
                resultText = text;
                isResultText = true;
                sendResult();
            }

            @Override
            public void onGetResultPath(String path) {
                resultUrlPath = path;
                isResultPath = true;
                sendResult();
            }

            @Override
            public void onGetMessage(String content) {
                // 音频流返回的内容text
                cancelLoading();
                // The loading timer was stopped just above, so its dots no longer overwrite
                // streamed text. The last two characters of each streamed chunk are dropped before
                // display; a chunk shorter than two characters makes substring throw.
                content = content.substring(0, content.length() - 2);
                tvContent.setText(content);
                if (isScroll) {
                    scrollContent.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }

            @Override
            public void onStart() {
                // 启动动画
                playLottie(lottieLeft);
                playLottie(lottieRight);
                // 开始倒计时
                countDownTimer();
            }
        });
    }

    /**
     * Whichever of the three events comes last triggers delivery of the elapsed seconds, the text
     * and the audio path, and cancel then tears down. The flags are cleared only in clearData.
     */
    private void sendResult() {
        // 识别文本、音频路径和发送点击都就绪后才回调结果
        if (isResultPath && isResultText && isResultSend) {
            if (recordBean.recordListener != null) {
                recordBean.recordListener.onGetResult(time, resultText, resultUrlPath);
            }
            cancel();
        }
    }

    /**
     * Ticks once per second (10 * 100 = 1000 ms) for maxDuration seconds, e.g. 60 s in total for
     * maxDuration 60. Each tick advances time and redraws the label. When minDuration is above 2,
     * the send button unlocks once time reaches it, e.g. at 5 for minDuration 5.
     */
    public void countDownTimer() {
        LogUtils.logDebug(TAG, "start time:" + time);
        // 时间单位：毫秒
        long milliseconds = 10 * 100;
        //通过CountDownTimer设置时间
        mCountDownTimer = new CountDownTimer((recordBean.maxDuration) * milliseconds, milliseconds) {
            @Override
            public void onTick(long millisUntilFinished) {
                time++;
                setTimeView();
                if (recordBean.minDuration > 2) {
                    imgSend.setEnabled(time >= recordBean.minDuration);
                }
            }

            @Override
            public void onFinish() {
                // When the limit runs out, recognition is stopped and sending is allowed
                // regardless of minDuration. time is pinned to maxDuration, so the label shows the
                // full length or 0 remaining.
                cancelLottie(lottieLeft);
                cancelLottie(lottieRight);
                //倒计时结束后，停止录音识别
                AudioRecognizeHelper.getInstance().stopRecognitionAsync();
                imgSend.setEnabled(true);
                time = recordBean.maxDuration;
                setTimeView();
            }
        }.start();
    }

    /**
     * Stores the config, then starts recording at once if the microphone permission is held.
     * Otherwise it requests the permission and starts on grant, or reports error code 1 on denial.
     */
    public void showRecord(PracticeRecordConfig recordBean) {
        this.recordBean = recordBean;
        if (!PermissionUtils.hasPermission(mContext, "android.permission.RECORD_AUDIO")) {
            // 无麦克风权限，申请弹窗
            PermissionRequest2.with((Activity) mContext)
                    .permission("android.permission.RECORD_AUDIO")
                    .onGranted(permissions -> {
                        startRecord();
                    })
                    .onDenied(permissions -> {
                        if (this.recordBean.recordListener != null) {
                            this.recordBean.recordListener.onError(1);
                        }
                    }).request();
        } else {
            startRecord();
        }
    }

    /**
     * Notifies the listener, shows the view, and resets, then fills, the UI. It then sets the
     * shared recognizer to English and starts it 200 ms later through a post on the send button.
     * clearData must come before initData, because initData starts the loading dots on the cleared
     * text.
     */
    private void startRecord() {
        if (recordBean.recordListener != null) {
            recordBean.recordListener.onStartRecord();
        }
        setVisibility(VISIBLE);
        // 恢复初始化数据，隐藏提示文字，首字添加省略号 ...
        clearData();
        initData();
        AudioRecognizeHelper.getInstance().setEngineType("en");
        AudioRecognizeHelper.getInstance().init(AppContextHolder.getApplication());
        // 延迟启动语音识别
        imgSend.postDelayed(() -> startAudio(), 200L);
    }

    /**
     * Splits seconds into zero-padded minutes and seconds, e.g. 125 gives "02:05". Minutes are not
     * capped at 59, so 6000 gives "100:00".
     */
    public String getFormatStr(int second) {
        int minutes = second / 60;
        int seconds = second % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * 加载中，动态添加省略号动画
     */
    public void countDownTimerLoading() {
        // Runs for maxDuration seconds in 500 ms steps, cycling an empty box through ".", "..",
        // "..." and back to ".". Once any other text is shown, the ticks leave it alone. onFinish
        // sets "..." whatever is shown.
        mLoadingTimer = new CountDownTimer(1000L * recordBean.maxDuration, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (TextUtils.isEmpty(tvContent.getText().toString())) {
                    tvContent.setText(".");
                } else if (TextUtils.equals(".", tvContent.getText().toString())) {
                    tvContent.setText("..");
                } else if (TextUtils.equals("..", tvContent.getText().toString())) {
                    tvContent.setText("...");
                } else if (TextUtils.equals("...", tvContent.getText().toString())) {
                    tvContent.setText(".");
                }
            }

            @Override
            public void onFinish() {
                tvContent.setText("...");
            }
        }.start();
    }
}
