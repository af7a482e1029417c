/*
 * Builds the classroom screen: it inflates vk_room_layout, creates the courseware, media, help and
 * star child views in code, and hands each child to the presenter through the VKIRoomView getters.
 * The layout depends on the courseware type in mCourseWareType and on whether the device is a
 * phone or a pad. Type "1" gives the courseware a computed fixed size with the video column beside
 * it; any other type lets it fill the media layout. changeView switches between the two
 * arrangements, swapping the star view, the exit button and the AI notice anchoring. setPresenter
 * must come before changeView or setAiNoticeVisible, because both call the presenter without a
 * null check.
 */
package cn.com.cyvonex.lightning.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Chat.View.IVKRoomChatView;
import cn.com.cyvonex.lightning.Services.Chat.View.VKRoomChatView;
import cn.com.cyvonex.lightning.Services.CourseWare.view.IVKRoomCourseView;
import cn.com.cyvonex.lightning.Services.CourseWare.view.VKRoomCourseView;
import cn.com.cyvonex.lightning.Services.Help.view.VKIRoomHelpView;
import cn.com.cyvonex.lightning.Services.Help.view.VKRoomHelpView;
import cn.com.cyvonex.lightning.Services.Media.view.IVKRoomMediaView;
import cn.com.cyvonex.lightning.Services.Media.view.VKRoomMediaView;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKIRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKRoomResetLoadView;
import cn.com.cyvonex.lightning.Services.Star.View.VKIRoomStarView;
import cn.com.cyvonex.lightning.Services.Star.View.VKRoomStarView;
import cn.com.cyvonex.lightning.Services.Star.View.VKRoomVfStarView;
import cn.com.cyvonex.lightning.Services.airoom.view.VkIRoomAiNoticeView;
import cn.com.cyvonex.lightning.Services.airoom.view.VkRoomAiNoticeView;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.utils.DeviceModelUtils;
import cn.com.cyvonex.lightning.utils.DisplayUtils;
import cn.com.cyvonex.vkpreclass.utils.VKScheduleTimeUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.ppt.interfaces.CourseJsCbListener;

import com.melderio.cyvonex.engine.utils.DensityUtils;

/**
 * 页面 View 构造,所有子组件统一归总
 */
@Instrumented
public class VKRoomView extends RelativeLayout implements VKIRoomView, View.OnClickListener, CourseJsCbListener {
    /**
     * Countdown label, used only while the type is "1"; onCountDownTime shows and hides it.
     */
    private TextView tvTime;
    private FrameLayout mStarLayout;
    public VKRoomStarView mStarView;
    public VKRoomVfStarView mVfStarView;

    /**
     * Told about each newly created star view, so a holder of the old one can switch to the new
     * one.
     */
    private ChangeStarViewListener changeStarViewListener;

    public VKRoomChatView mChatView;
    private VkRoomAiNoticeView mAiNoticeView;
    public VKRoomMediaView mMediaView;
    public VKRoomResetLoadView mResetLoadView;
    public VKRoomCourseView mCourseView;
    private FrameLayout mHelpLayout;
    public VKRoomHelpView mHelpView;
    public VKRoomEnterLoadView mEnterLoadView;
    private ConstraintLayout mMediaLayout;
    /**
     * True when DeviceModelUtils does not report a pad; this picks the phone sizing formulas.
     */
    private boolean isPhone;
    private int screenWidth, screenHeight;
    /**
     * Pixel sizes from initCourseAndVideoParams, or MATCH_PARENT for types other than "1";
     * mMarginParam also feeds the courseware left margin and the AI notice left margin.
     */
    private int mMarginParam, mCourseWidth, mCourseHeight;
    private VKIRoomPresenter vkRoomPresenter;
    /**
     * Starts as "2", so construction builds the full-size courseware and the VF star view;
     * changeView replaces it.
     */
    private String mCourseWareType = "2";
    private ImageView ivVfExit;
    private ImageView ivExit;
    /**
     * Exit button for type "1", inflated on first use; after inflation its setVisibility is passed
     * on to the inflated view.
     */
    private ViewStub vStubExit;
    private final Context context;

