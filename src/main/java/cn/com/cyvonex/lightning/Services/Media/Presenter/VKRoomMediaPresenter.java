/*
 * setView is the one required call: it registers the presenter with the view, creates both
 * renderers and puts each into its tile, after which the event methods forward to the view. Before
 * any non-null view is set, events are dropped and the renderer getters return null.
 */
package cn.com.cyvonex.lightning.Services.Media.Presenter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.cyvonex.lightning.Services.Media.view.IVKRoomMediaView;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;

import com.cyvonex.sdk.yuvplayer.views.GlVideoView;

/**
 * Gives the video tiles their renderers (one GL video view each for teacher and student, which the
 * room's RTC feeds) and passes the room's media events (RTC vendor, room info, teacher online) to
 * them.
 */
public class VKRoomMediaPresenter implements IVKRoomMediaPresenter {
    private final Context context;
    private IVKRoomMediaView view;
    private GlVideoView teacherGlVideoView;
    private GlVideoView studentGlVideoView;

    public VKRoomMediaPresenter(Context context) {
        this.context = context;
    }

    /**
     * Each non-null call creates a new pair of renderers and replaces the fields.
     */
    public void setView(IVKRoomMediaView view) {
        this.view = view;
        // A null view stops forwarding; renderers from an earlier call are left as they were.
        if (view == null) {
            return;
        }
        view.setPresenter(this);
        teacherGlVideoView = new GlVideoView(context);
        // Match-parent makes the renderer fill the whole tile; the view is told about the renderer
        // only after it is added.
        view.getTeacherLayout().addView(teacherGlVideoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setTeacherGlVideoView(teacherGlVideoView);
        studentGlVideoView = new GlVideoView(context);
        view.getStudentLayout().addView(studentGlVideoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setStudentGlVideoView(studentGlVideoView);
    }

    /** The renderer of the teacher's video. */
    public GlVideoView getTeacherGlVideoView() {
        return teacherGlVideoView;
    }

    /** The renderer of the student's own video. */
    public GlVideoView getStudentGlVideoView() {
        return studentGlVideoView;
    }

    @Override
    public void onVendor(int vendor) {
        if (view != null) {
            view.onVendor(vendor);
        }
    }

    @Override
    public void onRoomInfo(VKRoomInfoResp room) {
        if (view != null) {
            view.onRoomInfo(room);
        }
    }

    @Override
    public void onTeacherOnlineState(boolean isOnline) {
        if (view != null) {
            view.onTeacherOnlineState(isOnline);
        }
    }
}
