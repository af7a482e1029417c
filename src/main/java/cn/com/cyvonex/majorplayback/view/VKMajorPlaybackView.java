/*
 * Root screen of the major playback room: it inflates the whole layout and hands out its child
 * views, which are the control bar, courseware area, teacher and student media cards, chat and
 * star row. Callers fill it through thin setters that forward to those children. initControlView
 * binds playback and returns the controller the control view creates. Both media cards get default
 * placeholder images at construction, so later avatar loads have a fallback. Tapping exit asks
 * majorPlaybackActivity to show its exit dialog.
 */
package cn.com.cyvonex.majorplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import cn.com.cyvonex.majorplayback.R;
import cn.com.cyvonex.majorplayback.VKMajorPlaybackActivity;
import cn.com.cyvonex.majorplayback.player.BasePlayerController;
import cn.com.cyvonex.majorplayback.player.PositionControl;
import com.melderio.cyvonex.engine.utils.DensityUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Keep
@Instrumented
public class VKMajorPlaybackView extends RelativeLayout implements View.OnClickListener {

    public VKMajorPbControlView mControlView;
    public VKMajorPbCourseView mCourseView;
    public VKMajorPbStarView mStarView;
    public VKMajorPbMediaView mStudentView;
    public VKMajorPbMediaView mTeacherView;
    public VKMajorPbChatView mChatView;

    private ImageView iv_exit;


    private Context context;

    private int mCourseWidth, mCourseHeight, mVideoWidth, mVideoHeight;

    /**
     * Assigned from outside. onClick dereferences it, so it must be set before the exit button is
     * tapped.
     */
    public VKMajorPlaybackActivity majorPlaybackActivity;



    public VKMajorPlaybackView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKMajorPlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKMajorPlaybackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Fixed dp sizes converted to pixels for the current screen density.
        mCourseWidth = DensityUtils.dp2px(context, 600);
        mCourseHeight = DensityUtils.dp2px(context, 450);
        mVideoWidth = DensityUtils.dp2px(context, 293);
        mVideoHeight = DensityUtils.dp2px(context, 220);
        initSubviews();
    }

    private void initSubviews() {
        // Inflation must come first, because every findViewById below looks up children of this
        // layout.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_major_pb_layout, this);
        setBackgroundResource(R.mipmap.vk_major_room_bg);
        iv_exit = findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(this);
        mControlView = findViewById(R.id.mControlLayout);
        mCourseView = findViewById(R.id.mCourseLayout);
        mTeacherView = findViewById(R.id.mTeacherLayout);
        // The empty name keeps the name label hidden. The placeholder also becomes the fallback
        // image for later setTeacherInfo avatar loads.
        mTeacherView.setPlaceholderInfo(R.mipmap.vk_mpb_teacher_default, "");
        mStudentView = findViewById(R.id.mStudentLayout);
        mStudentView.setPlaceholderInfo(R.mipmap.vk_mpb_student_default, "");
        mChatView = findViewById(R.id.mChatLayout);
        mStarView = findViewById(R.id.mStarLayout);
    }

    public void setClassName(String className, String courseType) {
        mControlView.setTitleAndTopic(className, courseType);
    }

    public void setCourseWareView(View courseWare) {
        mCourseView.addContent(courseWare);
    }

    public void setTeacherVideoView(View teacherVideoView) {
        mTeacherView.addVideoView(teacherVideoView);
    }

    public void setStudentVideoView(View studentVideoView) {
        mStudentView.addVideoView(studentVideoView);
    }

    public void setTeacherInfo(String name, String avatarUrl) {
        // The argument order differs from the child: name comes first here, but avatarUrl comes
        // first in setUserInfo.
        mTeacherView.setUserInfo(avatarUrl, name);
    }

    public void setStudentInfo(String name, String avatarUrl) {
        mStudentView.setUserInfo(avatarUrl, name);
    }

    public void showCourseLoad() {
        mCourseView.showLoading();
    }

    public void showCourseError() {
        mCourseView.showError();
    }

    public VKMajorPbControlView getControlView() {
        return mControlView;
    }

    public BasePlayerController.PlaybackControl initControlView(PositionControl player) {
        // Binding is delegated to the control view, and whatever playback control it creates for
        // the player is returned.
        return mControlView.bind(player);
    }

    public boolean isCourseError() {
        return mCourseView.isError();
    }

    public VKMajorPbChatView getChatView() {
        return mChatView;
    }

    public void setStarCount(int starCount) {
        mStarView.setStarCount(starCount);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Opens an analytics click bracket that onClickEventEnd closes after tracking.
        MethodInfo.onClickEventEnter(v, VKMajorPlaybackView.class);
        if(v.getId() == R.id.iv_exit){
            // DIALOG_EXIT selects the exit dialog, and the second argument is an empty message.
            majorPlaybackActivity.showErrorDialog(VKMajorPlaybackActivity.DIALOG_EXIT,"");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
