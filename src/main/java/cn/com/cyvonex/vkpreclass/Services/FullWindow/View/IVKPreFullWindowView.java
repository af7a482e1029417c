/*
 * Contract of the full-window container: it is given its presenter, takes a child view in
 * onFullWindowMode, switches among course, video, full and normal modes, and reports the course
 * view's location through the listener type declared on VKPreFullWindowView.
 */
package cn.com.cyvonex.vkpreclass.Services.FullWindow.View;

import android.view.View;

import cn.com.cyvonex.vkpreclass.Services.FullWindow.Presenter.IVKPreFullWindowPresenter;

public interface IVKPreFullWindowView {
    void clearView();

    void onFullWindowMode(View child);

    void onNormalWindowMode();

    void onPause();

    void setCourseMode();

    void setFullWindowMode();

    void setICourseListener(VKPreFullWindowView.ICourseViewLocationListener courseViewLocationListener);

    void setNormalWindowMode();

    void setPresent(IVKPreFullWindowPresenter presenter);

    void setVideoMode();
}
