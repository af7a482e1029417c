/*
 * Hosts a live-class screen: it inflates its layout, creates a JKNewPresenter, and later builds
 * the video and course players that it hands to the presenter inside a JKConfig. Every constructor
 * runs init, which sizes the chat panel from the screen, inflates the layout and wires the
 * content, chat and PD icon clicks. setConfig must follow construction because it adds views into
 * contentView: the teacher and student players each get a normal and a circle GlVideoView, and a
 * PPTLayout backs the course player. The circle listener switches which of the two views each
 * player renders into and records the current mode in lastStatus. Opening the chat hides the
 * control view and the message icon bar, and the chat's dismiss listener restores the bar and the
 * new-message dot.
 */
package com.cyvonex.sdk.raptor.jknew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.transition.Transition;
import com.cyvonex.sdk.config.JKConfig;
import com.cyvonex.sdk.constant.Role;
import com.cyvonex.sdk.yuvplayer.views.GlVideoView;
import com.cyvonex.sdk.falcon.ppt.interfaces.IPPTStateObserver;
import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadCallBack;
import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadListener;
import com.cyvonex.sdk.falcon.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.falcon.ppt.tracker.ITracker;
import com.cyvonex.sdk.falcon.ppt.view.PPTLayout;
import com.cyvonex.sdk.media.CoursePlayer;
import com.cyvonex.sdk.media.VideoPlayer;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;
import com.cyvonex.sdk.raptor.base.BaseJKView;
import com.cyvonex.sdk.raptor.jk.view.ChatLayout;
import com.cyvonex.sdk.raptor.jk.view.TranslationView;
import com.cyvonex.sdk.raptor.jknew.view.NewLiveContentView;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.cyvonex.sdk.raptor.utils.MToast;
import com.cyvonex.sdk.raptor.utils.SensorDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.DrawableTarget;

public class JKNewView extends BaseJKView<JKNewPresenter> {

    /**
     * Kept for inflation, resources, toasts and Glide requests.
     */
    private Context context;
    private NewLiveContentView contentView;
    /**
     * Chat panel width in pixels, set by initParam and passed to chatLayout.init.
     */
    private int mMsgWidth;
    private int mMsgheight;
    private RelativeLayout msg_icon;
    private ImageView point_icon;
    private RelativeLayout pd_icon;
    private ChatLayout chatLayout;
    private PPTLayout mPPTLayout;
    private GlVideoView glVideoViewS;
    private GlVideoView glVideoViewT;
    private RelativeLayout mLayoutMsg;
    private GlVideoView glVideoViewSCircle;
    private GlVideoView glVideoViewTCircle;
    private JKConfig jkConfig;
    /**
     * Last mode applied by showCircle; it starts false because the players are first bound to the
     * normal, non-circle views.
     */
    private boolean lastStatus = false;
    /**
     * Null until setConfig runs; showCircle iterates it, so setConfig must run before the content
     * view reports a mode change.
     */
    private List<VideoPlayer> videoPlayers;

    public JKNewView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public JKNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public JKNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Creates the course player backed by a new PPTLayout.
     */
    private CoursePlayer creatCoursePlayer() {
        // Sets mPPTLayout, so getPPTLayout returns null until setConfig has called this.
        mPPTLayout = creatCourseView();
        CoursePlayer coursePlayer = new CoursePlayer();
        coursePlayer.ippt = mPPTLayout.getIPPT();

        // PPT tracking events go to SensorDataUtils, and setListener routes slide image loads
        // through Glide.
        coursePlayer.ippt.setTracker(getPPTTracker());
        setListener(mPPTLayout);
        return coursePlayer;
    }

