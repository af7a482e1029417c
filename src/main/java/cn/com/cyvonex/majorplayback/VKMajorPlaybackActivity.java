/*
 * Hosts the 1v1 replay. onCreate initialises the playback SDK once per process, then the gateway
 * and tracking. It stacks the playback, loading and enter progress views, configures
 * PlaybackPresenter2 and calls enter. The loading, volume and dialog methods are public entry
 * points, and at most one AlertDialog is kept at a time. A connectivity receiver reports switches
 * to mobile data, and resume, pause and destroy are passed on to the presenter.
 */
package cn.com.cyvonex.majorplayback;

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

import cn.com.cyvonex.majorplayback.app.AppKeys;
import cn.com.cyvonex.majorplayback.net.common.GatewaySetup;
import cn.com.cyvonex.majorplayback.presenter.PlaybackPresenter2;
import cn.com.cyvonex.majorplayback.track.EventTracker;
import cn.com.cyvonex.majorplayback.view.VKMajorPbControlView;
import cn.com.cyvonex.majorplayback.view.VKMajorPbLoadingView;
import cn.com.cyvonex.majorplayback.view.VKMajorPlaybackView;
import cn.com.cyvonex.majorplayback.view.VKRoomEnterLoadView;
import unnamed.NetworkUtils5;

/**
 * The 1v1 class replay screen (landscape): the enter progress view while the gateway, star and room
 * info requests run, then the replay (courseware, teacher and student videos, chat, stars) with its
 * control bar. Opened with the class and student ids as the extras {@link #EXTRA_CLASS_ID} and
 * {@link #EXTRA_STUDENT_ID}.
 */
public class VKMajorPlaybackActivity extends RxAppCompatActivity {

    public static final String EXTRA_CLASS_ID = "classId";
    public static final String EXTRA_STUDENT_ID = "studentId";

    /** Exit asked by the user (exit button, back). */
    public static final int DIALOG_EXIT = 206;
    /** Playing on mobile data needs the user's consent. */
    public static final int DIALOG_MOBILE_NETWORK = 209;
    /** A message shown briefly. */
    public static final int DIALOG_TOAST = 213;
    /** An error that ends the replay. */
    public static final int DIALOG_ERROR = 214;

    /**
     * Static, so PlaybackSdk.init runs once per process rather than on every new screen.
     */
    private static boolean sdkInited;

    private VKMajorPlaybackView playbackView;
    private VKRoomEnterLoadView enterLoadView;
    private VKMajorPbLoadingView loadingView;
    private PlaybackPresenter2 presenter;
    /**
     * The one dialog on screen; showErrorDialog closes it before building the next, and onDestroy
     * closes it too.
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
            // For example, going from Wi-Fi to mobile interrupts once; later broadcasts while
            // still on mobile see onMobileNetwork true and do nothing.
            if (mobile && !onMobileNetwork && presenter != null) {
                presenter.onInterrupted();
            }
            onMobileNetwork = mobile;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, and the display stays on during a replay without touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Extras are used as they are; a missing one is null and goes to the tracker and presenter
        // unchanged.
        String classId = getIntent().getStringExtra(EXTRA_CLASS_ID);
        String studentId = getIntent().getStringExtra(EXTRA_STUDENT_ID);

        if (!sdkInited) {
            PlaybackSdk.init(getApplication(), false);
            sdkInited = true;
        }
        GatewaySetup.init(this);
        EventTracker.initialize(studentId);
        EventTracker.trackEnter();

        FrameLayout root = new FrameLayout(this);
        playbackView = new VKMajorPlaybackView(this);
        // Back reference that lets the playback view reach this screen.
        playbackView.majorPlaybackActivity = this;
        loadingView = new VKMajorPbLoadingView(this);
        enterLoadView = new VKRoomEnterLoadView(this);
        // Views are added in this order, so the enter progress view draws on top, the loading view
        // under it, and the replay at the bottom.
        root.addView(playbackView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(enterLoadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Keys, ids and the load view are all set on the presenter before enter() is called.
        presenter = new PlaybackPresenter2(this);
        presenter.setEnterParams(new AppKeys());
        presenter.setClassInfo(classId, studentId);
        presenter.setLoadView(enterLoadView);
        presenter.enter();

        // Read before registering, so the first broadcast is compared against the real state and
        // not the default false.
        onMobileNetwork = NetworkUtils5.isMobileNetwork(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public VKMajorPlaybackView getPlaybackView() {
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
        VKMajorPbControlView controlView = playbackView.getControlView();
        controlView.setVolumeMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        controlView.setVolumeProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Max and current volume are read once. Flag 0 sets the volume without showing the system
        // volume UI.
        controlView.setVolumeChangeCallback(progress -> audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0));
    }

    /**
     * Shows what the code asks for: the exit question (206), the mobile data question (209), a
     * short message (213) or an error that closes the replay (214).
     */
    public void showErrorDialog(int code, String msg) {
        if (isFinishing()) {
            return;
        }
        // A toast returns early and leaves any open dialog in place; an empty msg falls back to
        // the default string.
        if (code == DIALOG_TOAST) {
            Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.vk_major_error_dialog_msg) : msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only one dialog at a time: any open one is closed before the new one replaces the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Not cancelable, so back or a touch outside cannot close it; the user must choose a
        // button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
        switch (code) {
            // Cancel has no listener; it just closes the dialog and leaves the replay as it was.
            case DIALOG_EXIT:
                builder.setMessage(R.string.vk_major_dialog_exit_msg)
                        .setPositiveButton(R.string.vk_major_dialog_exit_room, (d, which) -> presenter.exit())
                        .setNegativeButton(R.string.vk_major_dialog_cancel, null);
                break;
            case DIALOG_MOBILE_NETWORK:
                builder.setMessage(R.string.vk_major_dialog_mobile_msg)
                        .setPositiveButton(R.string.vk_major_dialog_continue, (d, which) -> {
                            presenter.skipNetworkCheck();
                            // Before the replay is prepared the request is made now; after it, the
                            // paused replay goes on.
                            if (presenter.isPrepared()) {
                                presenter.resumePlayback();
                            } else {
                                presenter.enter();
                            }
                        })
                        .setNegativeButton(R.string.vk_major_dialog_exit_room, (d, which) -> presenter.exit());
                break;
            // Any other code, 214 or an unknown one, shows msg or the default text, and confirm
            // exits; for example, code 500 with an empty msg shows the default text.
            default:
                builder.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.vk_major_error_dialog_msg) : msg)
                        .setPositiveButton(R.string.vk_major_dialog_confirm, (d, which) -> presenter.exit());
                break;
        }
        dialog = builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks first.
        showErrorDialog(DIALOG_EXIT, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lifecycle is passed on to the presenter: resume here, pause in onPause, and release
        // in onDestroy.
        presenter.onResume();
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
