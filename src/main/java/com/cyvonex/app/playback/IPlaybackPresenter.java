/*
 * Most method names, including onDestory and onDoubleTab, match IRootPresenter's one for one, so
 * the root can forward each call unchanged. setRootPresenter, gatewaySucc and release have no
 * counterpart in the root.
 */
package com.cyvonex.app.playback;

import android.view.KeyEvent;

import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;

/**
 * A replay player screen (native or web container) the root presenter hands the gateway answer to
 * and forwards lifecycle, key and gesture calls to.
 */
public interface IPlaybackPresenter {

    boolean EnabledGesture();

    void exit();

    void gestureMove(float moved);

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

    void start();

    void setRootPresenter(RootPresenter rootPresenter);

    void gatewaySucc(GatewayResponseBean response);

    void showLoading();

    void hideLoading();

    void release();
}
