/*
 * Renders one course entry of a schedule list as a vertical card, filling the teacher avatar,
 * times, coffee reward, status text, study-task count, tags, action buttons and an AI-chat entry
 * from a CourseItemInfo. setData stores the item together with a server time and the
 * elapsed-realtime reading taken at that moment, and getCurrentTime extrapolates from that pair,
 * so every time-based decision follows the server clock rather than the device clock. refreshView
 * rebuilds the whole card and schedules itself again through a Handler at the next time boundary.
 * A CountDownTimer updates only the status text each second during the half hour before the start.
 * Clicks that open another page are reported through OnPageJumpListener, and both timers stop when
 * the view is detached.
 */
package com.cyvonex.vipenglish.shen.widget.class_list;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.interfaces.OnCourseItemClickListener;
import com.cyvonex.vipenglish.shen.model.bean.CourseItemInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.CourseTracker;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.bumptech.glide.Glide;
import unnamed.ImageTransform;
import unnamed.PageRouter;
import unnamed.RoundedCornersTransform;
import unnamed.SpUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UrlRouter;

/**
 * The constructors inflate the card layout into this view itself; nothing is shown until setData
 * supplies an item.
 */
@Instrumented
public class CourseCardView extends LinearLayout {

    private static final String REMOTE_CONFIG_KEY = "parent_extention_links_config";

    /**
     * Used for resources, Glide loads and routing; refreshView also checks it to skip work once
     * its Activity is destroyed.
     */
    private Context mContext;

    /**
     * Null until setData runs, and refreshView returns early while it is null; click lambdas read
     * this field when clicked, so they act on the latest bound item.
     */
    private CourseItemInfo item;

    /**
     * Optional; when null, notifyItemJump does nothing.
     */
    private OnPageJumpListener mOnPageJumpListener;

    /**
     * Optional; when null, tapping an uncollected coffee label only records the click event.
     */
    private OnCourseItemClickListener mOnCourseItemClickListener;

    private TextView mStatusText;

    private TextView mCoffeeView;

    private View mReportLayout;

    private ImageView mTeacherAvatarView;

    private TextView mTimeView;

    private TextView mSubTimeView;

    private TextView mCourseNameView;

    private TextView mLessonShowNameView;

    private View mTaskLayout;

    private TextView mTaskCountView;

    private ViewGroup mTagLayout;

    private CourseCardButtonContainer mButtonContainer;

    private View mButtonContainerTopLine;

    /**
     * Index given to setData and passed back unchanged to onCourseGetCoffeeClick.
     */
    private int position;

    /**
     * Non-null only while a countdown runs; refreshCourseStatus and onDetachedFromWindow cancel it
     * and set it back to null.
     */
    public CountDownTimer mCountDownTimer;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * view.
     */
    private Handler mHandler = new Handler();

    /**
     * A single shared Runnable, so resetTimerTask and onDetachedFromWindow can remove the pending
     * run before rescheduling or leaving.
     */
    private Runnable mTimerTask = new Runnable() {
        @Override
        public void run() {
            refreshView();
        }
    };

    /**
     * 拿到getCurrentTime时使用
     */
    private long mSystemTimeWhenDataSet;
    /**
     * Monotonic clock reading taken in setData; getCurrentTime adds the elapsed time since then to
     * the server time, so changes to the device wall clock do not shift it.
     */
    private long mElapsedRealtimeWhenDataSet;

    /**
     * Views of the AI-chat entry row, filled at the end of refreshView.
     */
    private View mAiChatParent;
    private TextView mAiLeftName;
    private TextView mAiRightName;
    private ImageView mAiRobotImage;

    public CourseCardView(Context context) {
        this(context, null);
    }

    public CourseCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Sets vertical orientation and a 12dp top padding, then inflates the layout with attachToRoot
     * true so its children become children of this LinearLayout, and caches every child view that
     * later refreshes update.
     */
    public CourseCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mContext = context;

