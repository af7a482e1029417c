/*
 * Main replay screen. It inflates the page layout, looks up the title, the exit button and four
 * child panels (course, chat, media, control), and forwards its setter calls to those panels.
 * Tapping exit opens the activity's exit dialog, so the public activity field must be assigned
 * before the exit button can be tapped. Taps on the screen itself toggle the control bar. The
 * media panel starts with the default teacher image and an empty name until setTeacherInfo loads
 * the avatar.
 */
package cn.com.cyvonex.openplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.openplayback.R;
import cn.com.cyvonex.openplayback.VKOpenPlaybackActivity;
import cn.com.cyvonex.openplayback.player.AbstractPlayer;
import cn.com.cyvonex.openplayback.player.PlaybackCallback;

/**
 * 回放页主要UI
 */

public class VKOpenPlaybackView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    /**
     * Must be assigned by the owner; onClick dereferences it with no null check.
     */
    public VKOpenPlaybackActivity activity;
    private TextView titleView;
    private ImageView exitButton;

    public VKOpenPbCourseView courseView;
    public VKOpenPbChatView chatView;
    public VKOpenPbMediaView mediaView;
    public VKOpenPbControlView controlView;

    public VKOpenPlaybackView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VKOpenPlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VKOpenPlaybackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.vk_open_pb_layout, this);
        setBackgroundResource(R.mipmap.vk_open_room_bg);
        // 顶部UI
        exitButton = findViewById(R.id.iv_exit);
        exitButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_course_title);
        controlView = findViewById(R.id.mControlLayout);
        courseView = findViewById(R.id.mCourseLayout);
        mediaView = findViewById(R.id.mTeacherLayout);
        // The empty name keeps the user-name label hidden until real teacher info arrives.
        mediaView.setPlaceholder(R.mipmap.vk_open_teacher_default, "");
        // 聊天室
        chatView = findViewById(R.id.mChatLayout);
        //触摸隐藏控制view
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControlView();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the exit button is registered with this listener; the root uses its own anonymous
        // listener.
        if(v.getId() == R.id.iv_exit){
            activity.showExitDialog();
        }
    }

    /**
     * 设置老师信息
     * @param teacherName
     * @param teacherAvatar
     */
    public void setTeacherInfo(String teacherName, String teacherAvatar){
        // The order is swapped on the way down: the avatar is the image URL and the name is shown
        // as the user label.
        mediaView.loadImage(teacherAvatar, teacherName);
    }

    /**
     * 设置直播课名称
     * @param className
     */
    public void setClassName(String className){
        titleView.setText(className);
    }

    /**
     * 课件View
     * @param view
     */
    public void setCourseWareView(View view) {
        courseView.addContentView(view);
    }


    public void showCourseError() {
        courseView.showError();
    }


    /**
     * 直播老师视频View
     * @param view
     */
    public void setTeacherVideoView(View view) {
        mediaView.addContentView(view);
    }

    public void showCourseLoad() {
        courseView.showLoading();
    }



    /**
     * 控制播放
     */
    public AbstractPlayer.ControlListener initControlView(final PlaybackCallback callback) {
        // The control view builds the listener; the caller hands it to the player so that playback
        // events reach the control bar.
        return controlView.bindController(callback);
    }



    public boolean isCourseError() {
        return courseView.isError();
    }


    /**
     * The replay is ready: the control bar shows (it hides itself after five seconds).
     */
    public void onPrepared() {
        toggleControlView();
    }

    public VKOpenPbChatView getChatView(){
        return chatView;
    }

    public VKOpenPbControlView getControlView(){
        return controlView;
    }

    /**
     * Shows or hides the control bar.
     */
    public void toggleControlView(){
        // findViewById returns null when the layout has no view with that id, so this guard keeps
        // a missing control bar from crashing the toggle.
        if(controlView == null){
            return;
        }
        controlView.toggleControls();
    }
}
