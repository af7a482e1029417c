/*
 * Lays out a live-class screen: a 16:9 course area fitted to and centered in the screen, with
 * teacher and student avatar cards that float over it. The constructors inflate the layout and run
 * initView, which sizes the course area first because the default card positions read the
 * courseLeft it computes. Later, onAvatarChange parses a JSON message and either hides both cards
 * or places each one, scaling coordinates given relative to a remote wrapper into course-area
 * pixels. Each placement reports the chosen shape and role to an optional ShowCircleListener.
 */
package com.cyvonex.sdk.raptor.jknew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.constant.Role;
import com.cyvonex.sdk.yuvplayer.views.GlVideoView;
import com.cyvonex.sdk.raptor.R;
import cn.com.cyvonex.lightning.bean.view.AvatarChangeBean;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import unnamed.CircleTransform;

@Instrumented
public class NewLiveContentView extends RelativeLayout {

    private Context context;
    private ImageView iv_sdefault;
    private ImageView iv_tdefault;
    private RelativeLayout layout_course;
    private CardView layout_student;
    private CardView layout_teacher;
    private TextView tv_sdefault;
    private TextView tv_tdefault;
    private GlVideoView glTeacher;
    /**
     * Aspect ratio of the course area as width and height weights, so initParam fits the screen to
     * 16:9.
     */
    private int widthWeight = 16;
    private int heightWeight = 9;
    /**
     * Course area size in pixels, set once by initParam and used as the target scale for remote
     * avatar coordinates.
     */
    private int courseWidth, courseHeight;
    /**
     * courseTop and courseLeft are the course area's offsets inside this view; every placed card
     * adds them to its margins because remote coordinates are relative to the course area, not to
     * this view.
     */
    private int courseTop;
    private int courseLeft;
    /**
     * Default card size and gap are in dp and go through dip2px before use.
     */
    private static int videoHeight = 159;
    private static int videoWidth = 212;
    /**
     * Optional, and still null during construction, so the default placements made by initView
     * notify no one.
     */
    private ShowCircleListener showCircleListener;
    private static int videoMarght = 10;
    private GlVideoView glStudent;
    private RelativeLayout layout_course_error;

    private void initCourseView() {
        layout_course_error = findViewById(R.id.layout_course_error);
        layout_course_error.setVisibility(GONE);
        ((LinearLayout) findViewById(R.id.ppt_error_refresh_button))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The click is only tracked; nothing is reloaded here.
                        MethodInfo.onClickEventEnter(v, NewLiveContentView.class);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
    }