    /**
     * Adds a 16:9 PPTLayout filling the course layout.
     *
     * @return PPTLayout
     */
    @NonNull
    private PPTLayout creatCourseView() {
        ViewGroup parent = contentView.getCourseLayout();
        // The 16 and 9 arguments give the slide area a 16:9 shape inside the course layout.
        PPTLayout pptLayout = new PPTLayout(parent.getContext(),16,9);
        parent.addView(pptLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        return pptLayout;
    }

    /**
     * Adds a full-size student video view into the student layout and registers it with
     * contentView through setsVideo; it is called once for the normal view and then once for the
     * circle view.
     */
    private GlVideoView creatSVideoView(boolean isCircle) {
        ViewGroup studentLayout = contentView.getStudentLayout();
        GlVideoView glVideoViewS = new GlVideoView(studentLayout.getContext());
        if (isCircle) {
            glVideoViewS.setIsCircle(true);
        }
        studentLayout.addView(glVideoViewS, new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // INVISIBLE keeps the view laid out, unlike GONE, which showCircle uses for the pair that
        // is not in use.
        glVideoViewS.setVisibility(INVISIBLE);
        setsVideo(glVideoViewS);
        return glVideoViewS;
    }

    private GlVideoView creatTVideoView(boolean isCircle) {
        ViewGroup teacherLayout = contentView.getTeacherLayout();
        GlVideoView glVideoViewT = new GlVideoView(teacherLayout.getContext());
        if (isCircle) {
            glVideoViewT.setIsCircle(true);
        }
        teacherLayout.addView(glVideoViewT, new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        glVideoViewT.setVisibility(INVISIBLE);
        setTVideo(glVideoViewT);
        return glVideoViewT;
    }

    /**
     * Creates the teacher and student players, each with a normal and a circle video view.
     */
    private List<VideoPlayer> creatVideoPlayers() {
        // The teacher player is added first and the student player second; each player's iPlay
        // starts on its normal view, matching lastStatus being false.
        List<VideoPlayer> videoPlayers = new ArrayList<>();
        VideoPlayer teacherPlayer = new VideoPlayer();
        teacherPlayer.role = Role.TEACHER;
        glVideoViewT = creatTVideoView(false);
        glVideoViewTCircle = creatTVideoView(true);
        teacherPlayer.iPlay = glVideoViewT.getIPlayT();
        videoPlayers.add(teacherPlayer);

        VideoPlayer studentPlayer = new VideoPlayer();
        studentPlayer.role = Role.STUDENT;
        glVideoViewS = creatSVideoView(false);
        glVideoViewSCircle = creatSVideoView(true);
        studentPlayer.iPlay = glVideoViewS.getIPlayT();
        videoPlayers.add(studentPlayer);
        return videoPlayers;
    }

    /**
     * Restores the message icon bar and shows the new-message dot only if the chat layout still
     * reports unseen messages.
     */
    private void dismissChatPopwindow() {
        mLayoutMsg.setVisibility(View.VISIBLE);
        if (chatLayout.needShowNewMsgtip())
            point_icon.setVisibility(View.VISIBLE);
        else
            point_icon.setVisibility(View.GONE);
    }

    private ITracker getPPTTracker() {
        return new ITracker() {
            @Override
            public void onTrack(JSONObject jsonObject) {
                SensorDataUtils.trackDynamicCourse(jsonObject);
            }
        };
    }

    /**
     * The order matters: initParam must set the panel size before initView reaches
     * initChatMsgView, and initView must set mLayoutMsg before initPDView looks up pd_icon in it.
     */
    private void init() {
        presenter = new JKNewPresenter();
        presenter.setView(this);
        initParam();
        initView();
        initPDView();
    }

    private void initChatMsgView() {
        msg_icon = (RelativeLayout) mLayoutMsg.findViewById(R.id.msg_icon);
        point_icon = (ImageView) mLayoutMsg.findViewById(R.id.point_icon);
        // Tapping the message icon opens the chat, and the dismiss listener below reverses it.
        msg_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChatPopwindow();
            }
        });
        chatLayout = findViewById(R.id.mChatLayout);
        chatLayout.init(mMsgWidth, mMsgheight, false);
        chatLayout.setDisMissListener(new TranslationView.DisMissListener() {
            @Override
            public void onDismiss() {
                dismissChatPopwindow();
            }
        });
    }

