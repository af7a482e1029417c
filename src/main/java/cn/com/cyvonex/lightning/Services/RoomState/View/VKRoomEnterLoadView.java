/*
 * Drives the loading screen shown while entering a classroom: a seek bar and status text that
 * advance as the presenter reports enter states, plus a failure panel with exit and reset buttons.
 * initialize, also reached through showEnterLoading, makes the view visible and arms a ten-second
 * slow-network tip. onEnterProgress then animates the bar to 30 on REQ_START and from 30 to 100 on
 * ENTER_SUCC. When the run to 100 ends, the star presenter is reset the first time and the view
 * hides itself shortly after. Failures pause the animation and show the panel, and button clicks
 * call the presenter given to setPresenter.
 */
package cn.com.cyvonex.lightning.Services.RoomState.View;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

/**
 * describe：进入教室进度条
 */
@Instrumented
public class VKRoomEnterLoadView extends RelativeLayout implements VKIRoomEnterLoadView, View.OnClickListener {
    /**
     * Delay before the slow-network tip: 10,000 ms.
     */
    private static final int LOAD_TIME_OUT_TIP = 1000 * 10;
    private LinearLayout mLayoutFail;
    private Button mExit;
    private Button mReset;
    private TextView mTvLoadState;
    /**
     * Prefix of the status text; progressString holds the latest percentage, such as 45%, and is
     * appended after it.
     */
    private String stateString;
    private String progressString;
    private ValueAnimator mAnim;
    private SeekBar mSeekBar;
    /**
     * The pending slow-network tip and the pending self-hide; the view keeps them so it can remove
     * them from its message queue.
     */
    private Runnable tipRunnable;
    private Runnable hideRunnable;

    private VKEnterState currentEnterState = VKEnterState.IDLE;//入教室状态
    private VKIRoomStatePresenter presenter;
    private RelativeLayout mRelaProgress;

    /**
     * Stays true until the first run that ends at 100, so the star reset happens once per view
     * instance.
     */
    private boolean isFirstAnimEnd = true;

    /**
     * 初始化
     */
    private void init() {
        // Inflates into this view and looks up the widgets; the seek bar is disabled so the user
        // cannot drag it, and only the animator moves it.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.vk_load_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.vk_load_layout, this);
        }
        mTvLoadState = findViewById(R.id.tv_load_state);
        mLayoutFail = findViewById(R.id.layout_fail);
        mRelaProgress = findViewById(R.id.progress_rela);

        mSeekBar = findViewById(R.id.load_seekbar);
        mSeekBar.setEnabled(false);

        mExit = findViewById(R.id.btn_exit);
        mReset = findViewById(R.id.btn_reset);

        //设置点击事件
        mRelaProgress.setVisibility(VISIBLE);
        mExit.setOnClickListener(this);
        mReset.setOnClickListener(this);