        setOrientation(VERTICAL);
        setPadding(0, DensityUtils.dip2px(context, 12), 0, 0);

        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.shen_schedule_layout_course_item, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.shen_schedule_layout_course_item, this, true);
        }
        mStatusText = findViewById(R.id.tv_statusText);
        mCoffeeView = findViewById(R.id.shen_class_coffee_view);
        mReportLayout = findViewById(R.id.tv_report);
        mTeacherAvatarView = findViewById(R.id.img_teacher_avatar);
        mTimeView = findViewById(R.id.tv_time);
        mSubTimeView = findViewById(R.id.tv_curse_time);
        mCourseNameView = findViewById(R.id.tv_courseName);
        mLessonShowNameView = findViewById(R.id.tv_lessonShowName);
        mTaskLayout = findViewById(R.id.layout_task);
        mTaskCountView = findViewById(R.id.tv_task_count);
        mTagLayout = findViewById(R.id.ln_tag);
        mButtonContainer = findViewById(R.id.button_container);
        mButtonContainerTopLine = findViewById(R.id.vi_bt);

        mAiChatParent = findViewById(R.id.shen_ai_conversation_enter_parent);
        mAiLeftName = findViewById(R.id.shen_ai_robot_left_name);
        mAiRightName = findViewById(R.id.shen_ai_robot_enter_name);
        mAiRobotImage = findViewById(R.id.shen_ai_robot_img);
    }

    /**
     * Item times are compared directly with systemTime, so both must be millisecond values on the
     * same clock; for example, systemTime 1,000,000 followed by 5,000 ms of elapsed realtime makes
     * getCurrentTime return 1,005,000.
     */
    public void setData(CourseItemInfo item, long systemTime, int position) {
        this.item = item;
        this.position = position;
        mSystemTimeWhenDataSet = systemTime;
        mElapsedRealtimeWhenDataSet = SystemClock.elapsedRealtime();
        refreshView();
    }

    public void setOnPageJumpListener(OnPageJumpListener onPageJumpListener) {
        this.mOnPageJumpListener = onPageJumpListener;
    }

    public void setOnCourseItemClickListener(OnCourseItemClickListener mOnCourseItemClickListener) {
        this.mOnCourseItemClickListener = mOnCourseItemClickListener;
    }

    /**
     * Rebuilds every part of the card from item; views are reused, so each branch sets both the
     * shown and the hidden state instead of relying on defaults.
     */
    private void refreshView() {

        // When the hosting Activity is already destroyed, nothing is updated and no image load
        // starts.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isDestroyed()) {
                return;
            }
        }
        if (item == null) return;
        // The listener is replaced on every refresh; tapping anywhere outside a child with its own
        // listener opens the class detail.
        setOnClickListener(v -> {
            goDetail();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 课程汇报
        mReportLayout.setVisibility(GONE);
        if (item.getDtReport() != null) {
            mReportLayout.setVisibility(VISIBLE);
        }
        mReportLayout.setOnClickListener(v -> {
            if (item.getDtReport() != null && !TextUtils.isEmpty(item.getDtReport().getLink())) {
                UrlRouter.open(item.getDtReport().getLink(), mContext);
                notifyItemJump();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTeacherAvatarView.setOnClickListener(v -> {
            if (item.getTeacherInfo() != null && !TextUtils.isEmpty(item.getTeacherInfo().getTeacherLink())) {
                UrlRouter.open(item.getTeacherInfo().getTeacherLink(), mContext);
                notifyItemJump();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // With no teacher or an empty avatar URL, a color resource is loaded instead; error and
        // placeholder reuse the drawable already in the view, so a reused card keeps its previous
        // picture until the new one arrives, and the corners are rounded by 20dp.
        Glide.with(mContext)
                .load(item.getTeacherInfo() == null || TextUtils.isEmpty(item.getTeacherInfo().getAvatar()) ?
                        R.color.color_e4e : item.getTeacherInfo().getAvatar())
                .error(mTeacherAvatarView.getDrawable())
                .placeholder(mTeacherAvatarView.getDrawable())
                .transform(new ImageTransform(), new RoundedCornersTransform(DensityUtils.dip2px(mContext, 20)))
                .skipMemoryCache(false)
                .dontAnimate()
                .into(mTeacherAvatarView);

        mTimeView.setText(item.getShowTime());
        // The sub-time line collapses when empty, so no blank row is left.
        if (StringUtils.isEmpty(item.getShowSubTime())) {
            mSubTimeView.setVisibility(GONE);
        } else {
            mSubTimeView.setVisibility(VISIBLE);
            mSubTimeView.setText(item.getShowSubTime());
        }

        Resources resources = mContext.getResources();
        // UN_COLLECT shows an unselected label whose click asks the listener to collect the coffee
        // for this item and position; COLLECTED shows a selected label whose click opens the
        // detail like the card does; any other value hides the label.
        switch (item.getCoffeeStatus()) {
            case "UN_COLLECT":
                mCoffeeView.setVisibility(VISIBLE);
                mCoffeeView.setText(String.format(
                        resources.getString(R.string.shen_coffee_get_str),
                        item.getCoffee()));
                mCoffeeView.setSelected(false);
                mCoffeeView.setOnClickListener(v -> {
                    if (mOnCourseItemClickListener != null) {
                        mOnCourseItemClickListener.onCourseGetCoffeeClick(item, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                break;
            case "COLLECTED":
                mCoffeeView.setVisibility(VISIBLE);
                mCoffeeView.setText(String.format(
                        resources.getString(R.string.shen_coffee_obtain_str),
                        item.getCoffee()));
                mCoffeeView.setSelected(true);
                mCoffeeView.setOnClickListener(v -> {
                    goDetail();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                break;
            default:
                mCoffeeView.setVisibility(GONE);
                break;
        }

        // Sets the status text and starts or stops the countdown before the template colors and
        // the timer task are applied.
        refreshCourseStatus();

        // The grey template dims the course name, lesson name and time text and fades the avatar
        // to 60%; the other branch restores the theme colors and full alpha, which reused cards
        // need.
        if (TextUtils.equals(item.getTemplateType(), "TEMPLATE_GREY")) {
            mCourseNameView.setTextColor(mContext.getResources().getColor(R.color.color_d0d));
            mLessonShowNameView.setTextColor(mContext.getResources().getColor(R.color.color_d0d));
            mTimeView.setTextColor(mContext.getResources().getColor(R.color.color_d0d));
            mTeacherAvatarView.setAlpha(0.6f);
        } else {
            mCourseNameView.setTextColor(mContext.getResources().getColor(R.color.text_theme_color));
            mLessonShowNameView.setTextColor(mContext.getResources().getColor(R.color.text_sub_theme_color));
            mTimeView.setTextColor(mContext.getResources().getColor(R.color.text_theme_color));
            mTeacherAvatarView.setAlpha(1f);
        }
        // 最新课程名，可能为空
        mLessonShowNameView.setText(item.getLessonShowName());
        // Without a lesson name the topic may take two lines to fill the freed space; otherwise it
        // is limited to one line.
        if (TextUtils.isEmpty(item.getLessonShowName())) {
            mLessonShowNameView.setVisibility(GONE);
            mCourseNameView.setMaxLines(2);
        } else {
            mLessonShowNameView.setVisibility(VISIBLE);
            mCourseNameView.setMaxLines(1);
        }
        // 原始课程名
        mCourseNameView.setText(item.getLessonTopic());

        // Reschedules the next full refresh from the item's time boundaries.
        resetTimerTask();

        refreshStudyTask();

        refreshTags();

        refreshButtons();

        // The entry appears only when the item has one, it is flagged to show, and the shared
        // preference "aiChatTagEntranceShow" (default true) has not been turned off.
        CourseItemInfo.AiChatEntrance aiChatEntrance = item.getAiChatEntrance();
        final boolean isAiChatTagShow = SpUtils.getBoolean(AppContextHolder.get(), "aiChatTagEntranceShow", true);
        if (aiChatEntrance == null || !aiChatEntrance.isShowEntrance() || !isAiChatTagShow) {
            mAiChatParent.setVisibility(GONE);
        } else {
            Glide.with(mContext).load(aiChatEntrance.getEntranceIconUrl()).centerCrop().into(mAiRobotImage);
            mAiChatParent.setVisibility(VISIBLE);
            mAiLeftName.setText(aiChatEntrance.getEntranceName());
            // With the enter flag set, a click records the entrance name and navigates to its
            // link; without it, the right-hand label is marked selected and a click only shows a
            // toast.
            if (aiChatEntrance.isEnterFlag()) {
                mAiRightName.setSelected(false);
                mAiChatParent.setOnClickListener(view -> {
                    CourseTracker.INSTANCE.trackAiChatEntrance(aiChatEntrance.getEntranceName());
                    UrlRouter.getInstance().build(aiChatEntrance.getEntranceLink()).navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            } else {
                mAiRightName.setSelected(true);
                mAiChatParent.setOnClickListener(view -> {
                    ToastUtils.show(mContext, "\u5b66\u5b8c\u672c\u8bfe\u624d\u80fd\u505a\u7ec3\u4e60\u54e6");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }
    }

    /**
     * Builds the button row from the item's button list, skipping null entries and entries with
     * empty text; the original bean is stored as extra so the click handler can read its type and
     * action.
     */
    private void refreshButtons() {

        final long currentTime = getCurrentTime();
        List<CourseCardButtonContainer.CourseCardButtonInfo> buttonInfoList = null;
        if (item.getButtonList() != null) {
            for (CourseItemInfo.ButtonListBean buttonListBean : item.getButtonList()) {
                if (buttonListBean == null || TextUtils.isEmpty(buttonListBean.getText())) continue;
                CourseCardButtonContainer.CourseCardButtonInfo courseCardButtonInfo = new CourseCardButtonContainer.CourseCardButtonInfo(buttonListBean.getText());
                courseCardButtonInfo.setTag(buttonListBean.getIcon());
                courseCardButtonInfo.setExtra(buttonListBean);
                courseCardButtonInfo.setTipsVisible(buttonListBean.getNotifier());
                // showType 1 gives dark text and any other value gives light text, both with the
                // same light stroke.
                if (buttonListBean.getShowType() == 1) {
                    courseCardButtonInfo.setTextColor(Color.parseColor("#333333"));
                    courseCardButtonInfo.setStrokeColor(Color.parseColor("#d6d6d6"));
                } else {
                    courseCardButtonInfo.setTextColor(Color.parseColor("#d6d6d6"));
                    courseCardButtonInfo.setStrokeColor(Color.parseColor("#d6d6d6"));
                }
                // A watchLive button ignores showType and is styled by the watch window alone:
                // light outside [getWatchStartTime, getWatchEndTime] and dark inside it; for
                // example, with watch start at 19:50, a 20:00 start and a 25-minute class, the
                // window ends at 20:55, so at 20:30 the button is dark.
                if (TextUtils.equals(buttonListBean.getType(), "watchLive") && (currentTime < getWatchStartTime() || currentTime > getWatchEndTime())) {
                    courseCardButtonInfo.setTextColor(Color.parseColor("#d6d6d6"));
                    courseCardButtonInfo.setStrokeColor(Color.parseColor("#d6d6d6"));
                }
                if (TextUtils.equals(buttonListBean.getType(), "watchLive") && (currentTime >= getWatchStartTime() && currentTime <= getWatchEndTime())) {
                    courseCardButtonInfo.setTextColor(Color.parseColor("#333333"));
                    courseCardButtonInfo.setStrokeColor(Color.parseColor("#d6d6d6"));
                }
                // The list is created lazily, so it stays null when no entry has text, and the
                // container and its top line are then hidden.
                if (buttonInfoList == null) {
                    buttonInfoList = new ArrayList<>();
                }
                // 该课程不展示试听进教室按钮
                if (buttonListBean.getType().equals("trailIntoClassroom") && item.getCourseId().equals("597767")) {
                    continue;
                }
                buttonInfoList.add(courseCardButtonInfo);
            }
        }
        if (buttonInfoList != null) {
            mButtonContainerTopLine.setVisibility(View.VISIBLE);
            mButtonContainer.setVisibility(View.VISIBLE);
            mButtonContainer.bindData(buttonInfoList);
            // Clicks with a blank action are ignored; watchLive re-checks the window at click time
            // and opens its action, while every other type acts only when showType is 1.
            mButtonContainer.setOnButtonClickListener(new CourseCardButtonContainer.OnButtonClickListener() {
                @Override
                public void onButtonClick(@NonNull View v, @NonNull CourseCardButtonContainer.CourseCardButtonInfo courseCardButtonInfo) {
                    CourseItemInfo.ButtonListBean buttonBean = (CourseItemInfo.ButtonListBean) courseCardButtonInfo.getExtra();
                    final String action = buttonBean.getAction();
                    if (StringUtils.isBlank(action)) {
                        return;
                    }
                    String type = buttonBean.getType();
                    if (TextUtils.equals(type, "watchLive")) {
                        if (getCurrentTime() < getWatchStartTime() || getCurrentTime() > getWatchEndTime())
                            return;
                        UrlRouter.open(action, mContext);
                        notifyItemJump();
                        return;
                    }
                    if (buttonBean.getShowType() != 1) {
                        return;
                    }
                    if (TextUtils.equals(type, "intoClassroom")) {

                        UrlRouter.open(action, mContext);
                        notifyItemJump();
                    } else if (TextUtils.equals(type, "reviewManual")) {
                        UrlRouter.open(action, mContext);
                        notifyItemJump();
                    } else if (TextUtils.equals(type, "comment")) {
                        // A comment button opens its action through the in-app "/app/browser"
                        // route with a url extra instead of UrlRouter.open.
                        UrlRouter.getInstance().build("/app/browser")
                                .withString("url", buttonBean.getAction())
                                .navigation(mContext);
                        notifyItemJump();
                    } else {

                        UrlRouter.open(action, mContext);
                        notifyItemJump();
                    }
                    // Only reached by non-watchLive buttons that were opened, because watchLive
                    // returns earlier.
                    CourseTracker.INSTANCE.trackButtonClick(buttonBean.getText());
                }
            });
        } else {
            mButtonContainerTopLine.setVisibility(View.GONE);
            mButtonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any previous timer first so a reused card does not keep ticking for an earlier item;
     * a server status text takes priority and suppresses the countdown, grey when finishType is
     * AS_SCHEDULED and highlighted otherwise.
     */
    private void refreshCourseStatus() {

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (!TextUtils.isEmpty(item.getStatusText())) {
            mStatusText.setText(item.getStatusText());
            if (TextUtils.equals(item.getFinishType(), "AS_SCHEDULED")) {
                mStatusText.setTextColor(mContext.getResources().getColor(R.color.color_d0d));
            } else {
                mStatusText.setTextColor(mContext.getResources().getColor(R.color.color_17b));
            }
            return;
        }

        long currentTime = getCurrentTime();

        // The countdown runs only inside [start - 30 minutes, start).
        if (currentTime >= getCountDownStartTime() && currentTime < getCountDownStopTime()) {

            // Runs for the time left until the start, ticking every second; for example, 10
            // minutes before the start it lasts 600,000 ms, and onFinish refreshes once more at
            // the start.
            mCountDownTimer = new CountDownTimer(getCountDownStopTime() - currentTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    refreshStatusTextWithTime();
                }

                @Override
                public void onFinish() {
                    refreshStatusTextWithTime();
                }
            };
            mCountDownTimer.start();
        }
        // Called directly as well, so the text is correct at once, outside the countdown window
        // and before the first tick.
        refreshStatusTextWithTime();
    }

    /**
     * The watch window closes at the same moment as the course end.
     */
    private long getWatchEndTime() {
        return getCourseEndTime();
    }

    private long getWatchStartTime() {
        return item.getWatchLiveDateTime();
    }

    private long getCourseStartTime() {
        return item.getScheduledDateTime();
    }

    /**
     * The countdown stops exactly at the scheduled start.
     */
    private long getCountDownStopTime() {
        return getCourseStartTime();
    }

    /**
     * Half an hour before the start: 30 * 60 * 1000 = 1,800,000 ms, which fits in an int before
     * the subtraction.
     */
    private long getCountDownStartTime() {
        return getCourseStartTime() - 30 * 60 * 1000;
    }

    /**
     * Start plus the class duration in minutes plus half an hour; for example, a 25-minute class
     * ends 55 minutes after its scheduled start.
     */
    private long getCourseEndTime() {
        return getCourseStartTime() + item.getOnlineClassDuration() * 60L * 1000L + 30 * 60 * 1000;
    }

    /**
     * Server time at setData plus the monotonic time elapsed since then.
     */
    private long getCurrentTime() {
        return mSystemTimeWhenDataSet + (android.os.SystemClock.elapsedRealtime() - mElapsedRealtimeWhenDataSet);
    }

    /**
     * Picks one of four phases: a fixed label before the countdown window, the mm:ss remaining
     * during it, another fixed label until getCourseEndTime, and a grey fixed label after that.
     */
    private void refreshStatusTextWithTime() {

        long currentTime = getCurrentTime();

        if (currentTime < getCountDownStartTime()) {
            mStatusText.setText("\u7b49\u5f85\u5f00\u8bfe");
            mStatusText.setTextColor(mContext.getResources().getColor(R.color.color_17b));
        } else if (currentTime < getCountDownStopTime()) {
            mStatusText.setText(formatTime(getCourseStartTime() - currentTime));
            mStatusText.setTextColor(mContext.getResources().getColor(R.color.color_17b));
        } else if (currentTime < getCourseEndTime()) {
            mStatusText.setText("\u4e0a\u8bfe\u4e2d");
            mStatusText.setTextColor(mContext.getResources().getColor(R.color.color_17b));
        } else {
            mStatusText.setText("\u5df2\u7ed3\u675f");
            mStatusText.setTextColor(mContext.getResources().getColor(R.color.color_d0d));
        }
    }

    /**
     * Removes the pending refresh, then posts one for the nearest boundary not yet passed among
     * the six times; for example, 40 minutes before the start the countdown start is 10 minutes
     * away, so the refresh runs in 600,000 ms, and when every boundary has passed nothing is
     * posted.
     */
    private void resetTimerTask() {
        // 在下一个时间节点刷新卡片
        mHandler.removeCallbacks(mTimerTask);

        long delay = Long.MAX_VALUE;

        long currentTime = getCurrentTime();
        long[] boundaries = {getCountDownStartTime(), getCountDownStopTime(), getWatchStartTime(), getWatchEndTime(), getCourseStartTime(), getCourseEndTime()};
        long duration;
        for (int i = 0; i < boundaries.length; i++) {
            duration = boundaries[i] - currentTime;
            // Past boundaries give negative durations and are skipped; a boundary at exactly the
            // current time gives a delay of 0.
            if (duration >= 0) {
                delay = Math.min(delay, duration);
            }
        }

        if (delay != Long.MAX_VALUE) {
            mHandler.postDelayed(mTimerTask, delay);
        }
    }

    /**
     * Hides the task row when there is no task or no count; any exception from intValue leaves the
     * count at 0, which also hides it.
     */
    private void refreshStudyTask() {
        CourseItemInfo.StudyTask studyTask = item.getStudyTask();
        if (studyTask == null || studyTask.unFinishCount == null) {
            mTaskLayout.setVisibility(GONE);
            return;
        }

        int tempUnFinishCount = 0;
        try {
            tempUnFinishCount = studyTask.unFinishCount.intValue();
        } catch (Exception e) {
        }

        final int unFinishCount = tempUnFinishCount;

        if (unFinishCount == 0) {
            mTaskLayout.setVisibility(GONE);
        } else {
            mTaskLayout.setVisibility(VISIBLE);
            StringBuilder sb = new StringBuilder("\u672a\u5b8c\u6210");
            // A positive count is appended after a space, for example 3 becomes the label plus "
            // 3"; a negative count shows the label without a number.
            if (unFinishCount > 0) {
                sb.append(" ").append(unFinishCount);
            }
            mTaskCountView.setText(sb);
            final String url = studyTask.url;
            mTaskLayout.setOnClickListener(v -> {
                // The click body is wrapped between MethodInfo enter and end calls, with the URL
                // captured when the row was built.
                MethodInfo.onClickEventEnter(v, CourseCardView.class);
                if (!TextUtils.isEmpty(url)) {
                    UrlRouter.open(url, v.getContext());
                    notifyItemJump();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });
        }
    }

    /**
     * Clears the old tags first, since the card is reused, and then adds one single-line,
     * end-ellipsized TextView per tag with non-empty text.
     */
    private void refreshTags() {

        mTagLayout.removeAllViews();

        if (item.getTagList() == null || item.getTagList().size() == 0) {
            return;
        }

        for (CourseItemInfo.TagListBean tagListBean : item.getTagList()) {
            if (TextUtils.isEmpty(tagListBean.getText())) {
                continue;
            }
            TextView textView = new TextView(mContext);
            textView.setText(tagListBean.getText());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(DensityUtils.dip2px(getContext(), 2), 0, DensityUtils.dip2px(getContext(), 2), 0);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);
            // showType 1 uses the highlight color for a 0.5dp outline with 2dp corners and for the
            // text, falling back to #17B7F7 text when the color is missing or fails to parse;
            // showType 2 uses the grey tag background; other values keep the TextView defaults.
            if (tagListBean.getShowType() == 1) {
                if (!TextUtils.isEmpty(tagListBean.getHighlightColor())) {
                    try {
                        textView.setBackgroundDrawable(getTagDrawable(0.5f, 2, tagListBean.getHighlightColor()));
                        textView.setTextColor(Color.parseColor(tagListBean.getHighlightColor()));
                    } catch (Exception e) {
                        textView.setTextColor(Color.parseColor("#17B7F7"));
                    }
                } else {
                    textView.setTextColor(Color.parseColor("#17B7F7"));
                }
            } else if (tagListBean.getShowType() == 2) {
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shen_schedule_bg_tag_grey));
                textView.setTextColor(mContext.getResources().getColor(R.color.text_sub_theme_color));
            }
            // Every tag is 10sp with a 4dp right margin, and it is faded to 60% under the grey
            // template, like the rest of the card.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams
                    .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DensityUtils.dip2px(getContext(), 4), 0);
            textView.setLayoutParams(layoutParams);
            if (TextUtils.equals(item.getTemplateType(), "TEMPLATE_GREY")) {
                textView.setAlpha(0.6f);
            }
            mTagLayout.addView(textView);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse; refreshTags
     * catches that and falls back to the default text color.
     */
    public GradientDrawable getTagDrawable(float strokeWidth, float cornerRadius, String colorStr) {
        GradientDrawable gdNormal = new GradientDrawable();
        gdNormal.setStroke(DensityUtils.dip2px(getContext(), strokeWidth), Color.parseColor(colorStr));
        gdNormal.setCornerRadius(DensityUtils.dip2px(getContext(), cornerRadius));
        return gdNormal;
    }

    /**
     * Whole seconds are truncated and minutes are not capped; for example, 125,000 ms gives 125 s
     * and "02:05", 999 ms gives "00:00", and the countdown window starts at "30:00".
     */
    private String formatTime(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        StringBuilder time = new StringBuilder();
        String minStr = String.valueOf(seconds / 60);
        // 不足两位时补0
        if (minStr.length() < 2) {
            time.append("0");
        }
        time.append(minStr).append(":");
        String secondStr = String.valueOf(seconds % 60);
        if (secondStr.length() < 2) {
            time.append("0");
        }
        time.append(secondStr);
        return time.toString();
    }

    /**
     * Does nothing when the class link is empty; otherwise it opens the link through the
     * "/app/browser" route and then reports the jump.
     */
    public void goDetail() {
        if (TextUtils.isEmpty(item.getClassLink())) return;

        PageRouter.getInstance()
                .build("/app/browser")
                .withString("url", item.getClassLink())
                .navigation(mContext);
        notifyItemJump();
    }

    /**
     * Called after every navigation this card starts, so the owner can react to the item that was
     * opened.
     */
    private void notifyItemJump() {
        if (mOnPageJumpListener != null) {
            mOnPageJumpListener.onPageJumped(item);
        }
    }

    /**
     * Removes the pending refresh and stops the countdown so neither runs for a detached view; a
     * later setData starts them again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mHandler.removeCallbacks(mTimerTask);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Receives the bound item each time the card opens another page.
     */
    public interface OnPageJumpListener {
        void onPageJumped(CourseItemInfo item);
    }
}
