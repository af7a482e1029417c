/*
 * Contract of the courseware card, driven by VKPreClassPresenter. The presenter clears the card,
 * appends one page per course entry in order with the add methods, and then shows pages by index.
 * A video page takes its index as playPosition, and that index comes back through the presenter's
 * onVideoComplete.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.view.View;

import java.util.ArrayList;

import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;

public interface IVKPreCourseView {
    void setHardwareMode(boolean isHardware);

    void setPresenter(IVKPreCourseWarePresenter presenter);

    void addVideoInfo(String videoUrl, String thumbnailUrl, String playPosition, boolean receiveStone);

    void addDynamicUrl(String vUrl);

    void addStaticCourseUrl(ArrayList<String> imageList);

    void addHtmlUrl(String vUrl);

    void clearView();

    float getCourseViewBottom();

    float getCourseViewRight();

    void showResource(int index);

    void setFullWindowMode();

    void setNormalWindowMode(View windowView);

    void onFullWindowMode(View view);

    void onNormalWindowMode();

    void videoResume(int index);

    void videoStop(int index);
}