        // Without a presenter, this span click only records the click; with one, it records a
        // quit, asks the presenter to exit, then records the click.
        mClickableSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NotNull View widget) {
                if (presenter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    return;
                }
                DataStatisHelper.trackQuitClick();
                presenter.exit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
    }

    /**
     * Removes the slow-network tip so it cannot overwrite the success text, and replaces any
     * earlier pending hide so that only one hide fires, 100 ms later.
     */
    private void showSuccess() {
        stateString = "加载成功！";
        mTvLoadState.setText(stateString + progressString);

        removeCallbacks(tipRunnable);
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
        }
        // The hide runnable is kept so that a later call, or a detach, can cancel the pending hide.
        postDelayed(hideRunnable = () -> setVisibility(GONE), 100);
    }

    /**
     * 初始化动画
     */
    private void initAnim(final int startProgress, final int endProgress, final int durationTime) {
        // The previous animator is cancelled and its update listeners removed before a new one is
        // built, so two animators never write to the bar and the text at the same time.
        if (mAnim != null) {
            mAnim.cancel();
            mAnim.removeAllUpdateListeners();
            mAnim = null;
        }
        mAnim = ValueAnimator.ofInt(startProgress, endProgress);
        mAnim.setInterpolator(new DecelerateInterpolator());
        mAnim.setDuration(durationTime);
        // Each frame writes the value to the text, the state prefix plus for example 45%, and also
        // to the seek bar.
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                progressString = progress + "%";
                mTvLoadState.setText(stateString + progressString);
                mSeekBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        mAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the run that ends at 100, started for ENTER_SUCC, finishes the load; the 0
                // to 30 run just stops at 30. Android also calls onAnimationEnd after a cancel, so
                // cancelling a run to 100 reaches this branch as well.
                if (endProgress == 100) {
                    if (isFirstAnimEnd) {
                        presenter.getRoomPresenter().getStarPresenter().getStarNum(); // 重置星星数量
                        presenter.getRoomPresenter().getStarPresenter().resetEventList(); // 重置星星列表
                        isFirstAnimEnd = false;
                    }
                    showSuccess();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //显示加载失败
                if (currentEnterState == VKEnterState.ENTER_FAILED) {
                    showFail("诶呦…加载失败了，检查一下网络吧");
                }
            }
        });
        mAnim.start();
    }

    /**
     * 显示加载界面并开始超时计时
     */
    @Override
    public void initialize() {
        this.setVisibility(VISIBLE);
        currentEnterState = VKEnterState.REQ_START;

        // Re-arming replaces any earlier tip, so calling initialize again restarts the ten-second
        // count.
        initTimeOutTip();

        mLayoutFail.setVisibility(GONE);
        mTvLoadState.setText("正在获取教室信息...0%");
    }


    /**
     * 初始化超时显示
     */
    private void initTimeOutTip() {
        if (tipRunnable != null) {
            removeCallbacks(tipRunnable);
        }
        // The tip shows only the exit button; the reset button stays hidden until showFail runs.
        postDelayed(tipRunnable = () -> {
            mTvLoadState.setText("当前网速较慢，请您耐心等待哦~或点击退出教室");
            mExit.setVisibility(VISIBLE);
            mReset.setVisibility(GONE);
            mLayoutFail.setVisibility(VISIBLE);
        }, LOAD_TIME_OUT_TIP);
    }

    @Override
    public void showResetLoading() {

    }

    @Override
    public void showResetLoadingForSwitch() {

    }

    @Override
    public void showEnterLoading() {
        initialize();
    }

    @Override
    public void showEnterFail(String tip) {
        removeCallbacks(tipRunnable);
        //显示加载失败
        showFail(tip);
    }

    /**
     * 进教室失败展示
     */
    private void showFail(String tip) {
        // The animation is paused rather than cancelled, so the bar keeps its current value and no
        // end callback runs.
        if (mAnim != null) {
            mAnim.pause();
        }
        // The thumb is swapped for the error image with zero offset to mark where loading stopped.
        mSeekBar.setThumb(context.getDrawable(R.mipmap.load_error_thumb_bg));
        mSeekBar.setThumbOffset(0);
        mExit.setVisibility(VISIBLE);
        mReset.setVisibility(VISIBLE);
        mLayoutFail.setVisibility(VISIBLE);
        mTvLoadState.setText(tip);
    }

    /**
     * 设置UI层的操作
     */
    @Override
    public void setPresenter(VKIRoomStatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEnterProgress(VKEnterState progress) {
        currentEnterState = progress;

        // REQ_START animates 0 to 30 over 2 s and ENTER_SUCC animates 30 to 100 over 1 s, each
        // replacing the running animator; the success run always starts at 30, whatever value the
        // bar had reached.
        switch (progress) {
            case REQ_START: {
                mLayoutFail.setVisibility(GONE);
                stateString = "正在获取教室信息...";
                mTvLoadState.setText(stateString + progressString);

                initAnim(0, 30, 2000);
                break;
            }
            case ENTER_SUCC: {
                mLayoutFail.setVisibility(GONE);
                stateString = "加载成功...";
                mTvLoadState.setText(stateString + progressString);
                initAnim(30, 100, 1000);
                break;
            }
            // Failure pauses the bar and stops the slow-network tip but does not show the panel;
            // control then falls into default, which does nothing. The panel comes from
            // showEnterFail.
            case ENTER_FAILED: {
                mLayoutFail.setVisibility(GONE);
                if (mAnim != null) {
                    mAnim.pause();
                }
                removeCallbacks(tipRunnable);

            }
            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, VKRoomEnterLoadView.class);
        // Exit passes 206 and an empty string to verifyExit, then tears down the animator so no
        // further frames update the view.
        if (v.getId() == R.id.btn_exit) {
            presenter.verifyExit(206, "");
            if (mAnim != null) {
                mAnim.cancel();
                mAnim.removeAllUpdateListeners();
                mAnim = null;
            }

        } else if (v.getId() == R.id.btn_reset) {
            presenter.reset();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private ClickableSpan mClickableSpan;

    @SuppressWarnings("unused")
    public VKRoomEnterLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context is assigned before init, which reads it to inflate the layout.
        this.context = context;
        init();
    }

    @SuppressWarnings("unused")
    public VKRoomEnterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @SuppressWarnings("unused")
    public VKRoomEnterLoadView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private Context context;

    @Override
    public void onDetachedFromWindow() {
        // Tears down the animator, the pending runnables and the status text as the view leaves
        // the window.
        if (mAnim != null) {
            mAnim.cancel();
            mAnim.removeAllUpdateListeners();
            mAnim = null;
        }

        // hideRunnable is removed only when tipRunnable is non-null. removeCallbacks with a null
        // runnable does nothing.
        if (tipRunnable != null) {
            removeCallbacks(tipRunnable);
            removeCallbacks(hideRunnable);
        }

        if (mTvLoadState != null) {
            mTvLoadState.setText("");
        }
        super.onDetachedFromWindow();
    }
}