    /**
     * Every constructor stores the context and runs init; the context must be an Activity, because
     * initParams casts it.
     */
    public VKRoomView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * Re-applies the notice anchoring after a type change; it does nothing until
     * setAiNoticeVisible has created the notice.
     */
    private void changeAiNoticeView() {
        if (mAiNoticeView != null) {
            mAiNoticeView.setLayoutParams(getAiNoticeParams(mAiNoticeView));
        }
    }

    /**
     * Builds a 44dp-high notice layout. On a phone with type "1" it sits at the courseware's
     * bottom-left with its background on; otherwise it sits at the media layout's bottom-left,
     * 18dp up.
     */
    private ConstraintLayout.LayoutParams getAiNoticeParams(VkRoomAiNoticeView view){
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(context, 44));
        if(isPhone && "1".equals(mCourseWareType)){
            view.setNoticeBackGround(true);
            params.leftToLeft = R.id.course_view_layout;
            params.bottomToBottom = R.id.course_view_layout;
        }else{
            view.setNoticeBackGround(false);
            params.leftToLeft = R.id.mMediaLayout;
            params.bottomToBottom = R.id.mMediaLayout;
            // In type "1" this lines the notice up with the courseware's left edge (mMarginParam);
            // otherwise it uses a fixed 122dp.
            params.leftMargin = "1".equals(mCourseWareType) ? mMarginParam : DisplayUtils.dip2px(context, 122);
            params.bottomMargin = DensityUtils.dip2px(context, 18);
        }
        return params;
    }

    /**
     * The order matters: initParams must fill the course sizes before initCourseView reads them,
     * and the star layout and stubs must be found before changeView uses them.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // LayoutInflater.from returns a LayoutInflater, so inflation goes through
        // XMLParseInstrumentation.inflate, attaching the layout to this view.
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.vk_room_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.vk_room_layout, this);
        }
        tvTime = findViewById(R.id.tv_time);
        ivVfExit = findViewById(R.id.iv_vf_exit);
        ivVfExit.setOnClickListener(this);
        vStubExit = findViewById(R.id.vstub_exit);
        mMediaLayout = findViewById(R.id.mMediaLayout);
        mStarLayout = findViewById(R.id.mStarLayout);
        mHelpLayout = findViewById(R.id.mHelpLayout);
        // Posted because the width is known only after layout; by then initHelpView has set
        // mHelpView, which is still null at this point.
        mHelpLayout.post(() -> mHelpView.setScreenWidth(mHelpLayout.getWidth()));
        initParams();
        initCourseView();
        initVideoView();
        initChatView();
        initHelpView();
        initVfStarView();
        initEnterLoadView();
        initResetLoadView();
    }

    private void initChatView() {
        mChatView = findViewById(R.id.layout_chat);
    }

    /**
     * Computes the courseware box and the offset of the media column. On a phone, with
     * screenHeight 1080 and screenWidth 2340: the course is 961.2 high and 1278.396 wide (stored
     * as 961 and 1278). The video width is int(470.6)=470 times 1.33, about 625.1. The offset is
     * 2340-1278.396-625 = 436.604. If 10dp gives 30px, mMarginParam is (436.604-30)/2 = 203, and
     * the media view gets int(1278.396+203+30) = 1511.
     */
    private void initCourseAndVideoParams() {
        if (isPhone) {
            double courseHeight = (screenHeight * 0.89);
            double courseWidth = courseHeight * 1.33;
            mCourseWidth = (int) (courseWidth);
            mCourseHeight = (int) (courseHeight);
            // Half of the course height less 20, truncated before the 4:3 factor, so two stacked
            // videos fit beside the course.
            double videoWidth = ((int) ((screenHeight * 0.89 - 20) / 2)) * 1.33;
            double offset = screenWidth - courseWidth - (int) videoWidth;
            mMarginParam = (int) ((offset - DensityUtils.dip2px(context, 10)) / 2);
            // Needs mMediaView, which init creates after initParams; during construction this
            // branch is skipped only because the type starts as "2".
            mMediaView.setContainerType(mCourseWareType, (int) (courseWidth + mMarginParam + DensityUtils.dip2px(context, 10)));
        } else {
            mCourseWidth = DensityUtils.dip2px(context, 600);
            mCourseHeight = DensityUtils.dip2px(context, 450);
            int chatWidth = DensityUtils.dip2px(context, 293);
            // On a pad the course is fixed at 600x450dp beside a 293dp chat column, and the margin
            // centres both with a 10dp gap. If dip2px gives 1200, 586 and 20 and the screen is
            // 2560 wide: (2560-1200-586-20)/2 = 377, and the media view gets 1200+377+20 = 1597.
            mMarginParam = (screenWidth - DensityUtils.dip2px(context, 600) - chatWidth - DensityUtils.dip2px(context, 10)) / 2;
            mMediaView.setContainerType(mCourseWareType, DensityUtils.dip2px(context, 600) + mMarginParam + DensityUtils.dip2px(context, 10));
        }
    }

    /**
     * Added to the media layout under the id course_view_layout, so the AI notice can anchor to
     * it.
     */
    private void initCourseView() {
        mCourseView = new VKRoomCourseView(context);
        mCourseView.setId(R.id.course_view_layout);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(mCourseWidth, mCourseHeight);
        layoutParams.leftToLeft = R.id.mMediaLayout;
        layoutParams.bottomToBottom = R.id.mMediaLayout;
        layoutParams.topToTop = R.id.mMediaLayout;
        mMediaLayout.addView(mCourseView, layoutParams);
    }

    private void initEnterLoadView() {
        mEnterLoadView = findViewById(R.id.layout_enter_load);
    }

    /**
     * Fills mHelpLayout and also receives that layout as its parent.
     */
    private void initHelpView() {
        mHelpView = new VKRoomHelpView(context, mCourseWareType);
        mHelpView.setParentView(mHelpLayout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mHelpLayout.addView(mHelpView, layoutParams);
    }

    /**
     * The synchronous values come from the Activity's full display size including virtual keys.
     * The posted block later replaces screenWidth with this view's measured width, which later
     * type changes then use.
     */
    private void initParams() {
        post(() -> {
            screenWidth = getWidth();
        });
        screenWidth = DisplayUtils.getHasVirtualKeyWidth((Activity) context);
        screenHeight = DisplayUtils.getHasVirtualKeyHeight((Activity) context);
        isPhone = !DeviceModelUtils.isPadDevice(context);
        // Courseware defaults to filling the media layout; only type "1" replaces this with
        // computed pixels.
        mCourseWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mCourseHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        if ("1".equals(mCourseWareType)) {
            initCourseAndVideoParams();
        } else {
            mCourseWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mCourseHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    private void initResetLoadView() {
        mResetLoadView = findViewById(R.id.layout_reset_load);
    }

    /**
     * Creates the star view used for type "1" and reports it to the listener; changeView clears
     * mStarLayout first, so only one star view is attached at a time.
     */
    private void initStarView() {
        mStarView = new VKRoomStarView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mStarLayout.addView(mStarView, layoutParams);
        if(changeStarViewListener != null){
            changeStarViewListener.changeStars(mStarView);
        }
    }

    /**
     * Creates the star view for the other types, reports it to the listener, and receives
     * countdown values in those types.
     */
    private void initVfStarView() {
        mVfStarView = new VKRoomVfStarView(context);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mStarLayout.addView(mVfStarView, layoutParams);
        if(changeStarViewListener != null){
            changeStarViewListener.changeStars(mVfStarView);
        }
    }

    /**
     * Fills the media layout and is added after the courseware, so it is drawn above it;
     * initCourseAndVideoParams tells it where its column starts.
     */
    private void initVideoView() {
        mMediaView = new VKRoomMediaView(context);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftToLeft = R.id.mMediaLayout;
        layoutParams.topToTop = R.id.mMediaLayout;
        mMediaLayout.addView(mMediaView, layoutParams);
    }

    /**
     * Applies the current sizes to the existing course view. Type "1" gets the side margin and a
     * top gap of 50dp on a phone or 30dp on a pad; other types get none.
     */
    private void setCourseParams() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mCourseView.getLayoutParams();
        params.width = mCourseWidth;
        params.height = mCourseHeight;
        params.leftMargin = "1".equals(mCourseWareType) ? mMarginParam : 0;
        if (isPhone) {
            params.topMargin = "1".equals(mCourseWareType) ? DensityUtils.dip2px(context, 50) : 0;
        } else {
            params.topMargin = "1".equals(mCourseWareType) ? DensityUtils.dip2px(context, 30) : 0;
        }
        mCourseView.setLayoutParams(params);
    }

    /**
     * Star count and type tracking run on every call, even when the type is unchanged and the
     * method returns early.
     */
    @Override
    public void changeView(String typeCode) {
        vkRoomPresenter.getStarPresenter().getStarNum();
        DataStatisHelper.trackCourseWareType(typeCode);
        // A null or empty current type counts as unset: the new code is taken and the full layout
        // switch still runs.
        if (TextUtils.isEmpty(mCourseWareType)) {
            mCourseWareType = typeCode;
        } else if (mCourseWareType.equals(typeCode)) {
            return;
        }
        mCourseWareType = typeCode;
        mCourseView.setContainerType(typeCode);
        mHelpView.setContainerType(mCourseWareType);
        if ("1".equals(mCourseWareType)) {
            initCourseAndVideoParams();
            // The old star view is detached and its field cleared, so getStarView returns the
            // newly built one.
            mStarLayout.removeAllViews();
            if(mVfStarView!=null){
                mVfStarView = null;
            }
            initStarView();
            // A ViewStub can be inflated only once; the ivExit check makes later switches back to
            // type "1" reuse the inflated button.
            if(ivExit==null){
                vStubExit.inflate();
                ivExit = findViewById(R.id.iv_exit);
                ivExit.setOnClickListener(this);
            }
            ivVfExit.setVisibility(GONE);
            vStubExit.setVisibility(VISIBLE);

        } else {
            mCourseWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mCourseHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            mStarLayout.removeAllViews();
            if(mStarView!=null){
                mStarView = null;
            }
            initVfStarView();
            // The stub may have been inflated, in which case this hides the inflated type "1" exit
            // button.
            vStubExit.setVisibility(GONE);
            ivVfExit.setVisibility(VISIBLE);
            // the type-1 countdown leaves with its type; the VF star bar shows its own
            tvTime.setVisibility(GONE);
        }
        // Runs after the sizes are updated, because the notice margins and the course params read
        // mMarginParam and the new course sizes.
        changeAiNoticeView();
        setCourseParams();
    }

    @Override
    public VkIRoomAiNoticeView getAiNoticeView() {
        return mAiNoticeView;
    }

    @Override
    public IVKRoomChatView getChatView() {
        return mChatView;
    }

    @Override
    public IVKRoomCourseView getCourseView() {
        return mCourseView;
    }

    @Override
    public VKIRoomHelpView getHelpView() {
        return mHelpView;
    }

    @Override
    public VKIRoomEnterLoadView getLoadView() {
        return mEnterLoadView;
    }

    @Override
    public IVKRoomMediaView getMediaView() {
        return mMediaView;
    }

    @Override
    public VKIRoomEnterLoadView getResetView() {
        return mResetLoadView;
    }

    /**
     * During construction and after each switch, only one of the two star views is non-null, and
     * that one is returned.
     */
    @Override
    public VKIRoomStarView getStarView() {
        if(mStarView!=null){
            return mStarView;
        }else{
            return mVfStarView;
        }
    }

    /**
     * A null view counts as not shown; these two checks block exit clicks and the AI notice while
     * a loading screen is up.
     */
    @Override
    public boolean isEnterLoadingShow() {
        return mEnterLoadView != null && mEnterLoadView.getVisibility() == VISIBLE;
    }

    @Override
    public boolean isResetLoadingShow() {
        return mResetLoadView != null && mResetLoadView.getVisibility() == VISIBLE;
    }

    @Override
    public void onAvatarChange(String json) {
        if (mMediaView != null) {
            mMediaView.onAvatarChange(json);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every return path closes with trackViewOnClick and onClickEventEnd, so each enter is
        // paired with an end.
        MethodInfo.onClickEventEnter(v, VKRoomView.class);
        if(vkRoomPresenter == null){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        if (v.getId() == R.id.iv_exit || v.getId() == R.id.iv_vf_exit) {
            DataStatisHelper.trackExitClick();
            // Exit is ignored while either loading view is visible.
            if(isResetLoadingShow() || isEnterLoadingShow()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            // The code passed to verifyExit depends only on whether the AI presenter has a URL:
            // 206 without one, 213 with one.
            if(TextUtils.isEmpty(vkRoomPresenter.getAiPresenter().getAiUrl())){
                vkRoomPresenter.getStatePresenter().verifyExit(206, "");
            }else{
                vkRoomPresenter.getStatePresenter().verifyExit(213, "");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * In type "1" the countdown goes to tvTime; other types hand it to mVfStarView, which exists
     * only outside type "1".
     */
    @Override
    public void onCountDownTime(int time) {
        if ("1".equals(mCourseWareType)) {
            // A non-positive time hides a visible label and leaves its text. If the label is
            // already hidden, the method goes on and sets the text without showing it.
            if(time<=0 && tvTime.getVisibility() == View.VISIBLE){
                tvTime.setVisibility(View.GONE);
                return;
            }
            if(time>0 && tvTime.getVisibility() != View.VISIBLE){
                tvTime.setVisibility(View.VISIBLE);
            }
            // VKScheduleTimeUtils formats the remaining time, which is inserted after the fixed
            // Chinese prefix.
            tvTime.setText(String.format("距上课  %s", VKScheduleTimeUtils.cumputeCountdown(time)));
        } else {
            mVfStarView.setCountDownTime(time);
        }
    }

    /**
     * Shows the AI notice with or without its button, then asks the presenter to bind the notice.
     */
    @Override
    @SuppressLint("CheckResult")
    public void setAiNoticeVisible(boolean isBind) {
        // Nothing happens while a loading view is up, so the notice is not created or bound behind
        // it.
        if( isEnterLoadingShow() || isResetLoadingShow() ){
            return;
        }
        // The notice is created and attached once; later calls reuse it, and changeAiNoticeView
        // keeps its anchoring in line with the type.
        if (mAiNoticeView == null) {
            mAiNoticeView = new VkRoomAiNoticeView(context);
            mMediaLayout.addView(mAiNoticeView, getAiNoticeParams(mAiNoticeView));
        }
        mAiNoticeView.setIsNeedButton(isBind);
        mAiNoticeView.setVisibility();
        vkRoomPresenter.bindAiView();
    }

    @Override
    public void setOnChangeStarViewListener(ChangeStarViewListener listener) {
        this.changeStarViewListener = listener;
    }

    @Override
    public void setPresenter(VKIRoomPresenter presenter) {
        vkRoomPresenter = presenter;
    }

    /**
     * Implemented by whoever needs the current star view; it is called each time initStarView or
     * initVfStarView builds a new one.
     */
    public interface ChangeStarViewListener{
        void changeStars(VKIRoomStarView starView);
    }
}
