/*
 * Drives the overlay shown while a classroom is reset or switched: a GIF, a progress bar with
 * percent text, and a row of tips. initialize starts one 8-second animator from 0 to 100. The
 * animator pauses whenever it reaches the point allowed by the current enter state, and
 * onEnterProgress resumes it as the presenter reports later states. At 100 the star presenter is
 * reset and the overlay hides. A ten-second timer calls doNext to show a slow-load tip, and
 * failures show a failure tip or ask the presenter for a notice dialog.
 */
package cn.com.cyvonex.lightning.Services.RoomState.View;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.text.MessageFormat;

import com.bumptech.glide.Glide;

/**
 * describe：重置教室加载
 **/
@Instrumented
public class VKRoomResetLoadView extends RelativeLayout implements VKIRoomEnterLoadView, RxTimerUtil.IRxNext {
    private Context mContext;
    private VKIRoomStatePresenter statePresenter;
    private ImageView mIvDino;
    private LinearLayout mLlResetTips;
    private TextView mTvTips;
    private RxTimerUtil rxTimerUtil;

    private static final int PROGRESS_MAX_VALUE = 100;
    private ProgressBar mProgressBar;
    private TextView mTvProgress;

    private VKEnterState currentEnterState;
    private ValueAnimator anim;
    private String resetTip = "";//进度前显示的提示文案

    public VKRoomResetLoadView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VKRoomResetLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.vk_reset_load_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.vk_reset_load_layout, this);
        }
        setBackgroundColor(getResources().getColor(R.color.vk_color_b3000000, null));

        mLlResetTips = findViewById(R.id.ll_tv_reset_tips);
        mTvTips = findViewById(R.id.tv_reset_tips);

        mIvDino = findViewById(R.id.iv_reset_dino);

        mProgressBar = findViewById(R.id.pg_reset);
        mTvProgress = findViewById(R.id.tv_reset_progress);

        mProgressBar.setMax(PROGRESS_MAX_VALUE);
        // One animator is built here and reused by every initialize; initListener adds its update
        // listener once.
        anim = ValueAnimator.ofInt(0, PROGRESS_MAX_VALUE).setDuration(1000 * 8);
        initListener();
    }

    private void initListener() {
        // Setting a click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching views behind it; the handler only records the click.
        setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_reset_exitroom).setOnClickListener(v -> {
            DataStatisHelper.trackQuitClick();
            statePresenter.exit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        anim.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            updateProgress(progress);
        });
    }

    @Override
    public void setPresenter(VKIRoomStatePresenter presenter) {
        this.statePresenter = presenter;
    }

    @Override
    public void initialize() {
        // Requires mContext to be an Activity that is not destroyed. After detach, anim is null,
        // so later calls do nothing.
        if (!(mContext instanceof Activity) || DisplayUtils.isDestroyedActivity((Activity) mContext)) return;
        if (anim == null) return;
        // Cancelling any earlier run and returning to IDLE makes the next start begin again at 0.
        anim.cancel();
        currentEnterState = VKEnterState.IDLE;

        setVisibility(VISIBLE);
        mLlResetTips.setVisibility(GONE);
        //gif加载
        Glide.with(mContext)
                .asGif()
                .load(R.drawable.gif_reset_loading)
                .into(mIvDino);

        //加载时间过长时显示提示
        timerShowTips(1000 * 10);
        anim.start();
    }

    private void timerShowTips(long duration) {
        // Casts mContext to RxAppCompatActivity, so this view must sit in such an activity; the
        // timer calls doNext when it fires.
        rxTimerUtil = new RxTimerUtil((RxAppCompatActivity) mContext);
        rxTimerUtil.timer(duration, this);
    }

    private void updateProgress(int progress) {
        mProgressBar.setProgress(progress);
        mTvProgress.setText(MessageFormat.format("{0}{1}%", resetTip, progress));

        // The state's progress is scaled by 100 to match the bar, which holds at that point until
        // onEnterProgress resumes it; for example, a state with progress 0.5 stops the bar at 50.
        if (progress >= currentEnterState.progress * 100) {
            anim.pause();
        }

        // Reaching 100 ends the reset: stars are refreshed, the animator is cancelled, the GIF is
        // released and the overlay hides.
        if (progress == 100) {
            // 重置星星数量
            statePresenter.getRoomPresenter().getStarPresenter().getStarNum();
            // 重置星星列表
            statePresenter.getRoomPresenter().getStarPresenter().resetEventList();

            anim.cancel();
            Glide.with(mContext).clear(mIvDino);
            setVisibility(GONE);
        }
    }


    @Override
    public void onEnterProgress(VKEnterState progress) {
        currentEnterState = progress;
        // Every state before the end only resumes a paused animator; updateProgress then decides
        // again where the bar next stops.
        switch (progress) {
            case REQ_START:
            case SIGNAL_START:
            case SIGNAL_SUCC:
            case JOIN_SUCC:
            case ENTER_SUCC: {
                if (anim.isPaused()) {
                    anim.resume();
                }
                break;
            }
            // On failure this only sets the text and asks the presenter for a notice dialog with
            // 208.
            case ENTER_FAILED: {
                mTvProgress.setText("诶呦…加载失败了，检查一下网络吧");
                statePresenter.showNoticeDialog(208);
                break;
            }
            case IDLE:
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (rxTimerUtil != null) {
            rxTimerUtil.cancel();
        }
        if (anim != null) {
            anim.cancel();
            anim.removeAllUpdateListeners();
            anim = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void showEnterLoading() {

    }

    @Override
    public void showEnterFail(String tip) {
        // Pausing keeps the bar at its value, and cancelling the timer stops doNext from replacing
        // the failure tip.
        anim.pause();
        if (rxTimerUtil != null) {
            rxTimerUtil.cancel();
        }
        mTvTips.setText(mContext.getString(R.string.vk_loading_fail_tel));
        mLlResetTips.setVisibility(VISIBLE);
    }

    @Override
    public void doNext() {
        // The slow-load tip appears only if the overlay is still showing when the timer fires.
        if (getVisibility() == VISIBLE) {
            mTvTips.setText(mContext.getString(R.string.vk_reset_tips));
            mLlResetTips.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showResetLoading() {
        initialize();
        // resetTip is set after initialize and prefixes the percent text from the next update on.
        resetTip = "重置教室中...";
    }

    @Override
    public void showResetLoadingForSwitch() {
        initialize();
        resetTip = "正在切换至更流畅的教室中...";
    }
}