    /**
     * The PD icon starts hidden through gonePDButton, and only showPDButton reveals it; a tap
     * shows the jk_no_support toast.
     */
    private void initPDView() {
        pd_icon = (RelativeLayout) mLayoutMsg.findViewById(R.id.pd_icon);
        pd_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MToast.showToastCustom(context, context.getResources().getString(R.string.jk_no_support));
            }
        });
        gonePDButton();
    }

    private void initParam() {
        int width = DensityUtils.getScreenWidth(context);
        int height = DensityUtils.getScreenHeight(context);
        // Integer arithmetic that multiplies before dividing; for example, a 1334-pixel-wide
        // screen gives 285 * 1334 / 667 = 570 pixels, while the height is the full screen height.
        mMsgWidth = 285 * width / 667;
        mMsgheight = height;
    }

    private void initView() {
        // Attaching to this view lets the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.jk_new_view_layout, this, true);
        mLayoutMsg = (RelativeLayout) findViewById(R.id.layout_message);

        contentView = (NewLiveContentView) findViewById(R.id.content_layout);

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the content area asks the live presenter to show its control
                // view.
                presenter.getLivePresenter().showControlView();
            }
        });

        contentView.setShowCircleListener(new NewLiveContentView.ShowCircleListener() {
            @Override
            public void showCircle(boolean isCircle, Role role) {
                // Returns early when the mode has not changed, so repeated reports do not rebind
                // the players or touch visibility.
                if (isCircle == lastStatus) {
                    return;
                }
                if (isCircle) {
                    // Points each player at its circle view by role; players with any other role
                    // are left unchanged.
                    for (VideoPlayer player : videoPlayers) {
                        if (player.role == Role.TEACHER) {
                            player.iPlay = glVideoViewTCircle.getIPlayT();
                        } else if (player.role == Role.STUDENT) {
                            player.iPlay = glVideoViewSCircle.getIPlayT();
                        }
                    }
                    // The pair no longer in use goes GONE, and the active pair is set to INVISIBLE
                    // rather than VISIBLE, as at creation.
                    glVideoViewS.setVisibility(View.GONE);
                    glVideoViewT.setVisibility(View.GONE);
                    glVideoViewSCircle.setVisibility(View.INVISIBLE);
                    glVideoViewTCircle.setVisibility(View.INVISIBLE);
                } else {
                    for (VideoPlayer player : videoPlayers) {
                        if (player.role == Role.TEACHER) {
                            player.iPlay = glVideoViewT.getIPlayT();
                        } else if (player.role == Role.STUDENT) {
                            player.iPlay = glVideoViewS.getIPlayT();
                        }
                    }
                    glVideoViewSCircle.setVisibility(View.GONE);
                    glVideoViewTCircle.setVisibility(View.GONE);
                    glVideoViewS.setVisibility(View.INVISIBLE);
                    glVideoViewT.setVisibility(View.INVISIBLE);
                }
                lastStatus = isCircle;
            }
        });

        initChatMsgView();
    }

    /**
     * Fetches a slide image with Glide, caching the original source data on disk and at IMMEDIATE
     * priority; each callback receives the same url that was requested, and a cleared load is
     * reported as an error.
     */
    private void loadPPTResource(String bitmapUrl, PPTBitmapLoadCallBack callBack) {
        Glide.with(context)
                .load(bitmapUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE).into(new DrawableTarget<Drawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                callBack.bitmapLoadedError(bitmapUrl);
            }

            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                callBack.bitmapLoadedSuccess(bitmapUrl, drawable);
            }
        });
    }

    /**
     * Every bitmap request from the PPT view is served by loadPPTResource; the view-state
     * callbacks take no action here.
     */
    private void setListener(PPTLayout pptLayout) {
        IPPTStateObserver stateObserver = pptLayout.getViewStateListener();

        stateObserver.setPPTBitmapLoadListener(new PPTBitmapLoadListener() {
            @Override
            public void loadBitmap(String bitmapUrl, PPTBitmapLoadCallBack callBack) {
                loadPPTResource(bitmapUrl, callBack);
            }
        });

        stateObserver.setViewStateListener(new ViewStateListener() {

            @Override
            public void onError(int code) {

            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onLoadingDismiss() {

            }

            @Override
            public void onSucc() {
            }
        });
    }

    /**
     * Hides the player controls, shows and refreshes the chat, and hides the icon bar until
     * dismissChatPopwindow restores it.
     */
    private void showChatPopwindow() {
        presenter.getLivePresenter().dismissControlView();
        chatLayout.showAndRefresh();
        mLayoutMsg.setVisibility(View.GONE);
    }

    @Override
    public void clearChat() {
        chatLayout.clear();
    }

    public PPTLayout getPPTLayout() {
        return mPPTLayout;
    }

    @Override
    public void gonePDButton() {
        pd_icon.setVisibility(View.GONE);
    }

    /**
     * Runs the base handling first and then passes the new avatar to the content view.
     */
    @Override
    public void onAvatarChange(String avatarUrl) {
        super.onAvatarChange(avatarUrl);
        contentView.onAvatarChange(avatarUrl);
    }

    /**
     * Builds the video players before the course player and stores them in the field that
     * showCircle needs; the presenter receives the config only after both player entries are
     * filled.
     */
    @Override
    public void setConfig(JKConfig jkConfig) {
        this.jkConfig = jkConfig;
        videoPlayers = creatVideoPlayers();
        this.jkConfig.videoPlayers = videoPlayers;
        this.jkConfig.coursePlayer = creatCoursePlayer();
        presenter.setConfig(this.jkConfig);
    }

    public void setTVideo(GlVideoView video) {
        contentView.setTVideo(video);
    }

    @Override
    public void setUserInfo(ClassInfoResp classInfoResp) {
        // Reads the teacher's show name but the student's English name; getData() and its teacher
        // and student entries must be non-null.
        contentView.setTeacherInfo(classInfoResp.getData().getTeacher().getAvatar(), classInfoResp.getData()
                .getTeacher().getShowName());
        contentView.setStudentInfo(classInfoResp.getData().getStudent().getAvatar(), classInfoResp.getData()
                .getStudent().getEnglishName());
    }

    public void setsVideo(GlVideoView video) {
        contentView.setSVideo(video);
    }

    @Override
    public void showChat(List<ChatMsg> list) {
        // After the list is handed over, new messages are shown inside the chat when it is open,
        // and otherwise only the dot on the icon is lit.
        chatLayout.setChatData(list);
        if (chatLayout.needShowNewMsgtip()) {
            if (chatLayout.isShowing()) {
                chatLayout.showNewChatMsg();
            } else {
                point_icon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showPDButton(String taskId) {
        // Reveals the icon that initPDView hid; tapping it still shows only the not-supported
        // toast.
        pd_icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void initHelpView(HelpListResp respons) {
    }

    @Override
    public void showHelpView() {
    }

    @Override
    public void showStar(int starTimes) {
    }

    @Override
    public void clearHelp() {
    }

    @Override
    public void refreshUserInfo(UserEnterRoom userEnterRoom) {

    }
}
