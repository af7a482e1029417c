/*
 * Hosts the open class replay. onCreate packs the ids into a ParamsConfig, initialises the
 * playback SDK once per process, then the gateway setup and stats. It stacks the playback, loading
 * and enter progress views, hands the config and load view to PlaybackPresenter2 and calls
 * enterRoom. Public helpers show loading, bind the volume bar and show dialogs, keeping at most
 * one dialog at a time. A connectivity receiver reports switches to mobile data, and resume, pause
 * and destroy are passed on to the presenter.
 */
package cn.com.cyvonex.openplayback;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cyvonex.playbacksdk.outer.PlaybackSdk;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.com.cyvonex.openplayback.account.ParamsConfig;
import cn.com.cyvonex.openplayback.net.common.PlaybackInitializer;
import cn.com.cyvonex.openplayback.player2.PlaybackPresenter2;
import cn.com.cyvonex.openplayback.stats.PlaybackStats;
import cn.com.cyvonex.openplayback.view.VKOpenPbControlView;
import cn.com.cyvonex.openplayback.view.VKOpenPbLoadingView;
import cn.com.cyvonex.openplayback.view.VKOpenPlaybackView;
import cn.com.cyvonex.openplayback.view.VKRoomEnterLoadView;
import unnamed.NetworkUtils5;

/**
 * The open class (1vN) replay screen (landscape): the enter progress view while the gateway is
 * asked for the replay, then the teacher video and courseware with the lesson title and the
 * control bar. Opened with the class and student ids as the extras {@link #EXTRA_CLASS_ID} and
 * {@link #EXTRA_STUDENT_ID}.
 */
public class VKOpenPlaybackActivity extends RxAppCompatActivity {

    public static final String EXTRA_CLASS_ID = "classId";
    public static final String EXTRA_STUDENT_ID = "studentId";

    /** Playing on mobile data needs the user's consent. */
    public static final int DIALOG_MOBILE_NETWORK = 209;
    /** A message shown briefly. */
    public static final int DIALOG_TOAST = 213;

    /**
     * Static, so PlaybackSdk.init runs once per process rather than on every new screen.
     */
    private static boolean sdkInited;

    private VKOpenPlaybackView playbackView;
    private VKRoomEnterLoadView enterLoadView;
    private VKOpenPbLoadingView loadingView;
    private PlaybackPresenter2 presenter;
    /**
     * The one dialog on screen, replaced only through showDialog and closed in onDestroy.
     */
    private AlertDialog dialog;
    /**
     * Last seen network kind, so the receiver reacts to the change to mobile data and not to the
     * state itself.
     */
    private boolean onMobileNetwork;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a switch to mobile data interrupts the replay, not every connectivity broadcast.
            boolean mobile = NetworkUtils5.isMobileNetwork(context);
            // For example, going from Wi-Fi to mobile tells the presenter once; later broadcasts
            // while still on mobile do nothing.
            if (mobile && !onMobileNetwork && presenter != null) {
                presenter.onBackground();
            }
            onMobileNetwork = mobile;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, and the display stays on during a replay without touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both ids travel in one ParamsConfig; a missing extra stays null.
        ParamsConfig params = new ParamsConfig();
        params.classId = getIntent().getStringExtra(EXTRA_CLASS_ID);
        params.studentId = getIntent().getStringExtra(EXTRA_STUDENT_ID);

        if (!sdkInited) {
            PlaybackSdk.init(getApplication(), false);
            sdkInited = true;
        }
        PlaybackInitializer.init(this);
        // Stats get both ids before the enter event and the class info are sent.
        PlaybackStats.init(params.classId, params.studentId);
        PlaybackStats.trackEnter();
        PlaybackStats.sendClassInfo();

        FrameLayout root = new FrameLayout(this);
        playbackView = new VKOpenPlaybackView(this);
        playbackView.activity = this;
        loadingView = new VKOpenPbLoadingView(this);
        enterLoadView = new VKRoomEnterLoadView(this);
        // Views are added in this order, so the enter progress view draws on top, the loading view
        // under it, and the replay at the bottom.
        root.addView(playbackView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(enterLoadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // The config and load view are set on the presenter before enterRoom() is called.
        presenter = new PlaybackPresenter2(this);
        presenter.setParamsConfig(params);
        presenter.bindLoadView(enterLoadView);
        presenter.enterRoom();

        // Read before registering, so the first broadcast is compared against the real state and
        // not the default false.
        onMobileNetwork = NetworkUtils5.isMobileNetwork(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public VKOpenPlaybackView getPlaybackView() {
        return playbackView;
    }

    public void showLoading() {
        loadingView.show();
    }

    public void hideLoading() {
        loadingView.hide();
    }

    /**
     * The vertical volume bar of the control view follows and sets the media volume.
     */
    public void initVolumeControl() {
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        VKOpenPbControlView controlView = playbackView.getControlView();
        controlView.setVolumeMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        controlView.setVolumeProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Max and current volume are read once. Flag 0 sets the volume without showing the system
        // volume UI.
        controlView.setVolumeChangeCallback(progress -> audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0));
    }

    /**
     * Shows the mobile data question (209) or a short message (213).
     */
    public void showErrorDialog(int code, String msg) {
        if (isFinishing()) {
            return;
        }
        if (code == DIALOG_MOBILE_NETWORK) {
            // Not cancelable, so the user must choose to continue or to exit.
            showDialog(new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(R.string.vk_open_dialog_mobile_msg)
                    .setPositiveButton(R.string.vk_open_dialog_continue, (d, which) -> {
                        presenter.markIgnoreEnterCheck();
                        // Before the replay is prepared the request is made now; after it, the
                        // paused replay goes on.
                        if (presenter.isPrepared()) {
                            presenter.resumePlayback();
                        } else {
                            presenter.enterRoom();
                        }
                    })
                    .setNegativeButton(R.string.vk_open_dialog_exit_room, (d, which) -> presenter.exitRoom()));
        } else {
            // Every other code, errors included, only shows a short toast with msg or the default
            // text.
            Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.vk_open_error_dialog_msg) : msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks before leaving the replay.
     */
    public void showExitDialog() {
        if (isFinishing()) {
            return;
        }
        // Cancelable by default, unlike the mobile data question; Cancel just closes it.
        showDialog(new AlertDialog.Builder(this)
                .setMessage(R.string.vk_open_dialog_exit_msg)
                .setPositiveButton(R.string.vk_open_dialog_exit_room, (d, which) -> presenter.exitRoom())
                .setNegativeButton(R.string.vk_open_dialog_cancel, null));
    }

    private void showDialog(AlertDialog.Builder builder) {
        // Only one dialog at a time: any open one is closed before the new one replaces the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks first.
        showExitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both presenter calls run on every resume, onShown first.
        presenter.onShown();
        presenter.onResumeActivity();
    }

    @Override
    protected void onPause() {
        presenter.pausePlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate. The dialog is closed so it does not outlive the
        // screen, and then the player is released.
        unregisterReceiver(networkReceiver);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        presenter.releasePlayer();
        super.onDestroy();
    }
}
