/*
 * Coordinates the playback screen. It reads device, channel and session values from PlaybackPrefs,
 * asks the gateway for playback data and picks a player presenter by container type: native on the
 * container view, or web on the playback view. Lifecycle, gesture and key calls are forwarded to
 * that presenter once it exists and are ignored before then. A successful gateway reply also
 * starts a connectivity receiver and loads after-class ad data. A later switch to mobile data
 * pauses playback and asks the user, and finish unregisters the receiver.
 */
package com.cyvonex.app.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonex.app.playback.helper.PlaybackStateHelper;
import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.app.playback.net.moudle.AdModel;
import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;
import com.cyvonex.app.playback.newplayback.view.NewPlaybackView;
import com.cyvonex.app.playback.presenter.PlaybackPresenter;
import com.cyvonex.app.playback.view.PlaybackActivity;

import unnamed.AnalyticsTracker2;
import unnamed.NetworkUtils5;
import unnamed.NoTipStore;
import unnamed.PlaybackApi;
import unnamed.PlaybackPrefs;
import unnamed.PlaybackWebPresenter;
import unnamed.TraceContext;

public class RootPresenter implements IRootPresenter {

    /**
     * Hidden from construction onward; this class never makes it visible again.
     */
    public ViewGroup container;

    /**
     * Null until a gateway reply with a known container type or enterForDebug sets it. Every
     * forwarding method checks for null, so calls made before that point are no-ops.
     */
    public IPlaybackPresenter presenter;

    public PlaybackActivity activity;

    public String deviceId;

    public String channelId;

    public String sessionToken;

    public String gatewayUrl;

    public NewPlaybackView playbackView;

    public AdModel.DataBean adData;

    public RootPresenter(PlaybackActivity activity, ViewGroup container, NewPlaybackView playbackView) {
        this.activity = activity;
        this.container = container;
        this.playbackView = playbackView;
        this.container.setVisibility(View.GONE);
        // deviceId must be read first, because the session token and gateway URL are looked up per
        // device.
        deviceId = PlaybackPrefs.getDeviceId();
        channelId = PlaybackPrefs.getChannelId();

        sessionToken = PlaybackPrefs.getSessionToken(activity, deviceId);
        gatewayUrl = PlaybackPrefs.getGatewayUrl(activity, deviceId);
    }

    @Override
    public boolean EnabledGesture() {
        return presenter != null && presenter.EnabledGesture();
    }

    @Override
    public void enter() {
        // Requests the gateway without the connectivity and mobile-data checks that enterView
        // makes.
        showLoading();
        requestGateway();
    }

    @Override
    public void enterForDebug(GatewayResponseBean.DataBean gateway) {
        // Builds the native player straight from the given gateway data. Unlike the gateway path,
        // it does not call setRootPresenter, register the network receiver or load the ad.
        PlaybackPresenter playbackPresenter = new PlaybackPresenter(activity, container);
        presenter = playbackPresenter;
        playbackPresenter.onDataLoaded(gateway);
    }

    @Override
    public void enterView() {
        showLoading();
        // Example: offline shows the load error and sends no request. Mobile data without
        // permission hands off to checkMobileNetwork and returns. Any other connection goes on to
        // requestGateway.
        if (!NetworkUtils5.isConnected(activity)) {
            activity.showLoadError();
        } else {
            if (NetworkUtils5.isMobile(activity)) {
                if (!PlaybackStateHelper.getInstance().isMobileAllowed()) {
                    activity.checkMobileNetwork();
                    return;
                }
            }
            requestGateway();
        }
    }

