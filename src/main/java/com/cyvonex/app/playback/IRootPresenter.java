/*
 * Shares its lifecycle, key, gesture and loading methods with IPlaybackPresenter; enter,
 * enterForDebug, enterView and finish belong only to the root.
 */
package com.cyvonex.app.playback;

import android.view.KeyEvent;

import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;

/**
 * What the replay screen asks of its root presenter: entering (gateway), leaving, and the
 * lifecycle, key and gesture calls it forwards.
 */
public interface IRootPresenter {

    boolean EnabledGesture();

    void enter();

    /**
     * Starts from a gateway data object supplied by the caller.
     */
    void enterForDebug(GatewayResponseBean.DataBean gateway);

    void enterView();

    void exit();

    void finish();

    void gestureMove(float moved);

    void hideLoading();

    boolean isPrepared();

    void onDestory();

    void onDoubleTab();

    void onGestureDown();

    void onGestureMove();

    void onGestureUp();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onOneTab();

    void onPause();

    void onResume();

    void onStop();

    void pause();

    void showLoading();

    void start();
}
