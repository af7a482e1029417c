/*
 * Lays out the teacher and student video boxes of a classroom screen and shows their avatars,
 * teacher name, online state, volume and wifi signs. Inflating the layout creates the two card
 * boxes, each holding an info view into which an empty frame is added for video; callers fetch
 * those frames through getTeacherLayout and getStudentLayout. Box positions come either from fixed
 * defaults chosen by container type (stacked for "1", side by side otherwise) or from
 * avatar-change JSON scaled to the course area. Wifi prompt flags are kept in shared preferences
 * under two keys.
 */
package cn.com.cyvonex.lightning.Services.Media.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;
import cn.com.cyvonex.lightning.bean.view.AvatarChangeBean;
import cn.com.cyvonex.lightning.utils.DeviceModelUtils;
import cn.com.cyvonex.lightning.utils.DisplayUtils;
import cn.com.cyvonex.room.utils.GsonUtils;

import com.google.gson.Gson;
import com.cyvonex.sdk.yuvplayer.views.GlVideoView;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import unnamed.PreferenceUtils;

public class VKRoomMediaView extends RelativeLayout implements IVKRoomMediaView {

    private FrameLayout mStudentVideoView;
    private FrameLayout mTeacherVideoView;
    private VKVideoInfoView teacherInfo;
    private VKVideoInfoView studentInfo;
    private VKVideoSignView studentVideoSign;

    private final Context mContext;
    private GlVideoView mTeacherGlVideoView;
    private GlVideoView mStudentGlVideoView;
    private TextView tvTeacherName;
    private CardView mStudentVideoLayout;
    private CardView mTeacherVideoLayout;
    /**
     * True when DeviceModelUtils does not report a pad; phones get recomputed box sizes and a
     * larger top offset in the stacked layout.
     */
    private boolean isPhone;
    /**
     * Screen size including virtual keys, in pixels, read once at construction; it is the target
     * space for scaled avatar positions and for the stacked default layout.
     */
    private int courseWidth;
    private int courseHeight;
    /**
     * Left margin in pixels for both cards in the stacked layout, set by setContainerType.
     */
    private int leftMarginParam;
    /**
     * Selects the default layout: "1" is the stacked layout using videoWidth and videoHeight, any
     * other value the side-by-side layout using the Vf sizes.
     */
    private String mContainerType = "2";

    @Override
    public void setPresenter(IVKRoomMediaPresenter roomMediaPresenter) {
    }

    @Override
    public void onVendor(int vendor) {
    }

    public VKRoomMediaView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public VKRoomMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public VKRoomMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * initParam runs before inflation so the screen size and phone box sizes are ready; the
     * student info view starts with the male student placeholder until room info arrives.
     */
    private void init() {
        initParam();
        LayoutInflater.from(mContext).inflate(R.layout.vk_media_layout, this);
        mStudentVideoLayout = findViewById(R.id.layout_student);
        studentInfo = findViewById(R.id.view_video_info_student);
        studentVideoSign = findViewById(R.id.view_video_sign_student);
        studentInfo.showAsStudent(R.mipmap.vk_male_student_default_avatar);
        mTeacherVideoLayout = findViewById(R.id.layout_teacher);
        teacherInfo = findViewById(R.id.view_video_info_teacher);
        tvTeacherName = findViewById(R.id.tv_name_teacher);
        initTeacherVideoView();
        initStudentVideoView();
    }

    private void initParam() {
        // Both casts require this view to be created with an Activity context.
        this.courseWidth = DisplayUtils.getHasVirtualKeyWidth((Activity) mContext);
        this.courseHeight = DisplayUtils.getHasVirtualKeyHeight((Activity) mContext);
        this.isPhone = !DeviceModelUtils.isPadDevice(mContext);
        // On phones the two stacked video boxes are sized to fit the screen height
        if (isPhone) {
            // Worked example: courseHeight 1080 px gives (961.2 - 20) / 2 = 470.6 px, which is
            // then converted to dp; a 150 dp result yields a width of 199 dp (150 × 1.33 = 199.5,
            // truncated), keeping roughly a 4:3 box.
            videoHeight = DensityUtils.px2dp(mContext, (float) ((courseHeight * 0.89 - 20) / 2));
            videoWidth = (int) (videoHeight * 1.33);
        }
    }

