/*
 * Shows a mascot animation with a speech bubble in two variants: one in a normal container and one
 * in a full-window container. onWelcome, onClassComing, onTeacherEnter and onDinoClick each play
 * an animation, set bubble text and call showBubble, which starts a timer whose doNext callback
 * hides both bubbles. hideBubble cancels that timer and hides the bubbles at once. The window-mode
 * callbacks set isFullWindows, which decides which variant is animated on class and teacher
 * events. Taps on the mascot or an OK button are passed to the presenter, and detaching or setting
 * a null presenter tears the view down.
 */
package cn.com.cyvonex.vkpreclass.Services.Dino.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.Dino.Presenter.IVKPreDinoPresenter;

import com.airbnb.lottie.LottieAnimationView;
import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Implements IRxNext so that the bubble timer can call doNext on this view.
 */
@Instrumented
public class
VKPreDinoView extends RelativeLayout implements IVKPreDinoView, View.OnClickListener, RxTimerUtil.IRxNext {

    private LottieAnimationView mLottieNormal;
    private RelativeLayout rl_dino_normal;
    private TextView tv_dino_bubble_normal;
    private Button btn_dino_bubble_normal;
    private LinearLayout ll_dino_bubble_normal;
    private LottieAnimationView mLottieFull;
    private RelativeLayout rl_dino_full;
    private TextView tv_dino_bubble_full;
    private Button btn_dino_bubble_full;
    private LinearLayout ll_dino_bubble_full;

    /**
     * True after onFullWindowMode and false after onNormalWindowMode. It selects which container
     * onClassComing and onTeacherEnter animate.
     */
    private boolean isFullWindows = false;
    private Context context;

    /**
     * Created on the first showBubble and reused afterwards. It is set to null on detach, so a
     * later showBubble builds a new one.
     */
    private RxTimerUtil rxTimerUtil;

    private IVKPreDinoPresenter presenter;

    public VKPreDinoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreDinoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreDinoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Makes this view the click listener for the normal animation and both OK buttons. The full
     * animation gets no click listener.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.vk_pre_dino_layout;
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(layoutId, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this);
        }

        mLottieNormal = findViewById(R.id.iv_dino_normal_lottie);
        rl_dino_normal = findViewById(R.id.rl_dino_normal);
        tv_dino_bubble_normal = findViewById(R.id.tv_dino_bubble_normal);
        btn_dino_bubble_normal = findViewById(R.id.btn_dino_bubble_normal);
        ll_dino_bubble_normal = findViewById(R.id.ll_dino_bubble_normal);

        mLottieFull = findViewById(R.id.iv_dino_full_lottie);
        rl_dino_full = findViewById(R.id.rl_dino_full);
        tv_dino_bubble_full = findViewById(R.id.tv_dino_bubble_full);
        btn_dino_bubble_full = findViewById(R.id.btn_dino_bubble_full);
        ll_dino_bubble_full = findViewById(R.id.ll_dino_bubble_full);

        mLottieNormal.setOnClickListener(this);
        btn_dino_bubble_full.setOnClickListener(this);
        btn_dino_bubble_normal.setOnClickListener(this);
        initLottieSource();
    }

    /**
     * Both variants load the same asset folder and json. Only the normal variant is made visible
     * here.
     */
    private void initLottieSource() {
        mLottieNormal.setImageAssetsFolder("vk_pre_dino_preview");
        mLottieNormal.setAnimation("vk_pre_dino_preview.json");
        mLottieNormal.setRepeatMode(ValueAnimator.RESTART);
        mLottieNormal.setVisibility(VISIBLE);

        mLottieFull.setImageAssetsFolder("vk_pre_dino_preview");
        mLottieFull.setAnimation("vk_pre_dino_preview.json");
        mLottieFull.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Cancelling any pending timer before starting a new one means the latest call's delay wins.
     * For example, a mascot tap during the 5000 set by onWelcome restarts the timer with 3000.
     * Both bubble layouts are made visible, and a bubble inside a GONE container stays off screen.
     * The cast requires the view's context to be an RxAppCompatActivity.
     */
    private void showBubble(long timeDelay) {
        if (null != rxTimerUtil) {
            rxTimerUtil.cancel();
        } else {
            rxTimerUtil = new RxTimerUtil((RxAppCompatActivity) context);
        }
        rxTimerUtil.timer(timeDelay, this);
        ll_dino_bubble_full.setVisibility(VISIBLE);
        ll_dino_bubble_normal.setVisibility(VISIBLE);
    }

    /**
     * Hides the bubbles at once by calling doNext directly instead of waiting for the timer.
     */
    private void hideBubble() {
        if (null != rxTimerUtil) {
            rxTimerUtil.cancel();
        }
        doNext();
    }

    /**
     * Called when the timer fires; hideBubble also calls it directly.
     */
    @Override
    public void doNext() {
        ll_dino_bubble_normal.setVisibility(GONE);
        ll_dino_bubble_full.setVisibility(GONE);
    }

    @Override
    public void onNormalWindowMode() {
        hideBubble();
        isFullWindows = false;
        rl_dino_full.setVisibility(GONE);
        rl_dino_normal.setVisibility(VISIBLE);
    }

    /**
     * Only hides the normal container. The full container becomes visible later, in onClassComing
     * or onTeacherEnter.
     */
    @Override
    public void onFullWindowMode() {
        hideBubble();
        isFullWindows = true;
        rl_dino_normal.setVisibility(GONE);
    }

    @Override
    public void onTabChange() {
    }

    /**
     * Only the normal bubble and the normal animation are used here, whatever the mode.
     */
    @Override
    public void onWelcome() {
        showBubble(5000);
        mLottieNormal.playAnimation();

        ll_dino_bubble_normal.setBackgroundResource(R.drawable.vk_pre_bubble_normal);
        tv_dino_bubble_normal.setText("Let's have a preview before class.");
        btn_dino_bubble_normal.setText("OK");
        btn_dino_bubble_normal.setVisibility(VISIBLE);
    }

    /**
     * In full mode the full container is shown and its animation played; otherwise the normal
     * animation plays. If the animation is not running, cancelAnimation is called before
     * playAnimation. Both bubbles get the same message and an OK button, so whichever container is
     * visible shows it until the 5000 timer runs out.
     */
    @Override
    public void onClassComing() {
        if (!isFullWindows) {
            if (null != mLottieNormal) {
                if (!mLottieNormal.isAnimating()) {
                    mLottieNormal.cancelAnimation();
                }
                mLottieNormal.playAnimation();
            }
        } else {
            rl_dino_full.setVisibility(VISIBLE);
            if (null != mLottieFull) {
                if (!mLottieFull.isAnimating()) {
                    mLottieFull.cancelAnimation();
                }
                mLottieFull.playAnimation();
            }
        }
        showBubble(5000);
        ll_dino_bubble_normal.setBackgroundResource(R.drawable.vk_pre_bubble_normal);
        tv_dino_bubble_normal.setText("即将上课啦，进入教室等待老师的到来吧");
        btn_dino_bubble_normal.setText("OK");
        btn_dino_bubble_normal.setVisibility(VISIBLE);

        ll_dino_bubble_full.setBackgroundResource(R.drawable.vk_pre_bubble_full);
        tv_dino_bubble_full.setText("即将上课啦，进入教室等待老师的到来吧");
        btn_dino_bubble_full.setText("OK");
    }

    /**
     * Same flow as onClassComing, with the teacher-arrival message in both bubbles.
     */
    @Override
    public void onTeacherEnter() {
        if (!isFullWindows) {
            if (null != mLottieNormal) {
                if (!mLottieNormal.isAnimating()) {
                    mLottieNormal.cancelAnimation();
                }
                mLottieNormal.playAnimation();
            }
        } else {
            rl_dino_full.setVisibility(VISIBLE);
            if (null != mLottieFull) {
                if (!mLottieFull.isAnimating()) {
                    mLottieFull.cancelAnimation();
                }
                mLottieFull.playAnimation();
            }
        }
        showBubble(5000);
        ll_dino_bubble_normal.setBackgroundResource(R.drawable.vk_pre_bubble_normal);
        tv_dino_bubble_normal.setText("老师已经进入教室，快去上课吧");
        btn_dino_bubble_normal.setText("OK");
        btn_dino_bubble_normal.setVisibility(VISIBLE);

        ll_dino_bubble_full.setBackgroundResource(R.drawable.vk_pre_bubble_full);
        tv_dino_bubble_full.setText("老师已经进入教室，快去上课吧");
        btn_dino_bubble_full.setText("OK");
    }

    /**
     * A short mascot reply: small bubble background, no OK button and a 3000 delay. Types 1 to 4
     * pick the message, and any other type leaves the text the normal bubble already had. Only the
     * normal bubble and animation change, whatever isFullWindows holds.
     */
    @Override
    public void onDinoClick(int type) {
        showBubble(3000);
        btn_dino_bubble_normal.setVisibility(GONE);
        ll_dino_bubble_normal.setBackgroundResource(R.drawable.vk_pre_bubble_small);
        switch (type) {
            case 1:
                tv_dino_bubble_normal.setText("Dino一直在哦～");
                break;
            case 2:
                tv_dino_bubble_normal.setText("告诉你个小秘密，点击视频和课件全屏按钮可以全屏哦～");
                break;
            case 3:
                tv_dino_bubble_normal.setText("老师来了我会提醒你的、可以安心预习呀～");
                break;
            case 4:
                tv_dino_bubble_normal.setText("下面的单词是这节课要学的哦～");
                break;
        }

        if (null != mLottieNormal) {
            if (!mLottieNormal.isAnimating()) {
                mLottieNormal.cancelAnimation();
            }
            mLottieNormal.playAnimation();
        }
    }

    /**
     * Pausing hides the bubbles immediately and cancels their timer.
     */
    @Override
    public void onPause() {
        hideBubble();
    }

    /**
     * Tears the view down: clears images and bubbles, cancels and drops the timer, then stops both
     * animations and removes all their listeners.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearDino();
        if (null != rxTimerUtil) {
            rxTimerUtil.cancel();
            rxTimerUtil = null;
        }

        if (null != mLottieFull) {
            mLottieFull.cancelAnimation();
            mLottieFull.clearAnimation();
            mLottieFull.removeAllAnimatorListeners();
            mLottieFull.removeAllUpdateListeners();
            mLottieFull.removeAllLottieOnCompositionLoadedListener();
        }

        if (null != mLottieNormal) {
            mLottieNormal.cancelAnimation();
            mLottieNormal.clearAnimation();
            mLottieNormal.removeAllAnimatorListeners();
            mLottieNormal.removeAllUpdateListeners();
            mLottieNormal.removeAllLottieOnCompositionLoadedListener();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The rennoria enter and end calls wrap the whole handler, so any new branch must stay
        // between them.
        MethodInfo.onClickEventEnter(v, VKPreDinoView.class);
        // A mascot tap goes to presenter.onClickDino. Either OK button first hides the bubbles and
        // then calls presenter.onButton. Both paths need a presenter to have been set.
        if (v.getId() == R.id.iv_dino_normal_lottie) {
            presenter.onClickDino();
        } else if (v.getId() == R.id.btn_dino_bubble_full || v.getId() == R.id.btn_dino_bubble_normal) {
            hideBubble();
            presenter.onButton();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * A null presenter clears the images, hides the bubbles and removes all child views. The view
     * fields still point at the removed views.
     */
    @Override
    public void setPresent(IVKPreDinoPresenter presenter) {
        this.presenter = presenter;
        if (null == presenter) {
            clearDino();
            removeAllViews();
        }
    }

    /**
     * Sets the image of both animation views to null and then hides the bubbles. Both Lottie
     * fields are assigned in init, which every constructor calls.
     */
    private void clearDino() {
        mLottieFull.setImageBitmap(null);
        mLottieNormal.setImageBitmap(null);
        hideBubble();
    }
}
