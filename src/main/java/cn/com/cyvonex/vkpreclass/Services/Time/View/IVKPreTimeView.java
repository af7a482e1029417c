/*
 * Contract for the time label: it is given the text to show and follows switches between full and
 * normal window.
 */
package cn.com.cyvonex.vkpreclass.Services.Time.View;

/**
 * The time label of the preview room.
 */
public interface IVKPreTimeView {
    void onFullWindowMode();

    void onNormalWindowMode();

    void setTimeString(String time);
}