    @Override
    public void exit() {
        // A presenter gets to run its own exit; without one, the screen is simply finished.
        if (presenter != null) {
            presenter.exit();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        activity.finish();
        // The unregister call does nothing if the receiver was never registered.
        unregisterNetReceiver();
    }

    @Override
    public void gestureMove(float movedY) {
        if (presenter != null) {
            presenter.gestureMove(movedY);
        }
    }

    @Override
    public void hideLoading() {
        activity.hideEnterOrLoading();
    }

    @Override
    public boolean isPrepared() {
        return presenter != null && presenter.isPrepared();
    }

    /**
     * Back pressed in normal playback: shows the after-class ad if there is one to show (the ad's
     * buttons then leave); false when the screen should exit right away.
     */
    public boolean onBackPressed() {
        return showAdIfNeeded();
    }

    /**
     * 判断是否需要展示广告，并处理
     */
    public boolean showAdIfNeeded() {
        // Playback is paused in every case, including when no ad is shown and the caller exits.
        pause();
        // The ad is skipped if its key is in NoTipStore. For example, user 42 and resource 7 give
        // the key "42-7".
        if (adData != null && adData.isIsShow() && !NoTipStore.contains(PlaybackPrefs.getUserId() + "-" + adData.getResourceId())) {

            activity.showAdData(adData);
            return true;
        }
        return false;
    }

    public final void requestGateway() {
        // The begin entry uses -1 as its code, because no response exists yet.
        AnalyticsTracker2.logRequest("gateway", -1, "begin", TraceContext.getInstance().getTraceId());
        AnalyticsTracker2.recordStage("connect_start");
        PlaybackApi.fetchPlaybackData(activity.getApplicationContext(), channelId, deviceId, sessionToken, new IReqCallback<GatewayResponseBean>() {
            @Override
            public void onResponse(GatewayResponseBean httpResponse) {

                // "succ" is logged for any reply that arrives, including non-zero codes, which are
                // then passed to showErrorCode.
                AnalyticsTracker2.logRequest("gateway", httpResponse.getCode(), "succ", TraceContext.getInstance().getTraceId());

                GatewayResponseBean.DataBean dataBean = httpResponse.getData();
                if (httpResponse.getCode() != 0) {
                    showErrorCode(httpResponse.getCode(), httpResponse.getMessage());
                    return;
                }
                // The code is checked before the data, so an error reply with a null body still
                // reports its code instead of the empty state.
                if (dataBean == null || TextUtils.isEmpty(dataBean.getUrl())) {
                    showEmptyState();
                    return;
                }

                // "1" selects the native player on container; "2" selects the web player on
                // playbackView. Any other value leaves presenter unchanged.
                String containerType = dataBean.containerInfo.getContainerType();
                if (containerType.equals("1")) {
                    presenter = new PlaybackPresenter(activity, container);
                } else if (containerType.equals("2")) {
                    presenter = new PlaybackWebPresenter(activity, playbackView);
                }

                if (presenter == null) {
                    // A container type this app has no player for.
                    showEmptyState();
                    return;
                }
                PlaybackPrefs.setContainerType(containerType);

                // The root presenter must be set before gatewaySucc, so the player can call back
                // into this class while it handles the reply.
                presenter.setRootPresenter(RootPresenter.this);
                presenter.gatewaySucc(httpResponse);
                hideLoading();
                // The receiver is only registered once a player exists. Its mobile-data check
                // depends on isPrepared, which needs a presenter.
                registerNetReceiver();

                // Ad data is requested only after the player has been set up, so a failed ad
                // request never blocks playback.
                loadAd();
            }

            @Override
            public void onError(int code, String msg) {

                // Failures are logged, reported with the request identifiers and recorded as a
                // connect stage before the error is shown.
                AnalyticsTracker2.logRequest("gateway", code, msg, TraceContext.getInstance().getTraceId());
                AnalyticsTracker2.reportGatewayError(code, msg, deviceId, sessionToken, channelId, activity);
                AnalyticsTracker2.recordStage("connect_gateway_failed");
                showError("加载失败，请重试");
            }
        });
    }


    @Override
    public void onDestory() {
        if (presenter != null) {
            presenter.onDestory();
        }
    }

    @Override
    public void onDoubleTab() {
        if (presenter != null) {
            presenter.onDoubleTab();
        }
    }

    @Override
    public void onGestureDown() {
        if (presenter != null) {
            presenter.onGestureDown();
        }
    }

    @Override
    public void onGestureMove() {
        if (presenter != null) {
            presenter.onGestureMove();
        }
    }

    @Override
    public void onGestureUp() {
        if (presenter != null) {
            presenter.onGestureUp();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return presenter != null && presenter.onKeyDown(keyCode, event);
    }

    @Override
    public void onOneTab() {
        if (presenter != null) {
            presenter.onOneTab();
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }


    @Override
    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }


    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    /**
     * 加载广告数据
     */
    public final void loadAd() {

        PlaybackApi.fetchAdData(activity, channelId, deviceId, new IReqCallback<AdModel>() {
            @Override
            public void onResponse(AdModel httpResponse) {

                // adData is replaced only by a reply with code 0 and non-null data. Otherwise any
                // earlier value is kept.
                if (httpResponse != null && httpResponse.getCode() == 0) {
                    if (httpResponse.getData() != null) {
                        adData = httpResponse.getData();

                        if (adData != null) {

                            // adData is kept even when isShow is false. showAdIfNeeded checks the
                            // flag again before showing anything.
                            if (adData.isIsShow()) {
                                activity.setAdData(adData);
                            }
                        }
                    }
                }
            }

            // Ad failures are ignored: adData keeps its previous value and playback is unaffected.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    public void pause() {
        if (presenter != null) {
            presenter.pause();
        }
    }

    public NetStateChangeReceiver receiver;

    public final void registerNetReceiver() {

        // Prevents a second registration if the gateway is requested again on the same screen.
        if (receiver != null) {
            return;
        }

        receiver = new NetStateChangeReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(receiver, filter);
    }

    public final void unregisterNetReceiver() {

        // The null check lets finish run more than once without unregistering twice.
        if (receiver == null) {
            return;
        }

        activity.unregisterReceiver(receiver);
        receiver = null;
    }

    public void showError(String error) {

        activity.showPlaybackError(error);
    }

    public final void showErrorCode(int code, String message) {
        // The raw non-zero gateway code and message are passed on for the activity to handle.
        activity.handleGatewayError(code, message);
    }

    @Override
    public void showLoading() {

        activity.showLoading();
    }

    @Override
    public void start() {
        if (presenter != null) {
            presenter.start();
        }
    }

    public void showEmptyState() {
        // Reuses the activity's load-error view, the same one enterView shows when offline.
        activity.showLoadError();
    }

    public void showRetryDialog(String msg) {
        activity.showRetryDialog(msg);
    }

    public class NetStateChangeReceiver extends BroadcastReceiver {

        private NetStateChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only a change to mobile data is acted on; regaining other networks does not resume
            // playback. Nothing happens until the player is prepared.
            if (NetworkUtils5.isMobile(context)) {
                if (!RootPresenter.this.isPrepared()) {
                    return;
                }

                RootPresenter.this.pause();
                // The native player shows its own mobile-data dialog; for any other presenter, the
                // activity shows one.
                if (!(presenter instanceof PlaybackPresenter)) {
                    RootPresenter.this.activity.showMobileDataDialog();
                } else {
                    ((PlaybackPresenter) presenter).showMobileDataDialog();
                }
            }
        }
    }
}
