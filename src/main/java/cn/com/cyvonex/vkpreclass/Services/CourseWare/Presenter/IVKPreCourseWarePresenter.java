/*
 * Implemented by VKPreClassPresenter, which forwards the mode calls to the full view and reports a
 * completed video to the server by its page-index id.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter;

import android.view.View;

/**
 * The courseware card's presenter: which kind of page shows (video or course), the move of the
 * current page to and from the full window, and a video watched past 80 %.
 */
public interface IVKPreCourseWarePresenter {
    void onFullWindowMode(View view);

    void onNormalWindowMode();

    void onVideoComplete(String videoId);

    void setCourseMode();

    void setVideoMode();
}
