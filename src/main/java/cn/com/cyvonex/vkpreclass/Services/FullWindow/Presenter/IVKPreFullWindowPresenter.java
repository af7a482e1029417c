/*
 * Switching between full and normal window, asked of the presenter by the full-window view;
 * leaving full window passes a View along.
 */
package cn.com.cyvonex.vkpreclass.Services.FullWindow.Presenter;

import android.view.View;

/**
 * The full window's presenter: moves the current page into the full window and back.
 */
public interface IVKPreFullWindowPresenter {
    void setFullWindowMode();

    void setNormalWindowMode(View view);
}