    /**
     * Fits the largest 16:9 box into the screen and centers it, comparing cross-products to avoid
     * float division. On a 2400x1080 screen 9*2400=21600 >= 16*1080=17280, so height limits it:
     * 1920x1080, courseLeft 240, courseTop 0. On 1080x1920, 9720 < 30720, so width limits it and
     * height is 1080*9/16 = 607 after integer truncation.
     */
    private void initParam() {
        int screenWidth = DensityUtils.getScreenWidth(context);
        int screenHeight = DensityUtils.getScreenHeight(context);
        if (heightWeight * screenWidth >= widthWeight * screenHeight) {
            courseHeight = screenHeight;
            courseWidth = screenHeight * widthWeight / heightWeight;
        } else {
            courseWidth = screenWidth;
            courseHeight = screenWidth * heightWeight / widthWeight;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(courseWidth, courseHeight);
        layoutParams.addRule(CENTER_IN_PARENT);
        layout_course.setLayoutParams(layoutParams);
        courseLeft = (screenWidth - courseWidth) / 2;
        courseTop = (screenHeight - courseHeight) / 2;
    }

    private void initStudentView() {
        iv_sdefault = findViewById(R.id.iv_sdefault);
        tv_sdefault = findViewById(R.id.tv_sdefault);
    }

    private void initTeacherView() {
        iv_tdefault = findViewById(R.id.iv_tdefault);
        tv_tdefault = findViewById(R.id.tv_tdefault);
    }

    /**
     * Order matters: the three containers must be found before initParam sizes the course area,
     * and initParam must run before the default placements, which read courseLeft.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.jk_live_content_new, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.jk_live_content_new, this);
        }
        layout_course = findViewById(R.id.layout_course);
        layout_student = findViewById(R.id.layout_student);
        layout_teacher = findViewById(R.id.layout_teacher);
        initParam();
        setTeacherLocationDefault();
        setstudentLocationDefault();
        // Both cards get their default places but start hidden until onAvatarChange shows them.
        layout_teacher.setVisibility(GONE);
        layout_student.setVisibility(GONE);
        initTeacherView();
        initStudentView();
        initCourseView();
    }

    /**
     * Default student card: 212x159 dp, 10 dp to the right of the course area's left edge. Both
     * default cards form one 328 dp column (two 159 dp cards and a 10 dp gap) centered vertically,
     * and the student's top is that column's top plus 169 dp, just below the teacher card. Corners
     * are 15 dp and the listener is told the card is not a circle.
     */
    private void setstudentLocationDefault() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, videoWidth), DensityUtils.dip2px(context, videoHeight));
        layoutParams.leftMargin = courseLeft + DensityUtils.dip2px(context, videoMarght);
        layoutParams.topMargin = (DensityUtils.getScreenHeight(context) - DensityUtils.dip2px(context,
                videoHeight * 2 + 10)) / 2 + DensityUtils.dip2px(context, videoHeight + 10);
        layout_student.setLayoutParams(layoutParams);
        layout_student.setRadius(DensityUtils.dip2px(context, 15));
        if (showCircleListener != null) {
            showCircleListener.showCircle(false, Role.STUDENT);
        }
    }

    /**
     * Returns the container sized and centered by initParam; the next two getters return the
     * avatar cards.
     */
    public ViewGroup getCourseLayout() {
        return layout_course;
    }

    public ViewGroup getStudentLayout() {
        return layout_student;
    }

    public ViewGroup getTeacherLayout() {
        return layout_teacher;
    }

    public NewLiveContentView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NewLiveContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NewLiveContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * A type of "hide" hides both cards; any other non-empty type shows both and positions each
     * one on its own. A missing role entry, or a typeForClassRoom other than "other", falls back
     * to the default placement; "other" uses the styleInfo geometry, and a type of "circle" makes
     * the card round.
     */
    public void onAvatarChange(String json) {
        AvatarChangeBean avatarChangeBean = GsonInstrumentation.fromJson(new Gson(), json, AvatarChangeBean.class);
        String type = avatarChangeBean.getType();
        if (type.isEmpty()) {
            return;
        }
        if (type.equals("hide")) {
            layout_teacher.setVisibility(GONE);
            layout_student.setVisibility(GONE);
        } else {
            layout_teacher.setVisibility(VISIBLE);
            layout_student.setVisibility(VISIBLE);
            AvatarChangeBean.RoleBean roleBean = avatarChangeBean.getRole();
            AvatarChangeBean.RoleBean.TeacherBean teacherBean = roleBean.getTeacher();
            AvatarChangeBean.RoleBean.StudentBean studentBean = roleBean.getStudent();
            if (teacherBean == null) {
                setTeacherLocationDefault();
            } else {
                if (teacherBean.getTypeForClassRoom().equals("other")) {
                    String teacherType = teacherBean.getType();
                    AvatarChangeBean.RoleBean.TeacherBean.StyleInfoBean styleInfoBean = teacherBean.getStyleInfo();
                    int outerWidth = (int) styleInfoBean.getOuterWrapperWidth();
                    int outerHeight = (int) styleInfoBean.getOuterWrapperHeight();
                    int width = (int) styleInfoBean.getWidth();
                    int height = (int) styleInfoBean.getHeight();
                    int leftMargin = (int) styleInfoBean.getLeft();
                    int topMargin = (int) styleInfoBean.getTop();
                    // Guards the divisions below; returning here also skips the student placement
                    // for this message, so that card stays where it was.
                    if (outerWidth == 0 || outerHeight == 0) {
                        return;
                    }
                    // Rescales wrapper units to course-area pixels, multiplying before dividing to
                    // keep integer precision: left 100 in a 1000-wide wrapper on a 1920-wide
                    // course area becomes 100*1920/1000 = 192. Vertical values scale by
                    // courseHeight, so the two axes can stretch differently.
                    leftMargin = leftMargin * courseWidth / outerWidth;
                    topMargin = topMargin * courseHeight / outerHeight;
                    width = width * courseWidth / outerWidth;
                    height = height * courseHeight / outerHeight;
                    setTeacherLoaction(leftMargin, topMargin, width, height, teacherType.equals("circle"));
                } else {
                    setTeacherLocationDefault();
                }
            }
            if (studentBean == null) {
                setstudentLocationDefault();
            } else {
                if (studentBean.getTypeForClassRoom().equals("other")) {
                    String studentType = studentBean.getType();
                    AvatarChangeBean.RoleBean.StudentBean.StyleInfoBeanX styleInfoBean = studentBean.getStyleInfo();
                    int outerWidth = (int) styleInfoBean.getOuterWrapperWidth();
                    int outerHeight = (int) styleInfoBean.getOuterWrapperHeight();
                    int width = (int) styleInfoBean.getWidth();
                    int height = (int) styleInfoBean.getHeight();
                    int leftMargin = (int) styleInfoBean.getLeft();
                    int topMargin = (int) styleInfoBean.getTop();
                    // Same guard and scaling as the teacher branch, applied to the student's
                    // geometry.
                    if (outerWidth == 0 || outerHeight == 0) {
                        return;
                    }
                    leftMargin = leftMargin * courseWidth / outerWidth;
                    topMargin = topMargin * courseHeight / outerHeight;
                    width = width * courseWidth / outerWidth;
                    height = height * courseHeight / outerHeight;
                    setStudentLoaction(leftMargin, topMargin, width,
                            height, studentType.equals("circle"));
                } else {
                    setstudentLocationDefault();
                }
            }
        }
    }

    public void setSVideo(GlVideoView glVideoView) {
        this.glStudent = glVideoView;
    }

    public void setShowCircleListener(ShowCircleListener showCircleListener) {
        this.showCircleListener = showCircleListener;
    }

    /**
     * Glide loads the image at url through CircleTransform into the student card, showing the
     * default student drawable and then a 10% thumbnail until the full image arrives; the name
     * label is set at once.
     */
    public void setStudentInfo(String url, String name) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.jk_new_student_default)
                .transform(new CircleTransform(context))
                .thumbnail(0.1f)
                .into(iv_sdefault);
        tv_sdefault.setText(name);
    }

    /**
     * Places the student card at course-relative pixel coordinates, offset by courseLeft and
     * courseTop. A circle takes a radius of half the width, which is fully round only when width
     * equals height; otherwise corners are 15 dp.
     */
    public void setStudentLoaction(int leftMargin, int topMargin, int width, int height, boolean isCircle) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layout_student.setLayoutParams(layoutParams);
        if (isCircle
        ) {
            layout_student.setRadius(width / 2);
        } else {
            layout_student.setRadius(DensityUtils.dip2px(context, 15));
        }
        layoutParams.leftMargin = leftMargin + courseLeft;
        layoutParams.topMargin = topMargin + courseTop;
        if (showCircleListener != null) {
            showCircleListener.showCircle(isCircle, Role.STUDENT);
        }
    }

    public void setTVideo(GlVideoView glVideoView) {
        this.glTeacher = glVideoView;
    }

    /**
     * Same loading as setStudentInfo, but into the teacher card with the teacher placeholder.
     */
    public void setTeacherInfo(String url, String name) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.jk_new_teacher_default)
                .transform(new CircleTransform(context))
                .thumbnail(0.1f)
                .into(iv_tdefault);
        tv_tdefault.setText(name);
    }

    /**
     * Teacher counterpart of setStudentLoaction, notifying the listener with Role.TEACHER.
     */
    public void setTeacherLoaction(int leftMargin, int topMargin, int width, int height, boolean isCircle) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layout_teacher.setLayoutParams(layoutParams);
        if (isCircle
        ) {
            layout_teacher.setRadius(width / 2);
        } else {
            layout_teacher.setRadius(DensityUtils.dip2px(context, 15));
        }
        layoutParams.leftMargin = leftMargin + courseLeft;
        layoutParams.topMargin = topMargin + courseTop;
        if (showCircleListener != null)
            showCircleListener.showCircle(isCircle, Role.TEACHER);
    }

    /**
     * Same size and left margin as the student default, with its top at the top of the centered
     * two-card column, so the student default sits 169 dp below it.
     */
    public void setTeacherLocationDefault() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context,
                videoWidth), DensityUtils.dip2px(context, videoHeight));
        layoutParams.leftMargin = courseLeft + DensityUtils.dip2px(context, videoMarght);
        layoutParams.topMargin = (DensityUtils.getScreenHeight(context) - DensityUtils.dip2px(context,
                videoHeight * 2 + 10)) / 2;
        layout_teacher.setLayoutParams(layoutParams);
        layout_teacher.setRadius(DensityUtils.dip2px(context, 15));
        if (showCircleListener != null) {
            showCircleListener.showCircle(false, Role.TEACHER);
        }
    }

    /**
     * Receives each card's final shape and role after every placement, including fallbacks to the
     * default layout.
     */
    public interface ShowCircleListener {
        public void showCircle(boolean isCircle, Role role);
    }
}
