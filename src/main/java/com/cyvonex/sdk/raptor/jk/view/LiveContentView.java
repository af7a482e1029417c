/*
 * Builds the lesson area from jk_live_content and shows class data on it. init, which every
 * constructor runs, finds all child views and adds a StarView to the star slot, so every other
 * method can use them at once. setConfig creates the slide layout and two video views and writes
 * their players into the JKConfig. That is how the room's course and video output reaches this
 * view. The show and hide methods only switch text and visibility on the views found in init.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvonex.sdk.config.JKConfig;
import com.cyvonex.sdk.constant.Role;
import com.cyvonex.sdk.falcon.ppt.view.PPTLayout;
import com.cyvonex.sdk.media.CoursePlayer;
import com.cyvonex.sdk.media.VideoPlayer;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.yuvplayer.views.GlVideoView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CircleTransform;

/**
 * The lesson area of the parent live panel: the course slides, the teacher's and the student's
 * video, the course title and teacher, the student's stars, the raised hand, the PD shown over
 * the slides and the help notice.
 */
public class LiveContentView extends RelativeLayout {

    /**
     * The constructor's context, used to inflate the layout, create the child views and load
     * images with Glide.
     */
    private Context context;
    private ViewGroup layoutCourse;
    private ViewGroup layoutTeacherVideo;
    private ViewGroup layoutStudentVideo;
    private TextView tvCourseName;
    private ImageView ivTeacherAvatar;
    private TextView tvTeacherName;
    private TextView tvStudentName;
    private ImageView ivHandle;
    private ImageView ivPDInPPT;
    private TextView tvHelpNotice;
    /**
     * Created in code rather than inflated, then added to the layout_star container.
     */
    private StarView starView;

    public LiveContentView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LiveContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LiveContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with attachToRoot true puts the children under this RelativeLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.jk_live_content, this, true);
        layoutCourse = findViewById(R.id.layout_course);
        layoutTeacherVideo = findViewById(R.id.layout_teacher_video);
        layoutStudentVideo = findViewById(R.id.layout_student_video);
        tvCourseName = findViewById(R.id.tv_course_name);
        ivTeacherAvatar = findViewById(R.id.iv_teacher_avatar);
        tvTeacherName = findViewById(R.id.tv_teacher_name);
        tvStudentName = findViewById(R.id.tv_student_name);
        ivHandle = findViewById(R.id.iv_handle);
        ivPDInPPT = findViewById(R.id.iv_pd_in_ppt);
        tvHelpNotice = findViewById(R.id.tv_help_notice);
        starView = new StarView(context);
        ((ViewGroup) findViewById(R.id.layout_star)).addView(starView);
    }

    public void setViewInfo(ClassInfoResp classInfo) {
        // data must be non-null, which BaseJKPresenter.loadClassInfo checks before calling the
        // view. The teacher and student may still be null and are checked here.
        ClassInfoResp.DataBean data = classInfo.getData();
        tvCourseName.setText(data.getCourseName());
        if (data.getTeacher() != null) {
            setTeacherInfo(data.getTeacher().getAvatar(), data.getTeacher().getShowName());
        }
        if (data.getStudent() != null) {
            tvStudentName.setText(data.getStudent().getEnglishName());
        }
    }

    public void setTeacherInfo(String avatar, String name) {
        // The teacher icon shows while the avatar loads, and CircleTransform is applied to the
        // loaded image.
        Glide.with(context).load(avatar)
                .placeholder(R.drawable.jk_live_teacher_icon)
                .transform(new CircleTransform(context))
                .into(ivTeacherAvatar);
        tvTeacherName.setText(name);
    }

    /** Hands the room the slides and the teacher's and the student's players of this view. */
    public void setConfig(JKConfig jkConfig) {
        // The slide layout fills the course container. Its IPPT is what
        // BaseJKPresenter.onCourseUpdate updates through jkConfig.coursePlayer.
        PPTLayout pptLayout = new PPTLayout(context, 16, 9);
        layoutCourse.addView(pptLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        CoursePlayer coursePlayer = new CoursePlayer();
        coursePlayer.ippt = pptLayout.getIPPT();
        jkConfig.coursePlayer = coursePlayer;

        // Teacher first, then student; each player carries its Role and the IPlayT of its own
        // GlVideoView.
        List<VideoPlayer> players = new ArrayList<>();
        players.add(createPlayer(Role.TEACHER, layoutTeacherVideo));
        players.add(createPlayer(Role.STUDENT, layoutStudentVideo));
        jkConfig.videoPlayers = players;
    }

    private VideoPlayer createPlayer(Role role, ViewGroup parent) {
        // A fresh video view is created on each call and fills the given container.
        GlVideoView videoView = new GlVideoView(context);
        parent.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        VideoPlayer player = new VideoPlayer();
        player.role = role;
        player.iPlay = videoView.getIPlayT();
        return player;
    }

    public void showStar(int star) {
        // The count goes to the StarView created in init.
        starView.setStarLightCount(star);
    }

    public void showHandleView() {
        ivHandle.setVisibility(VISIBLE);
    }

    public void hideHandleView() {
        ivHandle.setVisibility(GONE);
    }

    public void showPDInPPT(String pdUrl) {
        // The image is made visible first, then Glide loads pdUrl into it.
        ivPDInPPT.setVisibility(VISIBLE);
        Glide.with(context).load(pdUrl).into(ivPDInPPT);
    }

    public void hidePDInPPT() {
        ivPDInPPT.setVisibility(GONE);
    }

    /** The teacher asks the parent for help: the issues, shown until they are gone. */
    public void showSeekHelpView(String issues) {
        // The issues text fills the format argument of the jk_teacher_seek_help string.
        tvHelpNotice.setText(context.getString(R.string.jk_teacher_seek_help, issues));
        tvHelpNotice.setVisibility(VISIBLE);
    }

    /** The teacher's word on the help; an empty one takes the notice away. */
    public void showTeacherHelpView(String msg) {
        tvHelpNotice.setText(msg);
        // For example, "" or null hides the notice, and any other text shows it.
        tvHelpNotice.setVisibility(TextUtils.isEmpty(msg) ? GONE : VISIBLE);
    }
}
