/*
 * Contract of the whole pre-class room screen: the presenter reaches each part (course tags,
 * course, dino, full window, loading cover, media, time) through the getters, and asks
 * isEnterLoadingShow whether the entering cover is still showing.
 */
package cn.com.cyvonex.vkpreclass.View;

import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseTagView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseView;
import cn.com.cyvonex.vkpreclass.Services.Dino.View.IVKPreDinoView;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.View.IVKPreFullWindowView;
import cn.com.cyvonex.vkpreclass.Services.Media.View.IVKPreMediaView;
import cn.com.cyvonex.vkpreclass.Services.RoomState.View.IVKPreEnterLoadView;
import cn.com.cyvonex.vkpreclass.Services.Time.View.IVKPreTimeView;

/**
 * The pre-class room view: its parts and the room presenter.
 */
public interface IVKPreView {
    void clear();

    IVKPreCourseTagView getCourseTagView();

    IVKPreCourseView getCourseView();

    IVKPreDinoView getDinoView();

    IVKPreFullWindowView getFullView();

    IVKPreEnterLoadView getLoadView();

    IVKPreMediaView getMediaView();

    IVKPreTimeView getTimeView();

    boolean isEnterLoadingShow();

    /**
     * Wires the room presenter into the screen; the dino and full-window parts get their own
     * presenters through their setPresent methods.
     */
    void setPresenter(IVKPreClassPresenter presenter);
}
