/*
 * Entry loader for the replay room. reset() plays a Lottie progress animation, and setState
 * records the current loading state. That state's progress value acts as a ceiling: the update
 * listener pauses the animation once it reaches the ceiling, and later states resume it. When the
 * animation plays to its end, showSuccess marks success and hides the view half a second later.
 * Five seconds after reset, a slow-network tip with a clickable exit link appears unless success
 * or failure cancels it. The failure methods show the failure panel with or without a retry
 * button, and the exit and retry actions call into the presenter, so setPresenter must be called
 * before any of them is tapped.
 */
package cn.com.cyvonex.openplayback.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import cn.com.cyvonex.openplayback.R;
import cn.com.cyvonex.majorplayback.app.PlaybackState;
import cn.com.cyvonex.openplayback.player2.PlaybackPresenter2;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 加载view
 */
public class VKRoomEnterLoadView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private PlaybackPresenter2 presenter;
    private ImageView stateIcon;
    private TextView stateText;
    private TextView progressText;
    private LottieAnimationView progressAnimation;
    /**
     * Starts as IDLE. Its progress field is the pause threshold that the animation listener reads
     * on every frame.
     */
    private PlaybackState state = PlaybackState.IDLE;
    private LinearLayout failLayout;
    private Button exitButton;
    private Button resetButton;
    /**
     * Kept so that a pending tip can be removed on success, on failure, on detach or on the next
     * reset.
     */
    private Runnable delayedTipTask;
    /**
     * Kept so that a pending hide can be replaced by a newer one or removed on detach.
     */
    private Runnable hideTask;

    public VKRoomEnterLoadView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VKRoomEnterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VKRoomEnterLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setPresenter(PlaybackPresenter2 presenter) {
        this.presenter = presenter;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.vk_open_pb_load_layout, this);
        stateIcon = findViewById(R.id.iv_load_state);
        //加载状态文案
        stateText = findViewById(R.id.tv_load_state);
        //加载进度
        progressText = findViewById(R.id.tv_load_progress);
        //进入播放器动画
        progressAnimation = findViewById(R.id.lottie_open_pb_progress);

        failLayout = findViewById(R.id.layout_fail);
        exitButton = findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);
        resetButton = findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        initAnimation();
    }

    private void initAnimation() {
        // The image folder and the JSON file are looked up in the app's assets.
        progressAnimation.setImageAssetsFolder("open_enter_progress_lottie_loader");
        progressAnimation.setAnimation("open_enter_progress_animation.json");
        progressAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = progressAnimation.getProgress();
                // For example, with a state progress of 0.3 the animation pauses on the first
                // frame at or past 0.3, showing about 30%. The nonzero check lets the very first
                // frame pass even when the threshold is zero.
                if(progress != 0 && progress >= state.progress){
                    progressAnimation.pauseAnimation();
                }
                // Progress runs from 0 to 1; for example, 0.456 rounds to 46 and shows as
                // "加载中…46%".
                progressText.setText("加载中…" + Math.round(progress*100) + "%");
            }
        });
        progressAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reaching the end of the animation is the only thing that triggers success here;
                // no state value calls showSuccess directly.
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

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending tasks so that they do not run and touch views after the loader has left
        // the window.
        if(delayedTipTask != null){
            removeCallbacks(delayedTipTask);
            removeCallbacks(hideTask);
        }
    }

    private void showSlowNetworkTip() {
        // Removes any earlier pending tip so that repeated resets leave only one scheduled.
        if(delayedTipTask != null){
            removeCallbacks(delayedTipTask);
        }
        delayedTipTask = new Runnable() {
            @Override
            public void run() {
                // In the failed state the visibility is left as it is, but the text below is still
                // replaced.
                if(state != PlaybackState.ENTER_FAILED){
                    stateText.setVisibility(VISIBLE);
                }
                String exitText = context.getResources().getString(R.string.vk_open_dialog_exit_room);
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("当前网速较慢，请您耐心等待哦~或点击");
                //占位
                ssb.append(" ");
                ssb.append(exitText);
                int length = exitText.length();
                // The prompt is 17 characters plus the space, 18 in all, so for an exit text of 4
                // characters start = 18 and end = 22, and the spans cover only the exit text.
                int start = ssb.length() - length;
                int end = ssb.length();
                ssb.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Depends on setPresenter having been called; the presenter field is used
                        // without a null check.
                        presenter.exitRoom();
                    }
                };
                ssb.setSpan(clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                int color = context.getResources().getColor(R.color.vk_open_color_ffff6600);
                ssb.setSpan( new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                stateText.setText(ssb);
                //设置链接可点击
                stateText.setMovementMethod(LinkMovementMethod.getInstance());
                // A transparent highlight keeps a coloured block from flashing behind the link
                // when it is pressed.
                stateText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            }
        };
        postDelayed(delayedTipTask, 5 * 1000);
    }

    private void showSuccess() {
        progressText.setText("成功!");
        // Cancels the pending tip so that it cannot appear after success.
        removeCallbacks(delayedTipTask);
        stateText.setVisibility(GONE);
        if(hideTask != null){
            removeCallbacks(hideTask);
        }
        hideTask = new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        };
        // The 500 ms delay lets "成功!" stay visible briefly before the loader disappears.
        postDelayed(hideTask, 500);
    }

    public void setState(PlaybackState loadProgress) {
        // Assigned before the switch, so the animation listener uses the new threshold as soon as
        // the animation resumes.
        state = loadProgress;
        switch (state){
            case REQ_START:
                stateText.setText("正在准备");
                break;
            case REQ_SUCC:
                // Resumes only when paused; resume continues from the paused frame instead of
                // restarting.
                if(!progressAnimation.isAnimating()){
                    progressAnimation.resumeAnimation();
                }
                stateText.setText("正在请求回放信息");
                break;
            case SDK_PREPARED:
                if(!progressAnimation.isAnimating()){
                    progressAnimation.resumeAnimation();
                }
                stateText.setText("进入回放");
                break;
            case ENTER_FAILED:
                // Stops progress and cancels the pending tip; the failure text and buttons come
                // from the showFailure methods instead.
                progressAnimation.pauseAnimation();
                removeCallbacks(delayedTipTask);
                break;
            default:
                break;

        }
    }

    public void reset(){
        setVisibility(VISIBLE);
        state = PlaybackState.IDLE;
        // Schedules a fresh slow-network tip for each reset.
        showSlowNetworkTip();
        failLayout.setVisibility(GONE);
        stateIcon.setImageResource(R.mipmap.vk_open_pb_enter_normal);
        if(progressAnimation != null){
            try {
                // playAnimation starts again from the beginning; any exception it throws is
                // swallowed so that reset still finishes.
                progressAnimation.playAnimation();
            }catch (Exception e){
                //ignore
            }
        }
    }

    public void showFailureWithRetry(String message){
        stateIcon.setImageResource(R.mipmap.vk_open_pb_enter_failed);
        failLayout.setVisibility(View.VISIBLE);
        // The retry button is only shown here; showFailure hides it, which leaves only exit.
        resetButton.setVisibility(View.VISIBLE);
        stateText.setText(message);
        progressText.setText("加载失败!");
    }

    public void showFailure(String message){
        stateIcon.setImageResource(R.mipmap.vk_open_pb_enter_failed);
        failLayout.setVisibility(View.VISIBLE);
        resetButton.setVisibility(View.GONE);
        stateText.setText(message);
        progressText.setText("加载失败!");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_exit) {
            presenter.exitRoom();
        }else if(v.getId() == R.id.btn_reset){
            // Rebinds this view to the presenter before entering the room again.
            presenter.bindLoadView(this);
            presenter.enterRoom();
        }
    }

}