    /**
     * Box sizes in dp. They are static, so the phone recalculation in initParam overwrites them
     * for every instance in the process; the Vf pair serves the side-by-side layout and is never
     * recalculated.
     */
    private static int videoWidth = 293;
    private static int videoHeight = 220;
    private static int videoVfWidth = 324;
    private static int videoVfHeight = 243;

    /**
     * The frame fills the info view and is added after its inflated children, so video placed here
     * sits above the avatar.
     */
    private void initStudentVideoView() {
        mStudentVideoView = new FrameLayout(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        studentInfo.addView(mStudentVideoView, layoutParams);
    }

    private void initTeacherVideoView() {
        mTeacherVideoView = new FrameLayout(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        teacherInfo.addView(mTeacherVideoView, layoutParams);
    }

    private void setStudentDefaultViewParams() {
        if ("1".equals(mContainerType)) {
            setStudentLocationDefault();
        } else {
            setStudentVfLocationDefault();
        }
    }

    /**
     * Sizes the student GlVideoView to the same dp box as its card for the current container type;
     * setStudentGlVideoView must have been called beforehand.
     */
    private void setStudentGlVideoDefault() {
        FrameLayout.LayoutParams layoutParams;
        if ("1".equals(mContainerType)) {
            layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(mContext, videoWidth), DensityUtils.dp2px(mContext, videoHeight));
        } else {
            layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(mContext, videoVfWidth), DensityUtils.dp2px(mContext, videoVfHeight));
        }
        mStudentGlVideoView.setLayoutParams(layoutParams);
    }

    private void setTeacherDefaultViewParams() {
        if ("1".equals(mContainerType)) {
            setTeacherLocationDefault();
        } else {
            setTeacherVfLocationDefault();
        }
    }

