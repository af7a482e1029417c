/*
 * Callbacks the dino view sends back when the mascot itself or the button on its bubble is tapped.
 */
package cn.com.cyvonex.vkpreclass.Services.Dino.Presenter;

/**
 * What the dino mascot reports: a tap on the dino and a tap on its bubble's button.
 */
public interface IVKPreDinoPresenter {
    void onClickDino();

    void onButton();
}
