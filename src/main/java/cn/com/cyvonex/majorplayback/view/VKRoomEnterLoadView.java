/*
 * Progress overlay shown while the playback room is being entered. reset() makes it visible,
 * restarts a Lottie progress animation and schedules a slow-network tip after five seconds. The
 * presenter then reports stages through setState; each stage carries a progress ceiling where the
 * animation pauses until the next stage resumes it. When the animation plays to its end, the view
 * shows success and hides itself half a second later. Failures show an error icon and message,
 * with or without a retry button, and retry hands this view back to the presenter before entering
 * again.
 */
package cn.com.cyvonex.majorplayback.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.majorplayback.R;
import cn.com.cyvonex.majorplayback.app.PlaybackState;
import cn.com.cyvonex.majorplayback.presenter.PlaybackPresenter2;

import com.airbnb.lottie.LottieAnimationView;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 加载进度
 */
@Instrumented
public class VKRoomEnterLoadView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    /**
     * Set by setPresenter. The exit and retry buttons and the tip's exit link all call it, so it
     * must be set before any of them are tapped.
     */
    private PlaybackPresenter2 presenter;

    private ImageView iconView;
    private TextView stateText;
    private TextView progressText;
    private LottieAnimationView progressAnimation;
    private LinearLayout failLayout;
    private Button exitButton, resetButton;

    /**
     * Handles kept so that pending delayed posts can be cancelled when rescheduled, on success or
     * failure, and on detach.
     */
    private Runnable tipRunnable, hideRunnable;

    /**
     * Current entering stage. Its progress value caps how far the animation may run.
     */
    private PlaybackState state = PlaybackState.IDLE;

    public VKRoomEnterLoadView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VKRoomEnterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VKRoomEnterLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, VKRoomEnterLoadView.class);
        if (v.getId() == R.id.btn_exit) {
            presenter.exit();
        } else if (v.getId() == R.id.btn_reset) {
            // Re-registers this view with the presenter before entering again, so the new attempt
            // reports into it.
            presenter.setLoadView(VKRoomEnterLoadView.this);
            presenter.enter();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void setPresenter(PlaybackPresenter2 presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_major_pb_load_layout, this);
        iconView = findViewById(R.id.iv_load_state);
        stateText = findViewById(R.id.tv_load_state);
        progressText = findViewById(R.id.tv_load_progress);
        progressAnimation = findViewById(R.id.lottie_progress);
        failLayout = findViewById(R.id.layout_fail);
        exitButton = findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);
        resetButton = findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        initAnimations();
    }

    private void initAnimations() {
        progressAnimation.setImageAssetsFolder("enter_progress_lottie_loader");
        progressAnimation.setAnimation("enter_progress_animation.json");
        progressAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = progressAnimation.getProgress();
                // Pauses once the animation reaches the current stage's ceiling: with a ceiling of
                // 0.3, a frame at 0.31 stops it and the text shows 31%. The progress != 0 guard
                // keeps the first frame, at 0, from pausing even when the ceiling is 0.
                if (progress != 0 && progress >= state.progress) {
                    progressAnimation.pauseAnimation();
                }
                progressText.setText("加载中…" + Math.round(progress * 100) + "%");
            }
        });
        progressAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires when the animation finishes playing, and it is the only path to
                // showSuccess.
                showSuccess();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void showSlowNetworkTip() {
        // Cancelling the earlier tip first keeps repeated reset() calls from stacking several
        // tips.
        if (tipRunnable != null) {
            removeCallbacks(tipRunnable);
        }
        postDelayed(tipRunnable = new Runnable() {
            @Override
            public void run() {
                // Visibility is only forced on while entry has not failed.
                if (state != PlaybackState.ENTER_FAILED) {
                    stateText.setVisibility(VISIBLE);
                }
                String exitText = context.getResources().getString(R.string.vk_major_dialog_exit_room);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // This prefix is 18 characters, so the space sits at index 18 and the spans
                // starting at 19 cover just the exit label.
                spannableStringBuilder.append("当前网速较慢，请您耐心等待哦~或点击");
                spannableStringBuilder.append(" ");//增加一个占位符
                spannableStringBuilder.append(exitText);
                spannableStringBuilder.setSpan(new UnderlineSpan(), 19, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        // Tapping the underlined exit label exits through the presenter, the same
                        // as the exit button.
                        presenter.exit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                }, 19, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.vk_major_color_ffff6600)), 19, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                stateText.setText(spannableStringBuilder);
                // Without LinkMovementMethod the ClickableSpan would receive no taps. The
                // transparent highlight hides the pressed-link background.
                stateText.setMovementMethod(LinkMovementMethod.getInstance());
                stateText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            }
        }, 5000);
    }

    private void showSuccess() {
        progressText.setText("成功!");
        // Stops a still-pending slow-network tip from appearing over the success text.
        removeCallbacks(tipRunnable);
        stateText.setVisibility(GONE);
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
        }
        // The 500 ms delay leaves the success text on screen briefly before the overlay
        // disappears. Any earlier pending hide is cancelled first.
        postDelayed(hideRunnable = new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 500);
    }

    public void setState(PlaybackState state) {
        this.state = state;
        switch (state) {
            // REQ_SUCC and SDK_PREPARED resume the animation that paused at the previous ceiling.
            // resumeAnimation is skipped while the animation is already running.
            case REQ_START:
                stateText.setText("正在准备");
                break;
            case REQ_SUCC:
                if (!progressAnimation.isAnimating()) {
                    progressAnimation.resumeAnimation();
                }
                stateText.setText("正在请求回放信息");
                break;
            case SDK_PREPARED:
                if (!progressAnimation.isAnimating()) {
                    progressAnimation.resumeAnimation();
                }
                stateText.setText("进入回放");
                break;
            case ENTER_FAILED:
                // A failure freezes progress and cancels the tip. The failure message itself comes
                // from showFailure or showFailureWithRetry.
                progressAnimation.pauseAnimation();
                removeCallbacks(tipRunnable);
                break;
            default:
                break;
        }
    }

    /**
     * Starts an attempt: the slow-network tip is scheduled before the animation restarts from the
     * beginning. Any exception from playAnimation is caught and dropped, leaving the overlay shown
     * without animation.
     */
    public void reset() {
        setVisibility(VISIBLE);
        state = PlaybackState.IDLE;
        showSlowNetworkTip();
        failLayout.setVisibility(GONE);
        iconView.setImageResource(R.mipmap.vk_major_pb_enter_normal);
        if (progressAnimation != null) {
            try {
                progressAnimation.playAnimation();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same as showFailure, but keeps the retry button visible so the user can call
     * presenter.enter() again.
     */
    public void showFailureWithRetry(String msg) {
        iconView.setImageResource(R.mipmap.vk_major_pb_enter_failed);
        failLayout.setVisibility(VISIBLE);
        resetButton.setVisibility(VISIBLE);
        stateText.setText(msg);
        progressText.setText("加载失败!");
    }

    public void showFailure(String msg) {
        iconView.setImageResource(R.mipmap.vk_major_pb_enter_failed);
        failLayout.setVisibility(VISIBLE);
        resetButton.setVisibility(GONE);
        stateText.setText(msg);
        progressText.setText("加载失败!");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending tip and hide posts so neither runs after the view leaves the window.
        if (tipRunnable != null) {
            removeCallbacks(tipRunnable);
            removeCallbacks(hideRunnable);
        }
    }

}