    private void setTeacherGlVideoDefault() {
        FrameLayout.LayoutParams layoutParams;
        if ("1".equals(mContainerType)) {
            layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(mContext, videoWidth), DensityUtils.dp2px(mContext, videoHeight));
        } else {
            layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(mContext, videoVfWidth), DensityUtils.dp2px(mContext, videoVfHeight));
        }
        mTeacherGlVideoView.setLayoutParams(layoutParams);
    }

    /**
     * Empties both video frames but keeps the frames themselves attached, so they can be filled
     * again.
     */
    @Override
    public void clearView() {
        if (mTeacherVideoView != null) {
            mTeacherVideoView.removeAllViews();
        }
        if (mStudentVideoView != null) {
            mStudentVideoView.removeAllViews();
        }
    }

    /**
     * Each call removes any children first, so the caller always receives an empty frame to attach
     * a fresh video view into; getTeacherLayout works the same way.
     */
    @Override
    public FrameLayout getStudentLayout() {
        if (mStudentVideoView != null) {
            mStudentVideoView.removeAllViews();
        }
        return mStudentVideoView;
    }

    @Override
    public FrameLayout getTeacherLayout() {
        if (mTeacherVideoView != null) {
            mTeacherVideoView.removeAllViews();
        }
        return mTeacherVideoView;
    }

    /**
     * Defaults to true when the isWifiState flag has never been written; refreshWifiPopState sets
     * it back to true.
     */
    @Override
    public boolean getWifiIsGood() {
        return PreferenceUtils.getBoolean(mContext, "isWifiState", true);
    }

    /**
     * Reads whether the wifi prompt was already shown; false until setWifiSignalSend stores true.
     */
    @Override
    public boolean getWifiSignalIsSend() {
        return PreferenceUtils.getBoolean(mContext, "isWifiPopState", false);
    }

    /**
     * Handles an avatar-change JSON message: an empty type changes nothing, "hide" hides both
     * cards, and any other type shows both and positions each role. A role that is missing or
     * whose typeForClassRoom is not "other" falls back to the default layout of the current
     * container type; an "other" role is placed by its style info and rounded when its type is
     * "circle".
     */
    public void onAvatarChange(String message) {
        Gson gson = GsonUtils.getGson();
        AvatarChangeBean avatarChangeBean = gson.fromJson(message, AvatarChangeBean.class);
        String type = avatarChangeBean.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (type.equals("hide")) {
            mTeacherVideoLayout.setVisibility(GONE);
            mStudentVideoLayout.setVisibility(GONE);
            return;
        } else {
            mTeacherVideoLayout.setVisibility(VISIBLE);
            mStudentVideoLayout.setVisibility(VISIBLE);
        }
        AvatarChangeBean.RoleBean role = avatarChangeBean.getRole();
        AvatarChangeBean.RoleBean.TeacherBean teacher = role.getTeacher();
        AvatarChangeBean.RoleBean.StudentBean student = role.getStudent();
        // Positions arrive relative to an outer wrapper and are scaled to the course area
        if (teacher == null) {
            setTeacherDefaultViewParams();
        } else if (teacher.getTypeForClassRoom().equals("other")) {
            String teacherType = teacher.getType();
            AvatarChangeBean.RoleBean.TeacherBean.StyleInfoBean teacherStyleInfo = teacher.getStyleInfo();
            int teacherOuterWrapperWidth = (int) teacherStyleInfo.getOuterWrapperWidth();
            int teacherOuterWrapperHeight = (int) teacherStyleInfo.getOuterWrapperHeight();
            int teacherStyleWidth = (int) teacherStyleInfo.getWidth();
            int teacherStyleHeight = (int) teacherStyleInfo.getHeight();
            int teacherLeft = (int) teacherStyleInfo.getLeft();
            int teacherTop = (int) teacherStyleInfo.getTop();
            // A zero wrapper size would divide by zero, so the method returns here, which also
            // leaves the student card unchanged.
            if (teacherOuterWrapperWidth == 0 || teacherOuterWrapperHeight == 0) {
                return;
            }
            // Multiplying before dividing keeps integer precision: a left of 100 in a 960 wide
            // wrapper on a 1920 px course area gives 100 × 1920 / 960 = 200 px.
            int left = teacherLeft * courseWidth / teacherOuterWrapperWidth;
            int top = teacherTop * courseHeight / teacherOuterWrapperHeight;
            int width = teacherStyleWidth * courseWidth / teacherOuterWrapperWidth;
            int height = teacherStyleHeight * courseHeight / teacherOuterWrapperHeight;
            setTeacherLocation(left, top, width, height, teacherType.equals("circle"));
        } else {
            setTeacherDefaultViewParams();
        }
        if (student == null) {
            setStudentDefaultViewParams();
        } else if (student.getTypeForClassRoom().equals("other")) {
            String studentType = student.getType();
            AvatarChangeBean.RoleBean.StudentBean.StyleInfoBeanX studentStyleInfo = student.getStyleInfo();
            int studentOuterWrapperWidth = (int) studentStyleInfo.getOuterWrapperWidth();
            int studentOuterWrapperHeight = (int) studentStyleInfo.getOuterWrapperHeight();
            int studentStyleWidth = (int) studentStyleInfo.getWidth();
            int studentStyleHeight = (int) studentStyleInfo.getHeight();
            int studentLeft = (int) studentStyleInfo.getLeft();
            int studentTop = (int) studentStyleInfo.getTop();
            // Same zero guard as for the teacher; by this point the teacher position has already
            // been applied.
            if (studentOuterWrapperWidth == 0 || studentOuterWrapperHeight == 0) {
                return;
            }
            int left = studentLeft * courseWidth / studentOuterWrapperWidth;
            int top = studentTop * courseHeight / studentOuterWrapperHeight;
            int width = studentStyleWidth * courseWidth / studentOuterWrapperWidth;
            int height = studentStyleHeight * courseHeight / studentOuterWrapperHeight;
            setStudentLocation(left, top, width, height, studentType.equals("circle"));
        } else {
            setStudentDefaultViewParams();
        }
    }

    /**
     * Expects room data holding both a student and a teacher; the name label is made visible here
     * even if a circular teacher layout hid it earlier.
     */
    @Override
    public void onRoomInfo(VKRoomInfoResp room) {
        studentInfo.showAvatar(room.getData().getStudent().getAvatar(), true, room.getData().getStudent().getGender());
        teacherInfo.showAvatar(room.getData().getTeacher().getAvatar(), false, room.getData().getTeacher().getGender());
        tvTeacherName.setText(room.getData().getTeacher().getShowName());
        tvTeacherName.setVisibility(VISIBLE);
    }

    @Override
    public void onStudentAudioVolume(int count) {
        studentVideoSign.showVolumeLightCount(count);
    }

    @Override
    public void onStudentWifiVisible(String wifiState) {
        studentVideoSign.setWifiVisible(wifiState);
    }

    @Override
    public void onTeacherOnlineState(boolean isOnline) {
        teacherInfo.showOnlineState(isOnline);
    }

    /**
     * Clears the prompt-shown flag and marks wifi as good again; the check only skips a redundant
     * write.
     */
    @Override
    public void refreshWifiPopState() {
        if (PreferenceUtils.getBoolean(mContext, "isWifiPopState", false)) {
            PreferenceUtils.putBoolean(mContext, "isWifiPopState", false);
        }
        PreferenceUtils.putBoolean(mContext, "isWifiState", true);
    }

    @Override
    public void resetWeakNetWorkCount() {
        studentVideoSign.resetWeakNetWorkCount();
    }

    /**
     * Stores the left margin and container type, then reapplies both default layouts at once; both
     * GlVideoViews must already be set because the defaults resize them.
     */
    public void setContainerType(String containerType, int paramsLeft) {
        leftMarginParam = paramsLeft;
        mContainerType = containerType;
        setTeacherDefaultViewParams();
        setStudentDefaultViewParams();
    }

    /**
     * Must be called before any default layout or setStudentLocation, since those resize this view
     * or change its scale type.
     */
    @Override
    public void setStudentGlVideoView(GlVideoView glVideoView) {
        this.mStudentGlVideoView = glVideoView;
    }

    /**
     * Places the student card at pixel margins within this RelativeLayout. A circle uses a radius
     * of half the width (width 300 gives 150, a full circle when height equals width), hides the
     * volume and wifi sign and uses scale type 1; otherwise the card gets a 20 dp corner radius, a
     * visible sign and scale type 0.
     */
    public void setStudentLocation(int left, int top, int width, int height, boolean isCircle) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        if (isCircle) {
            mStudentVideoLayout.setRadius(width >> 1);
            studentVideoSign.setVisibility(GONE);
            mStudentGlVideoView.setScaleType(1);
        } else {
            mStudentVideoLayout.setRadius(DensityUtils.dp2px(mContext, 20f));
            studentVideoSign.setVisibility(VISIBLE);
            mStudentGlVideoView.setScaleType(0);
        }
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        mStudentVideoLayout.setLayoutParams(layoutParams);
    }

    /**
     * Stacked layout, student below: the pair of boxes plus a 10 dp gap is centred in courseHeight
     * after adding 50 dp on phones or 30 dp on pads, then shifted down by one box height plus the
     * gap. On a pad with courseHeight 1080 px, a 220 dp box and density 2, the teacher top is
     * (1080 - 900 + 60) / 2 = 120 px and the student top 120 + 460 = 580 px.
     */
    public void setStudentLocationDefault() {
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(mContext, videoWidth), DensityUtils.dp2px(mContext, videoHeight));
        layoutParams.leftMargin = leftMarginParam;
        if (isPhone) {
            layoutParams.topMargin = (courseHeight - DensityUtils.dp2px(mContext, videoHeight * 2 + 10) + DensityUtils.dp2px(mContext, 50f)) / 2 + DensityUtils.dp2px(mContext, videoHeight + 10);
        } else {
            layoutParams.topMargin = (courseHeight - DensityUtils.dp2px(mContext, videoHeight * 2 + 10) + DensityUtils.dp2px(mContext, 30f)) / 2 + DensityUtils.dp2px(mContext, videoHeight + 10);
        }
        mStudentVideoLayout.setLayoutParams(layoutParams);
        mStudentVideoLayout.setRadius(DensityUtils.dp2px(mContext, 15f));
        setStudentGlVideoDefault();
    }

    /**
     * Side-by-side layout, student on the left: the two boxes and a 5 dp gap are centred across
     * the screen width, 10 dp from the top. With a 2000 px screen and density 2 the pair spans 653
     * dp = 1306 px, giving a left margin of (2000 - 1306) / 2 = 347 px.
     */
    public void setStudentVfLocationDefault() {
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(mContext, videoVfWidth), DensityUtils.dp2px(mContext, videoVfHeight));
        int leftMargin = (DensityUtils.screenWidth(mContext) - DensityUtils.dp2px(mContext, videoVfWidth * 2 + 5)) / 2;
        layoutParams.leftMargin = leftMargin;
        layoutParams.width = DensityUtils.dp2px(mContext, videoVfWidth);
        layoutParams.height = DensityUtils.dp2px(mContext, videoVfHeight);
        layoutParams.topMargin = DensityUtils.dp2px(mContext, 10f);
        mStudentVideoLayout.setLayoutParams(layoutParams);
        mStudentVideoLayout.setRadius(DensityUtils.dp2px(mContext, 15f));
        setStudentGlVideoDefault();
    }

    /**
     * Must be called before any default layout or setTeacherLocation, for the same reason as the
     * student setter.
     */
    @Override
    public void setTeacherGlVideoView(GlVideoView glVideoView) {
        this.mTeacherGlVideoView = glVideoView;
    }

    /**
     * Same as setStudentLocation for the teacher card, except that a circle hides the teacher name
     * label instead of the sign view.
     */
    public void setTeacherLocation(int left, int top, int width, int height, boolean isCircle) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        if (isCircle) {
            tvTeacherName.setVisibility(GONE);
            mTeacherVideoLayout.setRadius(width >> 1);
            mTeacherGlVideoView.setScaleType(1);
        } else {
            tvTeacherName.setVisibility(VISIBLE);
            mTeacherVideoLayout.setRadius(DensityUtils.dp2px(mContext, 20f));
            mTeacherGlVideoView.setScaleType(0);
        }
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        mTeacherVideoLayout.setLayoutParams(layoutParams);
    }

    /**
     * Stacked layout, teacher on top, using the same centring formula as the student default
     * without the downward shift.
     */
    public void setTeacherLocationDefault() {
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(mContext, videoWidth), DensityUtils.dp2px(mContext, videoHeight));
        layoutParams.leftMargin = leftMarginParam;
        if (isPhone) {
            layoutParams.topMargin = (courseHeight - DensityUtils.dp2px(mContext, videoHeight * 2 + 10) + DensityUtils.dp2px(mContext, 50f)) / 2;
        } else {
            layoutParams.topMargin = (courseHeight - DensityUtils.dp2px(mContext, videoHeight * 2 + 10) + DensityUtils.dp2px(mContext, 30f)) / 2;
        }
        mTeacherVideoLayout.setLayoutParams(layoutParams);
        mTeacherVideoLayout.setRadius(DensityUtils.dp2px(mContext, 15f));
        setTeacherGlVideoDefault();
    }

    public void setTeacherVfLocationDefault() {
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dp2px(mContext, videoVfWidth), DensityUtils.dp2px(mContext, videoVfHeight));
        // The teacher box sits one box width plus the gap to the right of the student box: 347 +
        // 329 dp × 2 = 1005 px in the example above.
        int leftMargin = (DensityUtils.screenWidth(mContext) - DensityUtils.dp2px(mContext, videoVfWidth * 2 + 5)) / 2 + DensityUtils.dp2px(mContext, videoVfWidth + 5);
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = DensityUtils.dp2px(mContext, 10f);
        layoutParams.width = DensityUtils.dp2px(mContext, videoVfWidth);
        layoutParams.height = DensityUtils.dp2px(mContext, videoVfHeight);
        mTeacherVideoLayout.setLayoutParams(layoutParams);
        mTeacherVideoLayout.setRadius(DensityUtils.dp2px(mContext, 15f));
        setTeacherGlVideoDefault();
    }

    @Override
    public void setWifiSignalSend() {
        PreferenceUtils.putBoolean(mContext, "isWifiPopState", true);
    }

}
