/*
 * Commands the room sends to the dino mascot view about window mode, tab changes, welcome, class
 * coming, teacher entering, taps and pause; setPresent gives it the presenter that receives its
 * taps.
 */
package cn.com.cyvonex.vkpreclass.Services.Dino.View;

import cn.com.cyvonex.vkpreclass.Services.Dino.Presenter.IVKPreDinoPresenter;

/**
 * The dino mascot and its speech bubbles.
 */
public interface IVKPreDinoView {
    void setPresent(IVKPreDinoPresenter presenter);

    void onNormalWindowMode();

    void onFullWindowMode();

    void onTabChange();

    void onWelcome();

    void onClassComing();

    void onTeacherEnter();

    void onDinoClick(int type);

    void onPause();
}
