/*
 * Drives a lesson playback screen: it lays out a courseware pane and two video panes, builds a
 * player for the fetched lesson data, and runs a flow that records a clip of up to 60 seconds and
 * uploads it for sharing. Data reaches it through gatewaySucc or onDataLoaded, which store
 * playbackData and lead to loadPlayerFromBean. The player's auth and prepared callbacks then start
 * playback, while playbackView lets the player place its views in the panes. The record and share
 * flow lives in recordStatus and shareStage and is advanced by two Runnables on mainHandler; each
 * removeCallbacksAndMessages(null) cancels whichever loop is pending. Dialogs are gated by
 * shown-flags through isDialogBlocked, and once release() sets released many entry points return
 * early.
 */
package com.cyvonex.app.playback.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.dbysdk.PlaybackHostManager;
import com.cyvonex.app.playback.IPlaybackPresenter;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.RootPresenter;
import com.cyvonex.app.playback.db.RecordDBControl;
import com.cyvonex.app.playback.helper.PlaybackAnalysisHelper;
import com.cyvonex.app.playback.helper.PlaybackStateHelper;
import com.cyvonex.app.playback.iinterface.AbstractPlaybackPlayer;
import com.cyvonex.app.playback.iinterface.IPlaybackView;
import com.cyvonex.app.playback.iinterface.RecordControlStatus;
import com.cyvonex.app.playback.iinterface.RecordStatus;
import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;
import com.cyvonex.app.playback.net.moudle.KeysMomentModel;
import com.cyvonex.app.playback.net.moudle.ShareRequestBean;
import com.cyvonex.app.playback.net.moudle.ShareResponseBean;
import com.cyvonex.app.playback.net.moudle.ShareResultResponseBean;
import com.cyvonex.app.playback.presenter.db.DBPresenter;
import com.cyvonex.app.playback.presenter.vk.VKPresenter;
import com.cyvonex.app.playback.qualitydata.eventenum.Event;
import com.cyvonex.app.playback.share.ShareDataUtils;
import com.cyvonex.app.playback.utils.VolumeHelper;
import com.cyvonex.app.playback.view.ChangeWindowLayout;
import com.cyvonex.app.playback.view.GuideView;
import com.cyvonex.app.playback.view.NoEmojiEditText;
import com.cyvonex.app.playback.view.PPTInfoView;
import com.cyvonex.app.playback.view.VideoInfoView;
import com.cyvonex.app.playback.view.data.ChatItem;
import com.cyvonex.app.playback.view.gesture.GestureView;
import com.cyvonex.vipenglish.share.model.ShareChannel;
import com.cyvonex.vipenglish.share.model.ShareDataBean;
import com.cyvonex.vipenglish.share.model.ShareType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker2;
import unnamed.ChatDisplay;
import unnamed.DialogHelper;
import unnamed.EventReporter;
import unnamed.LogUtils;
import unnamed.MaxLengthFilter;
import unnamed.NetworkUtils5;
import unnamed.NoTipStore;
import unnamed.PlaybackApi;
import unnamed.PlaybackPrefs;
import unnamed.ShareManager;
import unnamed.TelemetryReporter;
import unnamed.ToastUtils;
import unnamed.TraceContext;

/**
 * Implements IPlaybackPresenter: the host forwards lifecycle calls (onPause, onResume, onStop,
 * onDestory), touches through the gesture methods, and keys to it. Nearly all state lives in
 * public fields that the listeners and Runnables below read and write. A control presenter and a
 * chat display are created lazily, and release() drops both.
 */
@Instrumented
public class PlaybackPresenter implements IPlaybackPresenter {

    public static final String TAG = "PlaybackPresenter";
    public Activity activity;
    public DisplayMetrics displayMetrics;
    public ViewGroup containerView;
    public GestureView gestureView;
    public RootPresenter rootPresenter;
    public AbstractPlaybackPlayer player;
    public PlaybackControlPresenter controlPresenter;
    public PPTInfoView pptInfoView;
    public VideoInfoView studentInfoView;
    public VideoInfoView teacherInfoView;
    public ChatDisplay chatPresenter;

    /**
     * Layout ratios used by calcLayoutSizes and initPptView, applied to the screen width minus the
     * side padding. For a usable width of 1200 px the courseware pane is 796 x 597, each small
     * video pane is 386 x 289, the avatar icon is 166 and the courseware icon is 222 x 199.
     */
    public static final float VIDEO_WIDTH_RATIO = 0.664f;
    public static final float SMALL_WIDTH_RATIO = 0.322f;
    public static final float PPT_ICON_RATIO = 0.2795f;
    public static final float ICON_SCALE = 0.9f;
    public static final float SMALL_SCALE = 0.75f;
    public static final float ICON_RATIO = 0.4316f;
    public static final float MARGIN_RATIO = 0.1725f;
    public static final float CHAT_SCALE = 0.8f;
    public static final float TEXT_SIZE_DP = 16;
    /**
     * Pixel sizes derived once in calcLayoutSizes. The three LayoutParams built from them are
     * later swapped between panes, so they must exist before initViews runs.
     */
    public int pptWidth;
    public int pptHeight;

    public int smallWidth;
    public int smallHeight;
    public int topMargin;
    public int bottomMargin;
    public int topInset;
    public int iconSize;
    public int avatarSize;
    /**
     * Player position in ms where the clip starts. recordProgressRunnable pulls it back if
     * playback moves before it, and openShareWindow and the clip loop seek to it.
     */
    public int recordStartPosition;
    /**
     * Player position where the clip ends, or -1 while recording so the clip loop in
     * shareProgressRunnable ignores it. finishRecording sets and clamps it.
     */
    public int recordEndPosition;
    public String studentId;
    public String onlineClassId;
    public String sessionId;
    public String shareText;
    public String studentName;
    public String studentAvatar;
    public KeysMomentModel keyMomentModel;
    public GatewayResponseBean.DataBean playbackData;
    /**
     * Clip start and end converted by player.getRealTime. These values, not the positions, go into
     * the share request; both are -1 until set.
     */
    public long recordStartRealTime;
    public long recordEndRealTime;
    public String classroom;
    public int vendor;
    public boolean interactive;
    /**
     * Picked in loadPlayerFromBean from the playback kind and sent with the share request.
     */
    public ShareDataUtils.ShareDataType shareDataType;

    /**
     * Shown-flags for each dialog family. Each is set when its dialog opens, cleared by the
     * dialog's buttons or dismiss listener, and read by isDialogBlocked.
     */
    public boolean retryDialogShown = false;
    /**
     * Set once by release(). After that many methods return at their first line, and
     * getControlPresenter and getChatPresenter return null.
     */
    public boolean released = false;
    public long scheduleTime;

    public VolumeHelper volumeHelper;
    public boolean completed = false;
    public boolean pendingFlag;
    /**
     * True between the player's onPrepared and its release or error; startPlayer does nothing
     * while it is false.
     */
    public boolean prepared = false;
    /**
     * Starts true so the first onPrepared may begin playback. onPause clears it and onResume sets
     * it again.
     */
    public boolean resumed = true;
    /**
     * Captured in onPause: true when the player was playing or not yet prepared, so onResume
     * restarts only what was running.
     */
    public boolean resumeOnPlay = false;
    /**
     * True once onDataLoaded has run. routePlaybackError uses it to choose between a dialog that
     * reloads cached data and one that starts the flow over.
     */
    public boolean dataLoaded = false;
    public boolean netDialogShown = false;
    public boolean exitDialogShown = false;
    public boolean shareDialogShown = false;
    public boolean mobileDataDialogShown = false;
    public boolean canRecord;
    /**
     * Set in release(). startPlayer refuses to start while it is true, and onStop skips its
     * background event.
     */
    public boolean exiting = false;
    /**
     * Whether loading is pending. The last-time notice checks it when it finishes, to decide
     * whether to bring the loading layout back.
     */
    public boolean loading = false;
    /**
     * Whether the lesson allows swapping the main pane. syncWindowSwitch overwrites it, and it
     * gates the first-run guide.
     */
    public boolean isWindowSwitch = true;
    /**
     * True for about three seconds while showLastTimeNotice animates in loadingText; showLoading
     * keeps the loading layout hidden meanwhile.
     */
    public boolean lastTimeNoticeShowing = false;

    /**
     * Resume points within this distance of either end of the lesson are deleted instead of saved.
     */
    public static final long ONE_MINUTE_MS = 60 * 1000;
    /**
     * Poll interval for share results in ms, taken from the share response and clamped. It is
     * static, so one value is kept for all instances.
     */
    public static int shareInternalTime;
    public static final String SERVICE_TYPE_STAR = "STAR";

    /**
     * Dialog levels for isDialogBlocked. Each level is blocked by the flags of all lower levels
     * plus its own family, so level 1 checks one flag and level 5 checks all five.
     */
    public static final int DIALOG_LEVEL_1 = 0x01;
    public static final int DIALOG_LEVEL_2 = 0x02;
    public static final int DIALOG_LEVEL_3 = 0x03;
    public static final int DIALOG_LEVEL_4 = 0x04;
    public static final int DIALOG_LEVEL_5 = 0x05;

    public static final String CHAT_NOTICE_SHOW_KEY = "chatNoticeShow";
    public static final String KEY_MOMENT_NOTICE_KEY = "show_keymomentnotice";

    /**
     * Record and share state. It moves from NORMAL to PREPARE_RECORDING for the first 3 s, then
     * READY_RECORDING, then WAIT_SHARE once the clip is fixed, SHARE_REQUEST during upload and
     * SHARE when a URL has arrived. resetRecord returns it to NORMAL.
     */
    public RecordStatus recordStatus = RecordStatus.NORMAL;
    /**
     * Upload stage. STATUS_IDLE is set by finishRecording before any upload. STATUS_ACTIVE holds
     * while the first request is out (fake progress 0 to 20) and STATUS_PAUSED while polling (20
     * to 90). STATUS_DONE marks polling ended by success, error or timeout.
     */
    public int shareStage = STATUS_IDLE;

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_DONE = 3;


    public TextView recordCancelText;
    public LinearLayout shareDestroyLayout;
    public TextView shareBackText;
    public LinearLayout shareChannelLayout;
    public TextView chatNoticeText;
    public ProgressBar shareProgress;
    public TextView shareLoadingText;
    public ProgressBar recordProgress;
    public RelativeLayout courseWareContainer;
    public TextView shareButton;
    public View courseWareView;
    public View studentVideoView;
    public RelativeLayout studentContainer;
    public View teacherVideoView;
    public RelativeLayout teacherContainer;
    public NoEmojiEditText shareEditText;
    public RelativeLayout shareContainer;
    public TextView loadingText;
    public RelativeLayout loadingLayout;
    public LinearLayout keyMomentNoticeLayout;
    public LinearLayout recordStatusLayout;
    public TextView recordStatusText;
    public ImageView recordStatusImage;
    public ChangeWindowLayout changeWindowLayout;
    public RelativeLayout.LayoutParams studentLayoutParams;
    public RelativeLayout.LayoutParams teacherLayoutParams;
    public RelativeLayout.LayoutParams pptLayoutParams;
    /**
     * Construction time. Each onPrepared while resumed reports the ms elapsed since then as
     * first_load.
     */
    public long createdTimeMs;
    /**
     * Target of a drag seek in ms, or -1 when no drag moved. onGestureDown clears it, gestureMove
     * sets it, and onGestureUp seeks only when it is not -1.
     */
    public long seekTargetMs = -1;
    /**
     * Position saved by openShareWindow, so backToShareFromWindow and resetRecord can return
     * playback there.
     */
    public int shareWindowPosition;

    /**
     * Callbacks the player implementations use to put their courseware, teacher and student views
     * into the panes and to show or hide loading, retry views and error dialogs.
     */
    public IPlaybackView playbackView = new IPlaybackView() {
        @Override
        public void hideCourseWareRetryView() {
            dismissPptRetryView();
        }

        @Override
        public void hideLoadingView() {
            hideLoading();
        }

        @Override
        public void setCourseWareView(View view) {
            // Passing the same view again is a no-op, so it is not removed and re-added. Otherwise
            // the old view leaves the container and the new one fills it; null just empties the
            // container.
            if (view == courseWareView) {
                return;
            }
            if (courseWareView != null) {
                courseWareContainer.removeView(courseWareView);
            }
            courseWareView = view;

            if (view != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                courseWareContainer.addView(courseWareView, layoutParams);
            }
        }

        // Follows the same swap rule as setCourseWareView, for the student pane.
        @Override
        public void setStudentVideoView(View view) {
            if (view == studentVideoView) {
                return;
            }
            if (studentVideoView != null) {
                studentContainer.removeView(studentVideoView);
            }
            studentVideoView = view;

            if (studentVideoView != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                studentContainer.addView(view, layoutParams);
            }
        }

        // Same swap rule, for the teacher pane.
        @Override
        public void setTeacherVideoView(View view) {
            if (view == teacherVideoView) {
                return;
            }
            if (teacherVideoView != null) {
                teacherContainer.removeView(teacherVideoView);
            }
            teacherVideoView = view;

            if (teacherVideoView != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                teacherContainer.addView(view, layoutParams);
            }

        }

        @Override
        public void showCourseWareRetryView() {
            if (pptInfoView != null) {
                pptInfoView.showRetryView();
            }
        }

        // Error that can only be acknowledged; its button exits the screen.
        @Override
        public void showEntirePromptDialog(String msg) {
            showErrorDialog(msg);
        }

        // Goes through routePlaybackError, so the retry either reloads cached data or starts the
        // screen over, depending on dataLoaded.
        @Override
        public void showEntireRetryDialog(String msg) {
            routePlaybackError(msg);
        }

        @Override
        public void showLoadingView() {
            showLoading();
        }
    };

    /**
     * Cancelling a recording always asks first, through showCancelShareDialog.
     */
    public View.OnClickListener recordCancelClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            handleRecordCancel();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public View.OnClickListener shareBackClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            backToShareFromWindow();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Leaving the share window. Once the clip is ready (SHARE) it is dropped without asking and
     * the pane layout is restored. In any other status the user must confirm, since a recording or
     * upload may be under way.
     */
    public View.OnClickListener shareDestroyClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (recordStatus == RecordStatus.SHARE) {
                resetRecord();
                changeWindowLayout.changeRecovery();
            } else {
                showCancelShareDialog();
            }

            AnalyticsTracker2.trackClick("share_view_cancel");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Share button in the text entry view; it starts the upload.
     */
    public View.OnClickListener shareButtonClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            beginShareUpload();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Main-thread handler that runs recordProgressRunnable and shareProgressRunnable. Loops are
     * cancelled with removeCallbacksAndMessages(null), which drops everything posted here, so code
     * that starts a loop usually clears the handler first.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Time polling began, set by startShareProgressTimer2. handleShareRepeatCheck measures the
     * share timeout from it.
     */
    public long shareStartTimeMs = -1;

    /**
     * Time of the last result poll. The value -1 makes the first check after polling starts fire
     * at once, since now minus -1 exceeds any interval.
     */
    public long lastRequestTimeMs = -1;
    /**
     * Overall polling limit in ms. When the share request succeeds it is replaced by the server
     * value, clamped to 60 to 180 s.
     */
    public long shareTimeoutMs = 30 * 1000;


    /**
     * Receives the control bar's actions: play/pause, seeks, chat toggle, back, key moments, pane
     * switching and the share buttons.
     */
    public PlaybackControlPresenter.Callback controlCallback = new PlaybackControlPresenter.Callback() {

        @Override
        public void onPlayOrPauseClick() {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                AnalyticsTracker2.trackClick("pause");
                pausePlayer();
            } else {
                AnalyticsTracker2.trackClick("play");
                startPlayer();
            }
        }

        // Both notices are hidden together with the control bar.
        @Override
        public void onHide() {
            chatNoticeText.setVisibility(View.GONE);
            keyMomentNoticeLayout.setVisibility(View.GONE);
        }

        @Override
        public void onShow() {

        }

        @Override
        public void onManualSeek() {
            handleSeek();
        }

        // Turning chat on hides the chat hint. The chat display is created on first use and is
        // null after release.
        @Override
        public void onChatChange(View v, boolean checked) {
            if (checked) {
                chatNoticeText.setVisibility(View.GONE);
            }
            ChatDisplay presenter = getChatPresenter();

            if (presenter != null) {
                if (checked) {
                    presenter.displayShow();
                } else {
                    presenter.displayHide();
                }
            }
        }

        @Override
        public void onBackClick(View v) {
            handleBackPress();
        }

        // Tapping the key-moment entry dismisses the one-time notice.
        @Override
        public void onKeyMomentClick() {
            if (keyMomentNoticeLayout.getVisibility() == View.VISIBLE) {
                keyMomentNoticeLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onKeyMomentSeek(int position) {
            seekTo(position);
        }

        @Override
        public void changeWindowClick() {
            AnalyticsTracker2.trackClick("switch_window_click");
            changeWindowLayout.show();
        }

        // The share button acts by recordStatus. NORMAL starts a recording and puts the courseware
        // in the main pane; READY_RECORDING ends it early. SHARE_REQUEST and SHARE ask whether to
        // record again or go to the share window. PREPARE_RECORDING and WAIT_SHARE do nothing, so
        // a clip under 3 s cannot be ended from here.
        @Override
        public void onShareClick() {
            if (released || player == null) {
                return;
            }
            loading = true;
            if (!prepared) {
                return;
            }
            // For lessons whose data says recording is not possible, the button only shows a
            // toast.
            if (!canRecord) {
                Toast.makeText(activity, getResources().getString(R.string.m_playback_share_not_support),
                        Toast.LENGTH_LONG).show();
                return;
            }
            if (recordStatus == RecordStatus.NORMAL) {
                //开始录制
                restartPlayback();
                changeWindowLayout.changePPT();
            } else if (recordStatus == RecordStatus.READY_RECORDING) {
                //开始分享
                finishRecording();
            } else if (recordStatus == RecordStatus.SHARE_REQUEST || recordStatus == RecordStatus.SHARE) {
                //重新录制
                showShareExistDialog();
            }

        }

        // Opens the share window over the finished clip, with the courseware as the main pane.
        @Override
        public void onShareWindowClick() {
            //打开分享窗口
            openShareWindow();
            changeWindowLayout.changePPT();
            AnalyticsTracker2.trackClick("share_float_click");
        }

    };

    /**
     * Runs every 500 ms while recordStatus is WAIT_SHARE, SHARE_REQUEST or SHARE, and ends itself
     * by not reposting in any other status. It does two jobs. It advances a simulated upload
     * progress and drives polling, and it keeps playback looping inside the clip unless the
     * control bar is in SHARE_CLICKED.
     */
    public Runnable shareProgressRunnable = new Runnable() {

        @Override
        public void run() {
            if (released) {
                return;
            }
            if (recordStatus != RecordStatus.WAIT_SHARE && recordStatus != RecordStatus.SHARE_REQUEST &&
                    recordStatus != RecordStatus.SHARE) {
                return;
            }

            // Progress is faked one step per tick. In STATUS_ACTIVE it climbs to 20, taking at
            // most 10 s. In STATUS_PAUSED it climbs from 20 to 90, taking 35 s, and stops there
            // until showShareChannels sets 100. Only STATUS_PAUSED also runs the poll and timeout
            // check.
            if (recordStatus == RecordStatus.SHARE_REQUEST) {
                int progress = shareProgress.getProgress();
                if (shareStage == STATUS_ACTIVE) {
                    if (progress >= 0 && progress < 20) {
                        shareProgress.setProgress(progress + 1);
                        shareLoadingText.setText(String.format(
                                getResources().getString(R.string.m_playback_share_upload_text), progress + 1,
                                "%"));
                        getControlPresenter().setShareProgress(progress + 1);
                    }
                } else if (shareStage == STATUS_PAUSED) {
                    if (progress >= 20 && progress < 90) {
                        shareProgress.setProgress(progress + 1);
                        shareLoadingText.setText(String.format(
                                getResources().getString(R.string.m_playback_share_upload_text), progress + 1,
                                "%"));
                        getControlPresenter().setShareProgress(progress + 1);
                    }
                    handleShareRepeatCheck();
                }
            }

            // Clip loop: after the player completed, or once it passed recordEndPosition, playback
            // jumps back to recordStartPosition. A recordEndPosition of -1 is skipped. With start
            // 100000 and end 130000, a tick at 130400 seeks back to 100000.
            if (getControlPresenter().getRecordControlStatus() != RecordControlStatus.SHARE_CLICKED) {
                if (player != null) {
                    int current = player.getCurrentPosition();
                    if (completed) {
                        setCompleted(false);
                        player.seekTo(recordStartPosition);
                        if (controlPresenter != null) {
                            controlPresenter.setPlayEnabled(true);
                        }
                        startPlayer();
                    } else if (current > recordEndPosition && recordEndPosition >= 0) {
                        player.seekTo(recordStartPosition);
                        if (controlPresenter != null) {
                            controlPresenter.setPlayEnabled(true);
                        }
                        startPlayer();
                    }
                }
            }
            // Reposts itself. It stops only through the status check above, release, or a
            // removeCallbacksAndMessages on mainHandler.
            mainHandler.postDelayed(this, 500);
        }
    };

    /**
     * Runs every 200 ms while recording (PREPARE_RECORDING or READY_RECORDING). It measures
     * elapsed clip time from the player position and drives the record bar, whose maximum is
     * 60000.
     */
    public Runnable recordProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (released) {
                return;
            }
            if (recordStatus != RecordStatus.PREPARE_RECORDING && recordStatus != RecordStatus.READY_RECORDING) {
                return;
            }
            // The player was dropped by an error, so the recording is abandoned.
            if (player == null) {
                resetRecord();
                return;
            }
            int current = player.getCurrentPosition();
            // If playback is now before the start, the start moves back to it, so elapsed is never
            // negative.
            if (current < recordStartPosition) {
                recordStartPosition = current;
            }
            int elapsed = current - recordStartPosition;
            if (elapsed >= 0) {
                // Under 3000 ms the clip is too short to share. From 3000 the status turns
                // READY_RECORDING, and markReadyRecording acts only once. At 60000 or more the
                // recording ends and the loop stops without reposting. For a start of 120000 and a
                // position of 125000, elapsed is 5000, the ready case.
                if (elapsed >= 0 && elapsed < 3000) {
                    recordStatusText.setText(activity.getString(R.string.m_playback_text_share_pre));
                    recordProgress.setProgress(elapsed);
                } else if (elapsed >= 3000 && elapsed < 60000) {
                    markReadyRecording();
                    recordStatusText.setText(activity.getString(R.string.m_playback_text_click_share));
                    recordProgress.setProgress(elapsed);
                } else {
                    finishRecording();
                    return;
                }
            }
            mainHandler.postDelayed(this, 200);
        }
    };

    public AbstractPlaybackPlayer.OnPlayStatusListener playStatusListener =
            new AbstractPlaybackPlayer.OnPlayStatusListener() {

                @Override
                public void onSeekStart(int pos) {

                }

                @Override
                public void onSeekComplete() {

                }

                @Override
                public void onPlay() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onPlayProgress(long timestamp, long classLong, long bufferLong) {
                }
            };

    /**
     * Passes each chat update to the chat display, creating it on first use.
     */
    public AbstractPlaybackPlayer.OnChatBoxUpdateListener chatBoxListener =
            new AbstractPlaybackPlayer.OnChatBoxUpdateListener() {
                @Override
                public void onChatBoxUpdateListener(List<ChatItem> chatItems) {
                    ChatDisplay presenter = getChatPresenter();
                    if (presenter != null) {
                        presenter.setChatItems(chatItems);
                    }
                }
            };

    /**
     * On a player error the player is released and nulled, and the two error codes are reported as
     * JSON. The follow-up depends on recordStatus. NORMAL shows a retry dialog. A recording or
     * WAIT_SHARE is reset, and resetRecord then routes the same error because the player is gone.
     * During SHARE_REQUEST or SHARE nothing more happens, so upload and polling carry on. Always
     * returns true.
     */
    public AbstractPlaybackPlayer.OnErrorListener errorListener = new AbstractPlaybackPlayer.OnErrorListener() {
        @Override
        public boolean onError(int framework_err, int impl_err) {
            if (released) {
                return true;
            }
            hideLoading();
            if (player == null) {
                return true;
            }
            prepared = false;
            setCompleted(false);
            if (controlPresenter != null) {
                controlPresenter.setPlayEnabled(true);
            }
            player.release();
            player = null;
            // A JSONException from put is ignored and the report is still sent.
            JSONObject errorInfo = new JSONObject();
            try {
                errorInfo.put("framework_error", framework_err);
                errorInfo.put("impl_error", impl_err);
            } catch (JSONException e) {
                //Ignore
            }
            PlaybackAnalysisHelper.getInstance(activity).report(3, null, null, null, null, errorInfo.toString());

            if (recordStatus != RecordStatus.SHARE_REQUEST && recordStatus != RecordStatus.SHARE) {
                if (recordStatus == RecordStatus.NORMAL) {
                    routePlaybackError(getResources().getString(R.string.m_playback_info_get_failed_and_retry));
                } else {
                    resetRecord();
                }
            }
            return true;
        }
    };

    /**
     * End of playback; the completed check stops a second run. The saved resume point for the
     * class is removed because the lesson reached its end. An active recording is finished as a
     * clip. Outside of sharing, the controls and a toast are shown and a completion event is sent
     * with the student and class ids.
     */
    public AbstractPlaybackPlayer.OnCompletionListener completionListener = new AbstractPlaybackPlayer.OnCompletionListener() {
        @Override
        public void onCompletion() {
            if (completed) {
                return;
            }
            EventReporter.stopHeartbeat();
            hideLoading();
            setCompleted(true);
            clearRecordHistory();
            pausePlayer();
            // Checked only after the player has been paused, so a released screen still stops
            // playback.
            if (released) {
                return;
            }
            if (recordStatus == RecordStatus.PREPARE_RECORDING || recordStatus == RecordStatus.READY_RECORDING) {
                finishRecording();
            } else if (recordStatus != RecordStatus.SHARE_REQUEST && recordStatus != RecordStatus.SHARE) {
                if (controlPresenter != null) {
                    controlPresenter.showControls();
                }
                ToastUtils.show(activity, getResources().getString(R.string.m_playback_video_play_end));
                TelemetryReporter.Builder eventBuilder = new TelemetryReporter.Builder("parent_app_playback_play_complete_trigger");
                eventBuilder.put("student_id", studentId);
                eventBuilder.put("online_classid", onlineClassId);
                TelemetryReporter.report(activity, eventBuilder);
            }
        }
    };

    /**
     * Builds the screen in a fixed order. Sizes come before the panes that use them, and the panes
     * and notice views come before the notices are hidden. Then come the control bar, share
     * container, pane switcher, gesture overlay and user data from stored prefs. The player is not
     * built here; it waits for lesson data.
     */
    public PlaybackPresenter(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.containerView = parent;
        parent.setVisibility(View.VISIBLE);
        this.containerView.setVisibility(View.VISIBLE);
        this.displayMetrics = activity.getResources().getDisplayMetrics();
        this.topInset = 0;
        this.released = false;
        calcLayoutSizes();
        initViews();
        hideNoticeViews();
        initControlPresenter();
        initShareContainer();
        initChangeWindow();
        initGestureView();
        initUserInfo();
        PlaybackPrefs.setPlaybackKey("");
        this.createdTimeMs = System.currentTimeMillis();
    }

    /**
     * Drag gestures are allowed only in NORMAL or SHARE_CLICKED control status. They are never
     * allowed after release, when no control presenter exists.
     */
    @Override
    public boolean EnabledGesture() {
        if (getControlPresenter() == null) {
            return false;
        }
        return getControlPresenter().getRecordControlStatus() == RecordControlStatus.NORMAL
                || getControlPresenter().getRecordControlStatus() == RecordControlStatus.SHARE_CLICKED;
    }

    /**
     * Turns a horizontal drag fraction into a preview seek target: offset times duration, added to
     * the current position and clamped to 0..duration. With a duration of 1800000, offset 0.1 and
     * position 1700000, the target 1880000 becomes 1800000. Only the overlay and progress bar
     * change here; the seek happens in onGestureUp. A duration of -1 stops here.
     */
    @Override
    public void gestureMove(float offset) {
        if (player == null) {
            return;
        }
        long duration = player.getDuration();
        long currentPosition = player.getCurrentPosition();
        long delta = (long) (duration * offset);
        if (duration == -1) {
            return;
        }
        seekTargetMs = currentPosition + delta;

        if (seekTargetMs < 0) {
            seekTargetMs = 0;
        } else if (seekTargetMs > duration) {
            seekTargetMs = duration;
        }
        String durationText = controlPresenter.formatTime((int) duration);
        String progressText = controlPresenter.formatTime((int) seekTargetMs);
        LogUtils.logDebug(TAG, "move:" + progressText + "/" + durationText);
        gestureView.setVisibility(View.VISIBLE);
        gestureView.refresh(progressText, durationText);
        getControlPresenter().updateProgress(seekTargetMs, progressText);
        getControlPresenter().cancelAutoHide();
    }

    @Override
    public void onGestureMove() {
    }

    /**
     * A new touch forgets the previous drag, so a plain tap does not seek on release.
     */
    @Override
    public void onGestureDown() {
        seekTargetMs = -1;
    }

    /**
     * Auto-hide restarts on every release. The overlay hides and the seek runs only if a drag set
     * a target.
     */
    @Override
    public void onGestureUp() {
        getControlPresenter().resetAutoHide();
        if (seekTargetMs != -1) {
            gestureView.setVisibility(View.GONE);
            seekTo((int) seekTargetMs);
        }
    }

    @Override
    public void onOneTab() {
        toggleControls();
    }

    /**
     * Double tap goes through the control bar, so play and pause follow the same path as its
     * button.
     */
    @Override
    public void onDoubleTab() {
        if (getControlPresenter() != null) {
            getControlPresenter().notifyPlayOrPause();
        }
    }

    /**
     * An open pane switcher takes any key and closes. Otherwise back runs handleBackPress, and
     * other keys return false so the host handles them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (changeWindowLayout.isShowing()) {
            changeWindowLayout.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Common follow-up to every seek. It marks the player as seeking, restarts playback if it had
     * completed and is stopped, and reports a drag event with position and duration.
     */
    public final void handleSeek() {
        if (player == null) {
            return;
        }
        player.setIsSeek(true);
        AnalyticsTracker2.trackClick("seek");
        if (completed) {
            if (player != null) {
                if (!player.isPlaying()) {
                    setCompleted(false);
                    if (controlPresenter != null) {
                        controlPresenter.setPlayEnabled(true);
                    }
                    startPlayer();
                }
            }
        }
        EventReporter.reportEvent(Event.DRAG.event, "", player.getCurrentPosition() + "", player.getDuration() + "", "", "");
    }

    /**
     * Saves playback intent and progress, then clears mainHandler, which stops whichever record or
     * share loop was running. onResume restarts the right loop from recordStatus.
     */
    @Override
    public void onPause() {
        this.resumed = false;
        if (player != null) {
            player.onPause();
            // Not yet prepared counts as playing, so a player that prepares in the background
            // still starts when the screen returns.
            resumeOnPlay = !prepared || player.isPlaying();
            pausePlayer();
        }
        saveRecordProgress();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Restarts only if the player was playing before the pause, and startPlayer itself still needs
     * prepared. The volume helper is created on the first resume and gets a new listener on later
     * ones. Each resume registers its receiver, which onStop unregisters.
     */
    @Override
    public void onResume() {
        this.resumed = true;
        if (player != null) {
            if (resumeOnPlay) {
                startPlayer();
                player.onResume();
            }
        }
        // The loop matching recordStatus is reposted after clearing the handler, so it is not
        // posted twice.
        if (recordStatus == RecordStatus.PREPARE_RECORDING ||
                recordStatus == RecordStatus.READY_RECORDING) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.post(recordProgressRunnable);
        } else if (recordStatus == RecordStatus.WAIT_SHARE || recordStatus == RecordStatus.SHARE_REQUEST ||
                recordStatus == RecordStatus.SHARE) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.post(shareProgressRunnable);
        }

        if (volumeHelper == null) {
            volumeHelper = new VolumeHelper(activity);
        } else {
            updateVolumeListener();
        }
        volumeHelper.registerReceiver();
    }

    /**
     * Background is reported only when the screen is not leaving through release.
     */
    @Override
    public void onStop() {
        if (player != null) {
            player.onStop();
        }
        if (volumeHelper != null) {
            volumeHelper.unregister();
        }
        if (!isExiting()) {
            AnalyticsTracker2.trackShow("background");
        }
    }

    @Override
    public void onDestory() {
        release();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Entry check before playback. Offline shows the retry-play dialog, and mobile data without
     * consent shows the mobile dialog. Otherwise any saved resume point for the class is announced
     * before the loading layout appears. The notice runs first so showLoading sees
     * lastTimeNoticeShowing and keeps the layout hidden until the notice ends.
     */
    public final void loadPlayback() {
        if (released) {
            return;
        }
        if (!NetworkUtils5.isConnected(activity)) {
            showRetryPlayDialog(getResources().getString(R.string.m_playback_net_problem_and_retry));
            return;
        }
        if (NetworkUtils5.isMobile(activity) && !PlaybackStateHelper.getInstance().isMobileAllowed()) {
            showMobileDataDialog();
            return;
        }
        RecordDBControl.RecordEntry entry = RecordDBControl.getInstance(activity).findLatestByClassId(onlineClassId);
        if (entry != null) {
            showLastTimeNotice(entry.currentTime);
        }
        showLoading();
    }

    /**
     * Asks for consent to play over mobile data; blocked while any other dialog is shown. Continue
     * records consent, which release clears again, and starts the player if prepared, otherwise
     * re-enters through rootPresenter. Cancel, or any dismissal without a button, exits.
     */
    public void showMobileDataDialog() {
        if (released) {
            return;
        }
        if (isDialogBlocked(DIALOG_LEVEL_5)) {
            return;
        }
        pausePlayer();
        mobileDataDialogShown = true;
        // DialogFlag tells a button dismissal from a back or outside dismissal, which is treated
        // as leaving.
        DialogFlag dialogFlag = new DialogFlag();
        DialogInterface.OnClickListener continueListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                mobileDataDialogShown = false;
                dialogFlag.handled = true;
                PlaybackStateHelper.getInstance().setMobileAllowed(true);
                // Posting to the view's queue runs the restart after the dialog's click handling
                // returns.
                loadingText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (prepared) {
                            startPlayer();
                        } else {
                            rootPresenter.enter();
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                mobileDataDialogShown = false;
                dialogFlag.handled = true;
                exit();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mobileDataDialogShown = false;
                if (!dialogFlag.handled) {
                    exit();
                }

            }
        };
        DialogHelper.showDialog(activity, getResources().getString(R.string.m_playback_using_mobile_net),
                getResources().getString(R.string.m_playback_continue), continueListener,
                getResources().getString(R.string.m_playback_cancel), cancelListener, dismissListener);
    }

    /**
     * Rebuilds the pane area from scratch. Panes are added courseware, teacher, student, so later
     * ones draw above earlier ones where they overlap. The remaining views come from the inflated
     * screen layout.
     */
    public final void initViews() {
        RelativeLayout parent = containerView.findViewById(R.id.playback_back_container);
        parent.removeAllViews();
        initPptView(parent);
        initTeacherView(parent);
        initStudentView(parent);
        loadingLayout = containerView.findViewById(R.id.playback_loading_layout);
        loadingText = containerView.findViewById(R.id.playback_loading_text);
        chatNoticeText = containerView.findViewById(R.id.playback_chat_notice_text);
        keyMomentNoticeLayout = containerView.findViewById(R.id.playback_keymoment_notice_text);
        recordProgress = containerView.findViewById(R.id.playback_record_progress);
        recordCancelText = containerView.findViewById(R.id.playback_record_cancel_text);
        recordStatusLayout = containerView.findViewById(R.id.playback_record_status_layout);
        recordStatusText = containerView.findViewById(R.id.playback_record_status_text);
        recordStatusImage = containerView.findViewById(R.id.playback_record_status_img);
        recordCancelText.setOnClickListener(recordCancelClickListener);
    }

    /**
     * Centered overlay showing drag seek times, hidden until gestureMove.
     */
    public final void initGestureView() {
        gestureView = new GestureView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        gestureView.setVisibility(View.GONE);
        containerView.addView(gestureView, layoutParams);
    }

    /**
     * Shows the two-step pane-switching guide only when switching is allowed and a stored flag is
     * unset. The flag is written at once, even if the guide is left unfinished. The player is
     * built only after the guide closes; without the guide it is built immediately.
     */
    public final void showChangeWindowGuide() {
        String keyShow = "sp_guide_changeWindow";
        if (!NoTipStore.getBoolean(keyShow) && isWindowSwitch) {
            showControlsWithTimeoutIfHidden();
            final GuideView guideView = new GuideView(activity);
            containerView.addView(guideView);
            guideView.showGuideFirst();
            guideView.setGuidefunctionClick(new GuideView.GuidefunctionClick() {
                @Override
                public void onChangeShow() {
                    guideView.hideFirstView();
                    guideView.showGuideSecond();
                }

                @Override
                public void onChangeWindow() {
                    containerView.removeView(guideView);
                    changeWindowLayout.clickTeacher();
                    loadPlayerFromBean(playbackData);
                }

                @Override
                public void onNext() {
                    containerView.removeView(guideView);
                    loadPlayerFromBean(playbackData);
                }
            });
            NoTipStore.putBoolean(keyShow, true);
        } else {
            loadPlayerFromBean(playbackData);
        }
    }

    /**
     * Created once; later calls return at once.
     */
    public final void initChatPresenter() {
        if (chatPresenter != null) {
            return;
        }
        RelativeLayout chatParent = containerView.findViewById(R.id.playback_chat_container);
        chatPresenter = new ChatDisplay(activity, chatParent);
        chatPresenter.displayInit();
    }

    /**
     * Wires the pane switcher. Each mode change applies the matching layout. When the main pane
     * actually changed, the switcher and controls close, a toast is shown and the switch is
     * tracked with the current time.
     */
    public final void initChangeWindow() {
        changeWindowLayout = containerView.findViewById(R.id.change_window_layout);
        changeWindowLayout.init(displayMetrics.widthPixels, displayMetrics.heightPixels);
        changeWindowLayout.setOnMainWindowChange(new ChangeWindowLayout.OnMainWindowChange() {
            @Override
            public void onChange(int currentMode, boolean isChanged) {
                LogUtils.logDebug(TAG, "onChange: " + currentMode);

                switch (currentMode) {
                    case ChangeWindowLayout.PPT_MAIN:
                        applyDefaultSize();
                        break;
                    case ChangeWindowLayout.TEASHER_MAIN:
                        applyTeacherLargeLayout();
                        break;
                    case ChangeWindowLayout.STUDENT_MAIN:
                        applyStudentLargeLayout();
                        break;
                }
                if (isChanged) {
                    changeWindowLayout.dismiss();
                    hideControls();
                    ToastUtils.showShort(activity, activity.getResources().getString(R.string.m_playback_exchange_main_window));

                    switch (currentMode) {
                        case ChangeWindowLayout.PPT_MAIN:
                            if (player != null) {
                                AnalyticsTracker2.trackWindowSwitch("switch_window_ppt", getControlPresenter().formatTime(player.getCurrentPosition()));
                            }
                            break;
                        case ChangeWindowLayout.TEASHER_MAIN:
                            if (player != null) {
                                AnalyticsTracker2.trackWindowSwitch("switch_window_teacher", getControlPresenter().formatTime(player.getCurrentPosition()));
                            }
                            break;
                        case ChangeWindowLayout.STUDENT_MAIN:
                            if (player != null) {
                                AnalyticsTracker2.trackWindowSwitch("switch_window_student", getControlPresenter().formatTime(player.getCurrentPosition()));
                            }
                            break;
                    }

                }
            }
        });
    }

    /**
     * Swaps the shared LayoutParams objects between the containers. The student pane takes the
     * large main slot, the courseware moves into the student's bottom-right slot, and the teacher
     * stays top-right.
     */
    public final void applyStudentLargeLayout() {
        pptInfoView.setSizeSmall();
        teacherInfoView.setSizeDefault();
        studentInfoView.setSizeLarge();

        courseWareContainer.setLayoutParams(studentLayoutParams);
        teacherContainer.setLayoutParams(teacherLayoutParams);
        studentContainer.setLayoutParams(pptLayoutParams);
    }

    /**
     * The teacher pane takes the main slot and the courseware moves into the teacher's top-right
     * slot; the student keeps its own slot.
     */
    public final void applyTeacherLargeLayout() {
        pptInfoView.setSizeSmall();
        teacherInfoView.setSizeLarge();
        studentInfoView.setSizeDefault();

        courseWareContainer.setLayoutParams(teacherLayoutParams);
        teacherContainer.setLayoutParams(pptLayoutParams);
        studentContainer.setLayoutParams(studentLayoutParams);
    }

    /**
     * Puts every pane back in its own slot with default sizing.
     */
    public final void applyDefaultSize() {
        pptInfoView.setSizeDefault();
        teacherInfoView.setSizeDefault();
        studentInfoView.setSizeDefault();
        courseWareContainer.setLayoutParams(pptLayoutParams);
        teacherContainer.setLayoutParams(teacherLayoutParams);
        studentContainer.setLayoutParams(studentLayoutParams);
    }

    /**
     * Student and class ids come from stored prefs; setOnlineClassId and setStudentInfo can
     * replace them later.
     */
    public final void initUserInfo() {
        studentId = PlaybackPrefs.getStudentId();
        onlineClassId = PlaybackPrefs.getOnlineClassId();
        studentName = PlaybackPrefs.getStudentName(activity, studentId);
        studentAvatar = PlaybackPrefs.getStudentAvatar(activity, studentId);
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public void setStudentInfo(String studentId, String studentName, String studentAvatar) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.studentAvatar = studentAvatar;
    }

    /**
     * The title is a fixed prefix plus the class name. Nothing happens before the control bar
     * exists.
     */
    public final void setCourseTitle(String title) {
        if (controlPresenter != null) {
            controlPresenter.setTitle("\u8bfe\u7a0b\u56de\u653e: " + title);
        }
    }

    /**
     * Derives pane sizes from the screen. Usable width is the screen width minus the left padding
     * on both sides; usable height is the screen height minus topInset. The main pane is centered
     * vertically, with topMargin above it and the remainder below. For 1200 x 1000 the pane is 796
     * x 597, topMargin is 201 and bottomMargin 202, so the teacher pane top-aligns with it and the
     * student pane bottom-aligns.
     */
    public final void calcLayoutSizes() {
        int totalWidth = displayMetrics.widthPixels - activity.getResources()
                .getDimensionPixelOffset(R.dimen.m_playback_back_padding_left) * 2;
        int totalHeight = displayMetrics.heightPixels - topInset;
        pptWidth = (int) (VIDEO_WIDTH_RATIO * totalWidth);
        pptHeight = (int) (pptWidth * SMALL_SCALE);
        smallWidth = (int) (SMALL_WIDTH_RATIO * totalWidth);
        smallHeight = (int) (smallWidth * SMALL_SCALE);
        topMargin = (totalHeight - pptHeight) / 2;
        bottomMargin = totalHeight - pptHeight - topMargin;
        iconSize = (int) (ICON_RATIO * smallWidth);
        this.avatarSize = iconSize;
    }

    /**
     * Courseware pane in the main slot. It holds the info view, whose icon is 0.2795 of the pane
     * width wide and 0.9 of that high.
     */
    public final void initPptView(RelativeLayout parent) {
        courseWareContainer = new RelativeLayout(parent.getContext());
        courseWareContainer.setBackgroundColor(
                activity.getResources().getColor(R.color.m_playback_back_layout_color));
        pptLayoutParams = new RelativeLayout.LayoutParams(pptWidth, pptHeight);
        pptLayoutParams.topMargin = topMargin;
        parent.addView(courseWareContainer, pptLayoutParams);

        pptInfoView = new PPTInfoView(activity);
        RelativeLayout.LayoutParams infoParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        courseWareContainer.addView(pptInfoView, infoParams);
        int pptIconSize = (int) (pptWidth * PPT_ICON_RATIO);
        pptInfoView.setIconSize(pptIconSize, (int) (pptIconSize * ICON_SCALE));
        pptInfoView.setSizeDefault();
        // Retry on the courseware. With no network the player pauses and the network dialog opens,
        // leaving the retry view up. Otherwise the player reloads the courseware and the retry
        // view hides. Without a player it only hides.
        pptInfoView.setRetryClickListener(new PPTInfoView.RetryClickListener() {
            @Override
            public void onRetry() {
                if (player != null) {
                    if (!NetworkUtils5.isConnected(activity.getApplicationContext())) {
                        pausePlayer();
                        showNetErrorDialog();
                        return;
                    }
                    player.onCourseWareRefreshClick();
                }
                dismissPptRetryView();
            }
        });

        dismissPptRetryView();
    }

    /**
     * Teacher pane in the top-right corner, aligned with the top of the main pane.
     */
    public final void initTeacherView(RelativeLayout parent) {
        teacherContainer = new RelativeLayout(parent.getContext());
        teacherContainer.setBackgroundColor(
                activity.getResources().getColor(R.color.m_playback_back_layout_color));
        teacherLayoutParams = new RelativeLayout.LayoutParams(smallWidth, smallHeight);
        teacherLayoutParams.topMargin = topMargin;
        teacherLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parent.addView(teacherContainer, teacherLayoutParams);

        teacherInfoView = new VideoInfoView(activity);
        RelativeLayout.LayoutParams infoParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        teacherContainer.addView(teacherInfoView, infoParams);
        teacherInfoView.setIconSize(iconSize, iconSize);
        teacherInfoView.setDefaultInfo(R.drawable.m_playback_teacher_icon,
                R.string.m_playback_teacher_default_name);
        teacherInfoView.setSizeDefault();
    }

    /**
     * Student pane in the bottom-right corner, aligned with the bottom of the main pane.
     */
    public final void initStudentView(RelativeLayout parent) {
        studentContainer = new RelativeLayout(parent.getContext());
        studentContainer.setBackgroundColor(
                activity.getResources().getColor(R.color.m_playback_back_layout_color));
        studentLayoutParams = new RelativeLayout.LayoutParams(smallWidth, smallHeight);
        studentLayoutParams.bottomMargin = bottomMargin;
        studentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        studentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(studentContainer, studentLayoutParams);

        studentInfoView = new VideoInfoView(activity);
        RelativeLayout.LayoutParams infoParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        studentContainer.addView(studentInfoView, infoParams);
        studentInfoView.setIconSize(iconSize, iconSize);
        studentInfoView.setDefaultInfo(R.drawable.m_playback_kid_icon,
                R.string.m_playback_child_default_name);
        studentInfoView.setSizeDefault();
    }

    public void setStudentName(String studentName) {
        studentInfoView.setName(studentName);
    }

    public void setStudentAvatar(String studentAvatar) {
        studentInfoView.setAvatar(studentAvatar);
    }

    public void setTeacherName(String teacherName) {
        teacherInfoView.setName(teacherName);
    }

    public void setTeacherAvatar(String teacherAvatar) {
        teacherInfoView.setAvatar(teacherAvatar);
    }

    /**
     * Acknowledge-only dialog that exits on its button. It is not gated by isDialogBlocked and
     * sets no flag.
     */
    public final void showErrorDialog(String msg) {
        if (released) {
            return;
        }
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        };
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                exit();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        };
        DialogHelper
                .showTitledDialog(activity, null, msg, getResources().getString(R.string.m_playback_has_known),
                        clickListener, dismissListener);
    }

    /**
     * Retry dialog for errors after data was loaded. Retry rebuilds the player from the cached
     * playbackData through onDataLoaded. Exit, or any dismissal without a button, leaves the
     * screen.
     */
    public final void showRetryDialog(String msg) {
        if (released) {
            return;
        }
        if (isDialogBlocked(DIALOG_LEVEL_1)) {
            return;
        }
        retryDialogShown = true;
        DialogFlag dialogFlag = new DialogFlag();
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                retryDialogShown = false;
                dialogFlag.handled = true;
                loadingText.post(new Runnable() {
                    @Override
                    public void run() {
                        onDataLoaded(playbackData);
                    }
                });
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                retryDialogShown = false;
                dialogFlag.handled = true;
                exit();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                retryDialogShown = false;
                if (!dialogFlag.handled) {
                    exit();
                }

            }
        };
        DialogHelper.showDialog(activity, msg, getResources().getString(R.string.m_playback_retry), retryListener,
                getResources().getString(R.string.m_playback_exit), exitListener, dismissListener);
    }

    /**
     * Retry dialog for errors before data was loaded, or when offline. Retry asks rootPresenter to
     * enter again, starting the flow over. Exit or a plain dismissal leaves.
     */
    public final void showRetryPlayDialog(String msg) {
        if (released) {
            return;
        }
        if (isDialogBlocked(DIALOG_LEVEL_1)) {
            return;
        }
        retryDialogShown = true;
        DialogFlag dialogFlag = new DialogFlag();
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsTracker2.trackClick("retry_play");
                retryDialogShown = false;
                dialogFlag.handled = true;
                loadingText.post(new Runnable() {
                    @Override
                    public void run() {
                        rootPresenter.enter();
                    }
                });
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                retryDialogShown = false;
                dialogFlag.handled = true;
                exit();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                retryDialogShown = false;
                if (!dialogFlag.handled) {
                    exit();
                }

            }
        };
        DialogHelper.showDialog(activity, msg, getResources().getString(R.string.m_playback_retry), retryListener,
                getResources().getString(R.string.m_playback_exit), exitListener, dismissListener);
    }


    /**
     * Cumulative check: level n is blocked by the flags of levels 1..n. With only the network
     * dialog open, level 1 is not blocked, so a retry dialog may still open over it, but levels 2
     * to 5 are. Unknown levels are never blocked.
     */
    public final boolean isDialogBlocked(int level) {
        if (level == DIALOG_LEVEL_1) {
            return retryDialogShown;
        } else if (level == DIALOG_LEVEL_2) {
            return retryDialogShown || netDialogShown;
        } else if (level == DIALOG_LEVEL_3) {
            return retryDialogShown || netDialogShown || exitDialogShown;
        } else if (level == DIALOG_LEVEL_4) {
            return retryDialogShown || netDialogShown || exitDialogShown || shareDialogShown;
        } else if (level == DIALOG_LEVEL_5) {
            return retryDialogShown || netDialogShown || exitDialogShown || shareDialogShown || mobileDataDialogShown;
        }
        return false;
    }

    /**
     * Back during an upload. Confirm cancels the share, resets recording and exits. The other
     * button only tracks the click, and the dismiss listener clears the flag.
     */
    public final void showShareExitDialog() {
        if (released) {
            return;
        }
        if (isDialogBlocked(DIALOG_LEVEL_4)) {
            return;
        }
        shareDialogShown = true;
        String title = getResources().getString(R.string.share_exist_back);
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                shareDialogShown = false;
                resetShare();
                resetRecord();
                exit();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                shareDialogShown = false;
            }
        };
        DialogHelper.showDialog(activity, title, "确认退出", retryListener, "再想想", exitListener, dismissListener);
    }

    /**
     * The title depends on whether a recording or a share is being cancelled. Confirm restores the
     * pane layout and runs resetShare, which resets the recording and cancels any server session.
     * The other button keeps the recording or share going.
     */
    public final void showCancelShareDialog() {
        if (released) {
            return;
        }
        if (isDialogBlocked(DIALOG_LEVEL_4)) {
            return;
        }
        shareDialogShown = true;
        String title = recordStatus == RecordStatus.PREPARE_RECORDING || recordStatus ==
                RecordStatus.READY_RECORDING
                ? getResources().getString(R.string.m_playback_record_cancel_msg) :
                getResources().getString(R.string.m_playback_share_cancel_msg);
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                shareDialogShown = false;
                changeWindowLayout.changeRecovery();
                resetShare();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                shareDialogShown = false;
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                shareDialogShown = false;
            }
        };
        DialogHelper.showDialog(activity, title, getResources().getString(R.string.m_playback_record_cancel), retryListener,
                getResources().getString(R.string.m_playback_record_continue), exitListener, dismissListener);
    }

    /**
     * Shown when share is pressed while a clip is uploading or ready. The first button discards
     * the clip and starts a new recording from the current position, since resetShare leaves
     * recordStatus NORMAL. The second opens the share window. The dismiss listener clears the flag
     * in both cases.
     */
    public final void showShareExistDialog() {
        if (released) {
            return;
        }
        if (isDialogBlocked(DIALOG_LEVEL_4)) {
            return;
        }
        shareDialogShown = true;

        String title = getResources().getString(R.string.share_exist);
        DialogInterface.OnClickListener reRecordListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                shareDialogShown = false;
                resetShare();
                resetRecord();
                restartPlayback();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnClickListener toShareListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                openShareWindow();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                shareDialogShown = false;
            }
        };
        DialogHelper.showDialog(activity, title, "重新录制", reRecordListener,
                "去分享", toShareListener, dismissListener);
    }

    /**
     * Network error dialog, blocked while a retry or network dialog is shown. Retry re-checks the
     * connection on a posted task and reopens this dialog if still offline, since the flag is
     * already cleared. If online, the courseware is reloaded and playback starts. Exit or a plain
     * dismissal leaves.
     */
    public final void showNetErrorDialog() {
        if (released) {
            return;
        }
        if (isDialogBlocked(DIALOG_LEVEL_2)) {
            return;
        }
        netDialogShown = true;
        DialogFlag dialogFlag = new DialogFlag();
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsTracker2.trackClick("retry_play");
                netDialogShown = false;
                dialogFlag.handled = true;
                loadingText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!NetworkUtils5.isConnected(activity)) {
                            showNetErrorDialog();
                            return;
                        }
                        player.onCourseWareRefreshClick();
                        startPlayer();
                    }
                });
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                netDialogShown = false;
                dialogFlag.handled = true;
                exit();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                netDialogShown = false;
                if (!dialogFlag.handled) {
                    exit();
                }

            }
        };
        DialogHelper
                .showDialog(activity, getResources().getString(R.string.m_playback_net_problem_and_retry),
                        getResources().getString(R.string.m_playback_retry), retryListener,
                        getResources().getString(R.string.m_playback_cancel), exitListener, dismissListener);
    }

    public final void routePlaybackError(String msg) {

        if (dataLoaded) {
            showRetryDialog(msg);
        } else {
            showRetryPlayDialog(msg);
        }
    }

    /**
     * In NORMAL, back first lets rootPresenter consume it and exits otherwise. During record or
     * share it follows the control status. From the share window it returns to the clip, during an
     * upload it shows an exit prompt, and in any other case it shows the cancel prompt.
     */
    public final void handleBackPress() {
        if (recordStatus == RecordStatus.NORMAL) {
            if (!rootPresenter.onBackPressed()) {
                exit();
            }
        } else {
            if (getControlPresenter().getRecordControlStatus() == RecordControlStatus.SHARE_WINDOW_CLICKED) {
                backToShareFromWindow();
            } else if (getControlPresenter().getRecordControlStatus() == RecordControlStatus.SHARE_CLICKED) {
                showShareExitDialog();
            } else {
                handleRecordCancel();
            }
        }
    }

    public final void handleRecordCancel() {
        showCancelShareDialog();
    }

    /**
     * Teacher name and avatar come from the lesson data; the student's come from the fields set by
     * initUserInfo or setStudentInfo.
     */
    public final void bindPlaybackInfo(GatewayResponseBean.DataBean playback) {
        setTeacherName(playback.getTeacherName());
        setTeacherAvatar(playback.getTeacherAvatar());
        setStudentName(studentName);
        setStudentAvatar(studentAvatar);
        setCourseTitle(playback.getClassName());
    }

    @Override
    public void setRootPresenter(RootPresenter rootPresenter) {
        this.rootPresenter = rootPresenter;
    }

    public boolean isExiting() {
        return exiting;
    }

    /**
     * dataLoaded is cleared first, so failures during the reload take the start-over path.
     */
    public void onRetryLoad() {
        dataLoaded = false;
        if (released) {
            return;
        }
        loadPlayback();
    }

    /**
     * Stores fresh data and rebuilds the player directly, without the guide that gatewaySucc may
     * show.
     */
    public void onDataLoaded(GatewayResponseBean.DataBean playback) {
        if (released) {
            return;
        }
        this.dataLoaded = true;
        playbackData = playback;
        showLoading();
        syncWindowSwitch();
        loadPlayerFromBean(playback);
    }

    /**
     * Needs playbackData. It hides the switcher button when the lesson disallows switching.
     */
    public final void syncWindowSwitch() {
        this.isWindowSwitch = playbackData.isWindowSwitch();
        AnalyticsTracker2.setWindowSwitch(isWindowSwitch);
        getControlPresenter().setChangeWindowVisible(isWindowSwitch);
    }

    /**
     * Builds a new player for the lesson, releasing any existing one first. The isIsVps flag picks
     * the implementation: VKPresenter gets vpsUrl, while DBPresenter gets url and room id and
     * draws into the two info views' icons. Listeners are attached before run(params), which
     * begins loading. Once auth is checked, playback is initialised with the saved resume point,
     * and onPrepared starts it if the screen is resumed.
     */
    public final void loadPlayerFromBean(GatewayResponseBean.DataBean playback) {
        if (released) {
            return;
        }
        updateVolumeListener();
        if (player != null) {
            prepared = false;
            setCompleted(false);
            player.release();
            player = null;
        }
        canRecord = playback.isCanRecord();
        classroom = playback.getClassroom();
        vendor = playback.getVendor();
        interactive = playback.isInteractive();
        scheduleTime = playback.getScheduleTime();
        Map<String, String> params = new HashMap<>();
        if (playback.isIsVps()) {
            shareDataType = ShareDataUtils.ShareDataType.vk_playback;
            player = new VKPresenter(activity, playbackView);
            params.put("vpsUrl", playback.getUrl());
        } else {
            shareDataType = ShareDataUtils.ShareDataType.db_playback;
            player = new DBPresenter(activity, teacherInfoView.getIconView(), studentInfoView.getIconView(),
                    scheduleTime, playbackView);
            params.put("url", playback.getUrl());
            params.put("dbRoomId", playback.getClassroom());
            // The host list becomes this URL followed by the current list, so each load prepends
            // one more entry.
            List<String> urls = new ArrayList<>();
            urls.add(playback.getUrl());
            for (String url : PlaybackHostManager.getUrlList()) {
                urls.add(url);
            }
            PlaybackHostManager.setUrlList(urls);
        }
        player.setOnPreparedListener(new AbstractPlaybackPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                prepared = true;
                if (resumed) {
                    startPlayer();
                    AnalyticsTracker2.trackDuration("first_load", System.currentTimeMillis() - createdTimeMs);
                }
                // Key moments are applied here only if their response arrived before the player
                // prepared.
                if (keyMomentModel != null) {
                    applyKeyMoments();
                }
            }
        });
        player.setOnChatBoxUpdateListener(chatBoxListener);
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);
        player.setOnPlayStatusListener(playStatusListener);
        PlaybackControlPresenter presenter = getControlPresenter();
        if (presenter != null) {
            presenter.setMediaPlayer(player);
        }
        player.setOnStartPlayListener(new AbstractPlaybackPlayer.OnAuthCheckListener() {
            @Override
            public void onAuthChecked() {
                if (released) {
                    return;
                }
                initAndStartPlay();
            }
        });
        player.run(params);
        AnalyticsTracker2.trackPlaybackInfo(playback, activity);
    }

    /**
     * Hands the latest saved record for the class, possibly null, to the player, which may resume
     * from it, then shows the controls.
     */
    public final void initAndStartPlay() {
        if (player == null) {
            return;
        }
        RecordDBControl.RecordEntry entry = RecordDBControl.getInstance(activity).findLatestByClassId(onlineClassId);
        player.initAndStartPlay(entry);
        if (controlPresenter != null) {
            controlPresenter.showControls();
        }
    }

    /**
     * Seeking is disabled while loading. While the last-time notice shows, the layout stays
     * hidden; the notice calls showLoading again at its end if loading is still set.
     */
    @Override
    public void showLoading() {
        if (controlPresenter != null) {
            controlPresenter.setSeekEnabled(false);
        }
        loading = true;
        if (lastTimeNoticeShowing) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (controlPresenter != null) {
            controlPresenter.setSeekEnabled(true);
        }
        loading = false;
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * Inflates the share panel into its container and wires it. The text is limited by
     * MaxLengthFilter with 15, and the Done action hides the keyboard. Returning true consumes
     * every editor action. The panel starts hidden.
     */
    public final void initShareContainer() {
        shareContainer = containerView.findViewById(R.id.playback_share_container);
        LayoutInflater.from(activity).inflate(R.layout.m_playback_share_layout, shareContainer);
        shareEditText = shareContainer.findViewById(R.id.share_text);
        shareEditText.setFilters(new InputFilter[]{new MaxLengthFilter(activity, 15)});
        shareEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
        });
        shareButton = shareContainer.findViewById(R.id.share_button);
        shareButton.setOnClickListener(shareButtonClickListener);
        shareLoadingText = shareContainer.findViewById(R.id.share_loading_text);
        shareProgress = shareContainer.findViewById(R.id.share_progress);
        shareChannelLayout = shareContainer.findViewById(R.id.shareChannelLayout);
        shareBackText = shareContainer.findViewById(R.id.tv_share_back);

        shareBackText.setVisibility(View.GONE);
        shareBackText.setOnClickListener(shareBackClickListener);
        shareDestroyLayout = shareContainer.findViewById(R.id.share_destory);
        shareDestroyLayout.setOnClickListener(shareDestroyClickListener);
        shareContainer.setVisibility(View.GONE);
    }

    /**
     * Returns null after release; otherwise creates the control bar on first use.
     */
    public PlaybackControlPresenter getControlPresenter() {
        if (released) {
            return null;
        }
        initControlPresenter();
        return controlPresenter;
    }

    /**
     * The control bar is placed in its container with the screen metrics and topInset and gets
     * controlCallback. The empty title leaves only the prefix.
     */
    public final void initControlPresenter() {
        if (controlPresenter != null) {
            return;
        }
        RelativeLayout controlParent = containerView.findViewById(R.id.playback_control_container);
        controlPresenter = new PlaybackControlPresenter(activity, controlParent, displayMetrics, topInset);
        controlPresenter.displayInit();
        controlPresenter.setCallback(controlCallback);
        setCourseTitle("");
    }

    public final ChatDisplay getChatPresenter() {
        if (released) {
            return null;
        }
        initChatPresenter();
        return chatPresenter;
    }

    @Override
    public void start() {
        startPlayer();
    }

    /**
     * Saves or clears the resume point for this class and returns the position. It returns
     * Integer.MIN_VALUE when there is no player, no positive position or duration, or no class or
     * student id. Within a minute of either end the entry is deleted: with duration 1500000,
     * position 1460000 leaves 40000 and deletes, while 600000 saves. Saving also needs a
     * non-negative total start time. At 1000 or more rows, trimOldRecords(studentId, 500) runs.
     */
    public final int saveRecordProgress() {
        if (player == null) return Integer.MIN_VALUE;
        int current = player.getCurrentPosition();
        int total = player.getDuration();
        if (current <= 0 || total <= 0
                || TextUtils.isEmpty(onlineClassId)
                || TextUtils.isEmpty(studentId)) {
            return Integer.MIN_VALUE;
        }
        RecordDBControl control = RecordDBControl.getInstance(activity);
        if (total - current < ONE_MINUTE_MS || current < ONE_MINUTE_MS) {
            control.deleteByClassId(onlineClassId);
        } else {
            if (player.getTotalStartTime() >= 0) {
                RecordDBControl.RecordEntry entry = new RecordDBControl.RecordEntry();
                entry.onlineClassId = onlineClassId;
                entry.studentId = studentId;
                entry.startTime = player.getTotalStartTime();
                entry.currentTime = current;
                entry.timestamp = System.currentTimeMillis();
                control.saveRecord(entry);
            }
        }
        if (RecordDBControl.getInstance(activity).countByStudent(studentId) >= 1000) {
            control.trimOldRecords(studentId, 500);
        }
        return current;
    }

    /**
     * Only a playing player is paused, so the heartbeat stop and pause event are not sent twice.
     */
    public final void pausePlayer() {
        if (player != null && player.isPlaying()) {
            player.pause();
            EventReporter.stopHeartbeat();
            EventReporter.reportEvent(Event.PAUSE.event, "", player.getCurrentPosition() + "",
                    player.getDuration() + "", "", "");
        }
    }

    @Override
    public void pause() {
        pausePlayer();
    }

    public void toggleControls() {
        final PlaybackControlPresenter controlPresenter = getControlPresenter();
        if (controlPresenter != null) {
            if (controlPresenter.isDisplayShow()) {
                controlPresenter.displayHide();
            } else {
                controlPresenter.displayShow();
            }
        }
    }

    public void showControlsIfHidden() {
        PlaybackControlPresenter presenter = getControlPresenter();
        if (presenter == null) {
            return;
        }
        if (!presenter.isDisplayShow()) {
            presenter.showControls();
        }
    }

    public void showControlsWithTimeoutIfHidden() {
        PlaybackControlPresenter presenter = getControlPresenter();
        if (presenter == null) {
            return;
        }
        if (!presenter.isDisplayShow()) {
            presenter.showControlsWithTimeout(0);
        }
    }

    public void hideControls() {
        PlaybackControlPresenter presenter = getControlPresenter();
        if (presenter == null) {
            return;
        }
        if (presenter.isDisplayShow()) {
            presenter.displayHide();
        }
    }

    /**
     * One-way switch from PREPARE_RECORDING to READY_RECORDING, mirrored to the control bar and
     * chat. The record loop calls it every tick past 3 s, but only the first call acts.
     */
    public final void markReadyRecording() {
        if (recordStatus != RecordStatus.PREPARE_RECORDING) {
            return;
        }
        recordStatus = RecordStatus.READY_RECORDING;

        if (controlPresenter != null) {
            controlPresenter.setRecordControlStatus(RecordControlStatus.READY_RECORDING);
        }
        if (chatPresenter != null) {
            chatPresenter.setRecordControlStatus(RecordControlStatus.READY_RECORDING);
        }
    }

    /**
     * Returns from the share window to where playback was when it opened. It sets SHARE_CLICKED,
     * under which the share loop stops looping the clip.
     */
    public final void backToShareFromWindow() {
        player.seekTo(shareWindowPosition);
        shareContainer.setVisibility(View.GONE);
        getControlPresenter().setRecordControlStatus(RecordControlStatus.SHARE_CLICKED);
        changeWindowLayout.changeRecovery();
        AnalyticsTracker2.trackClick("share_view_back");
    }

    /**
     * Shows only the channel part of the share panel, saves the current position and replays the
     * clip from its start. SHARE_WINDOW_CLICKED lets the share loop keep playback inside the clip
     * while recordStatus is one of the share states.
     */
    public final void openShareWindow() {
        getControlPresenter().displayHide();
        shareContainer.setVisibility(View.VISIBLE);
        shareEditText.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        getControlPresenter().setRecordControlStatus(RecordControlStatus.SHARE_WINDOW_CLICKED);
        shareWindowPosition = player.getCurrentPosition();
        player.seekTo(recordStartPosition);
    }

    /**
     * Announces the saved resume time as minutes and seconds, with minutes unbounded: 3725000 ms
     * is 3725 s, shown as 62:05. Two more texts with added dots follow 1 s apart. After a third
     * second the notice hides, and loading shows again if still pending. These steps run on
     * loadingText's queue, so clearing mainHandler does not stop them. Zero or negative times show
     * nothing.
     */
    public final void showLastTimeNotice(long lastTime) {
        if (lastTime <= 0) {
            return;
        }
        long totalSeconds = lastTime / 1000;
        long second = totalSeconds % 60;
        long minute = totalSeconds / 60;
        StringBuilder sb = new StringBuilder();
        final String lastTimeText = new Formatter(sb, Locale.getDefault())
                .format("%02d:%02d", minute, second).toString();
        lastTimeNoticeShowing = true;
        loadingText.setText(String.format(getResources().getString(R.string.m_playback_video_last_time_notice),
                lastTimeText));
        loadingText.setVisibility(View.VISIBLE);
        loadingText.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingText.setText(
                        String.format(getResources().getString(R.string.m_playback_video_last_time_notice) + ".",
                                lastTimeText));
                loadingText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingText.setText(
                                String.format(getResources().getString(R.string.m_playback_video_last_time_notice) + "..",
                                        lastTimeText));
                        loadingText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lastTimeNoticeShowing = false;
                                loadingText.setVisibility(View.GONE);
                                if (loading) {
                                    showLoading();
                                }
                            }
                        }, 1000);
                    }
                }, 1000);
            }
        }, 1000);
    }

    /**
     * Acknowledge-only dialog for errors that end the share; its button resets the recording
     * instead of exiting. It is not gated by isDialogBlocked.
     */
    public final void showFatalDialog(String msg) {
        if (released) {
            return;
        }
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        };
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                resetRecord();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            }
        };
        DialogHelper
                .showTitledDialog(activity, null, msg, getResources().getString(R.string.m_playback_has_known),
                        clickListener, dismissListener);
    }

    /**
     * Starts the upload. SHARE_REQUEST and SHARE_CLICKED make the share loop fake progress but
     * stop looping the clip. The text entry and panel hide and progress resets. Channel icons
     * switch to disabled images and their buttons stop taking clicks until showShareChannels. The
     * trimmed text is kept for the request and channel titles, then the field is cleared; playback
     * moves to the clip end.
     */
    public final void beginShareUpload() {
        recordStatus = RecordStatus.SHARE_REQUEST;
        getControlPresenter().setRecordControlStatus(RecordControlStatus.SHARE_CLICKED);
        shareEditText.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        shareContainer.setVisibility(View.GONE);
        shareLoadingText.setVisibility(View.VISIBLE);
        shareProgress.setVisibility(View.VISIBLE);
        recordCancelText.setVisibility(View.GONE);
        shareProgress.setProgress(0);
        shareProgress.setMax(100);
        shareLoadingText.setText(String.format(
                getResources().getString(R.string.m_playback_share_upload_text), 0, "%"));
        getControlPresenter().setShareProgress(0);
        shareChannelLayout.setVisibility(View.VISIBLE);
        shareBackText.setVisibility(View.VISIBLE);

        ((ImageView) shareChannelLayout.findViewById(R.id.img_weixin_friend))
                .setImageResource(R.drawable.m_playback_weixin_friend_icon_disable);
        ((ImageView) shareChannelLayout.findViewById(R.id.img_weixin_timeline))
                .setImageResource(R.drawable.m_playback_weixin_timeline_icon_disable);
        ((ImageView) shareChannelLayout.findViewById(R.id.img_weibo))
                .setImageResource(R.drawable.m_playback_weibo_icon_disable);
        ((ImageView) shareChannelLayout.findViewById(R.id.img_qzone))
                .setImageResource(R.drawable.m_playback_qzone_icon_disable);
        shareChannelLayout.findViewById(R.id.share_weixin_friend_button).setClickable(false);
        shareChannelLayout.findViewById(R.id.share_weixin_timeline_button).setClickable(false);
        shareChannelLayout.findViewById(R.id.share_sina_weibo_button).setClickable(false);
        shareChannelLayout.findViewById(R.id.share_tencent_zone_button).setClickable(false);
        shareText = shareEditText.getText().toString().trim();
        shareEditText.setText("");
        // No session exists until the share request answers.
        sessionId = null;
        shareStage = STATUS_ACTIVE;
        startShareProgressTimer();
        player.seekTo(recordEndPosition);
        AnalyticsTracker2.trackShow("share_float_show");
        changeWindowLayout.changeRecovery();
    }

    /**
     * First upload phase: progress resets to 0, any loop is cleared, the share loop is posted at
     * once, and the share request is sent. Callers set shareStage to STATUS_ACTIVE first.
     */
    public final void startShareProgressTimer() {
        shareProgress.setVisibility(View.VISIBLE);
        shareProgress.setProgress(0);
        shareLoadingText.setText(String.format(
                getResources().getString(R.string.m_playback_share_upload_text), 0, "%"));
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.post(shareProgressRunnable);
        requestShare();
    }

    /**
     * Second phase, after the request was accepted. Progress jumps to 20 and the loop restarts
     * after 500 ms. The polling start time is recorded and lastRequestTimeMs reset, so the first
     * check polls immediately.
     */
    public final void startShareProgressTimer2() {
        shareProgress.setVisibility(View.VISIBLE);
        shareProgress.setProgress(20);
        shareLoadingText.setText(String.format(
                getResources().getString(R.string.m_playback_share_upload_text), 20, "%"));
        getControlPresenter().setShareProgress(20);
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(shareProgressRunnable, 500);
        shareStartTimeMs = System.currentTimeMillis();
        lastRequestTimeMs = -1;
    }

    public final void showShareFailedRetry() {
        showRetryShareDialog(getResources().getString(R.string.m_playback_info_get_failed_and_retry));
    }

    /**
     * Code 3 ends the share through the fatal dialog; other codes offer a retry.
     */
    public final void handleShareError(int code, String msg) {
        if (code == 3) {
            showFatalDialog(msg);
        } else {
            showRetryShareDialog(msg);
        }
    }

    /**
     * Result codes 2 and 503 end the share; others offer a retry.
     */
    public final void handleGatewayError(int code, String msg) {
        if (code == 2 || code == 503) {
            showFatalDialog(msg);
        } else {
            showRetryShareDialog(msg);
        }
    }

    /**
     * Share retry dialog, blocked while a retry, network, exit or share dialog shows. Retry starts
     * over from the first request with a new session. Cancel, or a dismissal without a button,
     * resets the recording.
     */
    public final void showRetryShareDialog(String msg) {
        if (released) {
            return;
        }
        if (isDialogBlocked(DIALOG_LEVEL_4)) {
            return;
        }
        shareDialogShown = true;
        DialogFlag dialogFlag = new DialogFlag();
        DialogInterface.OnClickListener retryListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsTracker2.trackClick("retry_share");
                shareDialogShown = false;
                dialogFlag.handled = true;
                loadingText.post(new Runnable() {
                    @Override
                    public void run() {
                        sessionId = null;
                        shareStage = STATUS_ACTIVE;
                        startShareProgressTimer();
                    }
                });
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                shareDialogShown = false;
                dialogFlag.handled = true;
                resetRecord();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                shareDialogShown = false;
                if (!dialogFlag.handled) {
                    resetRecord();
                }
            }
        };
        DialogHelper.showDialog(activity, msg, getResources().getString(R.string.m_playback_retry), retryListener,
                getResources().getString(R.string.m_playback_cancel), cancelListener, dismissListener);
    }

    /**
     * Sends the clip bounds and text to start server-side clip creation. On code 0 with data, the
     * poll interval and timeout are taken from the response and clamped, the session id is kept
     * for polling and cancel, and polling begins. Any other code, or a transport error, ends the
     * stage and shows an error or retry dialog.
     */
    public final void requestShare() {
        AnalyticsTracker2.trackRequest("share", -1, "begin", TraceContext.getInstance().getShareTraceId());
        ShareRequestBean requestBody = ShareDataUtils
                .getShareRequestBody(onlineClassId, studentId, PlaybackPrefs.getUserId(activity), shareText,
                        shareDataType, classroom, vendor, interactive, recordStartRealTime, recordEndRealTime);
        PlaybackApi.fetchShare(activity.getApplicationContext(), requestBody, new IReqCallback<ShareResponseBean>() {

            @Override
            public void onResponse(ShareResponseBean response) {
                AnalyticsTracker2.trackRequest("share", response.getCode(), "succ", TraceContext.getInstance().getShareTraceId());

                if (response.getCode() == 0 && response.getData() != null) {
                    shareInternalTime = response.getData().getInternalTime();
                    // Out-of-range values fall back to a default rather than to the nearest edge.
                    // An interval of 2000 or 6000 becomes 3000 while 4000 stays; a timeout of
                    // 30000 or 200000 becomes 60000 while 90000 stays.
                    if (shareInternalTime < 3000 || shareInternalTime > 5000) {
                        shareInternalTime = 3000;
                    }
                    shareTimeoutMs = response.getData().getExpireTimeillis();
                    if (shareTimeoutMs < 60 * 1000 || shareTimeoutMs > 180 * 1000) {
                        shareTimeoutMs = 60 * 1000;
                    }
                    sessionId = response.getData().getSessionId();
                    shareStage = STATUS_PAUSED;
                    startShareProgressTimer2();
                } else {
                    shareStage = STATUS_DONE;
                    handleShareError(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                AnalyticsTracker2.trackRequest("share", errorCode, msg, TraceContext.getInstance().getShareTraceId());
                shareStage = STATUS_DONE;
                showShareFailedRetry();
            }
        });
    }

    /**
     * Resets the local flow first, then cancels the server session. resetRecord leaves sessionId
     * untouched, so the cancel still sees it.
     */
    public final void resetShare() {
        resetRecord();
        cancelShareRequest(sessionId);
    }

    /**
     * Nothing is sent without a session; the reply and any error are ignored.
     */
    public final void cancelShareRequest(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        PlaybackApi.cancelRecord(activity.getApplicationContext(), sessionId, new IReqCallback<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Hides all notice and loading views until something asks for them.
     */
    public final void hideNoticeViews() {
        chatNoticeText.setVisibility(View.GONE);
        keyMomentNoticeLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * If playback had finished and is stopped, it is rewound to 0 and play re-enabled, so the new
     * recording starts at the lesson start.
     */
    public final void restartPlayback() {
        if (completed) {
            if (!player.isPlaying()) {
                setCompleted(false);
                player.seekTo(0);
                if (controlPresenter != null) {
                    controlPresenter.setPlayEnabled(true);
                }

            }
        }
        startRecording();
    }

    /**
     * Begins a recording at the current position, only from NORMAL and with a player. The end is
     * unset (-1), any old session id is dropped, and the status and its mirrors go to
     * PREPARE_RECORDING. The window goes fullscreen, and the record bar (max 60000 ms) and status
     * animation start. Playback starts and the record loop is posted.
     */
    public final void startRecording() {
        if (player == null) {
            return;
        }
        if (recordStatus != RecordStatus.NORMAL) {
            return;
        }
        sessionId = null;
        recordStartPosition = player.getCurrentPosition();
        recordStartRealTime = player.getRealTime(recordStartPosition);
        recordEndPosition = -1;
        recordEndRealTime = -1;
        recordStatus = RecordStatus.PREPARE_RECORDING;
        if (controlPresenter != null) {
            controlPresenter.setRecordControlStatus(RecordControlStatus.PREPARE_RECORDING);
        }
        if (chatPresenter != null) {
            chatPresenter.setRecordControlStatus(RecordControlStatus.PREPARE_RECORDING);
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        recordProgress.setVisibility(View.VISIBLE);
        recordCancelText.setVisibility(View.VISIBLE);
        recordStatusLayout.setVisibility(View.VISIBLE);
        recordProgress.setProgress(0);
        recordProgress.setMax(60 * 1000);
        recordStatusImage.setImageResource(R.drawable.m_playback_record_status_anim);
        ((AnimationDrawable) recordStatusImage.getDrawable()).start();
        startPlayer();
        mainHandler.post(recordProgressRunnable);
    }

    /**
     * Fixes the clip end from the current position, and discards a clip under 3 s at the lesson
     * end. Otherwise status becomes WAIT_SHARE, the text entry shows and the length is clamped to
     * 3 to 60 s. With start 100000, an end of 101500 becomes 103000 and 160200 becomes 159999.
     * Real time comes from the clamped end, and the share loop takes over to loop the clip.
     */
    public final void finishRecording() {
        if (player == null) {
            return;
        }
        if (recordStatus != RecordStatus.PREPARE_RECORDING && recordStatus != RecordStatus.READY_RECORDING) {
            return;
        }
        recordEndPosition = player.getCurrentPosition();
        if ((recordEndPosition - recordStartPosition) < 3000 && completed) {
            resetRecord();
            return;
        }
        recordStatus = RecordStatus.WAIT_SHARE;
        if (controlPresenter != null) {
            controlPresenter.setRecordControlStatus(RecordControlStatus.SHARING);
        }
        if (chatPresenter != null) {
            chatPresenter.setRecordControlStatus(RecordControlStatus.SHARING);
        }
        recordProgress.setVisibility(View.GONE);
        recordStatusLayout.setVisibility(View.GONE);
        shareContainer.setVisibility(View.VISIBLE);
        shareEditText.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        shareLoadingText.setVisibility(View.GONE);
        shareProgress.setVisibility(View.GONE);
        shareChannelLayout.setVisibility(View.GONE);
        shareBackText.setVisibility(View.GONE);
        ((AnimationDrawable) recordStatusImage.getDrawable()).stop();

        int clipLength = recordEndPosition - recordStartPosition;
        if (clipLength < 3 * 1000) {
            recordEndPosition = recordStartPosition + 3 * 1000;
            LogUtils.logDebug(getClass().getSimpleName(), "total time less than 3 seconds");
        } else if (clipLength > 60 * 1000) {
            recordEndPosition = recordStartPosition + 60 * 1000 - 1;
            LogUtils.logDebug(getClass().getSimpleName(), "total time more than 60 seconds");
        }
        recordEndRealTime = player.getRealTime(recordEndPosition);
        shareStage = STATUS_IDLE;
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.post(shareProgressRunnable);
    }

    /**
     * Returns to NORMAL from any record or share state; a no-op after release or when already
     * NORMAL. Control status is read before it is reset: SHARING moves playback to the clip end,
     * SHARE_WINDOW_CLICKED back to the saved position. Loops stop, record and share views hide and
     * controls show. Without a player the playback error is routed.
     */
    public final void resetRecord() {
        if (released) {
            return;
        }
        if (recordStatus == RecordStatus.NORMAL) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(null);
        if (player != null && getControlPresenter().getRecordControlStatus() == RecordControlStatus.SHARING) {
            player.seekTo(recordEndPosition);
        }
        if (player != null && getControlPresenter().getRecordControlStatus() == RecordControlStatus.SHARE_WINDOW_CLICKED) {
            player.seekTo(shareWindowPosition);
        }

        recordStatus = RecordStatus.NORMAL;
        if (controlPresenter != null) {
            controlPresenter.setRecordControlStatus(RecordControlStatus.NORMAL);
        }
        if (chatPresenter != null) {
            chatPresenter.setRecordControlStatus(RecordControlStatus.NORMAL);
        }
        getControlPresenter().showControls();
        recordStatusLayout.setVisibility(View.GONE);
        recordCancelText.setVisibility(View.GONE);
        recordProgress.setVisibility(View.GONE);
        shareContainer.setVisibility(View.GONE);
        if (player == null) {
            routePlaybackError(getResources().getString(R.string.m_playback_info_get_failed_and_retry));
        }
    }

    /**
     * Called on each STATUS_PAUSED tick, and checks the timeout first: with a 60000 ms limit, the
     * first tick after 60 s ends polling with a retry dialog. Otherwise a poll goes out once more
     * than shareInternalTime has passed since the last one. With 500 ms ticks and an interval of
     * 3000 ms that is about every 3500 ms, because the gap must exceed the interval.
     */
    public final void handleShareRepeatCheck() {
        if (recordStatus != RecordStatus.SHARE_REQUEST) {
            return;
        }
        if (shareStage != STATUS_PAUSED) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - shareStartTimeMs > shareTimeoutMs) {
            LogUtils.logDebug(TAG, "handleShareRepeatCheck: currentTime=" + now);
            LogUtils.logDebug(TAG, "handleShareRepeatCheck: currentTimeout=" + (now - shareStartTimeMs));
            LogUtils.logDebug(TAG, "handleShareRepeatCheck: shareTimeout=" + shareTimeoutMs);
            shareStage = STATUS_DONE;
            AnalyticsTracker2.trackError("", "loop_timeout");
            showShareFailedRetry();
            return;
        }
        if (now - lastRequestTimeMs > shareInternalTime) {
            LogUtils.logDebug(TAG, "handleShareRepeatCheck: currentTime=" + now);
            LogUtils.logDebug(TAG, "handleShareRepeatCheck: requestTimeout=" + (now - lastRequestTimeMs));
            lastRequestTimeMs = now;
            requestShareResult();
        }
    }

    /**
     * The clip is ready: the status moves to SHARE, progress to 100 and each channel button shares
     * the clip's URL, titled with the user's text, on its own channel.
     */
    public final void showShareChannels(final String shareUrl) {
        // Only an upload in progress can turn into SHARE; a late result after a reset, or a second
        // success, is ignored.
        if (recordStatus != RecordStatus.SHARE_REQUEST) {
            return;
        }
        recordStatus = RecordStatus.SHARE;
        shareProgress.setProgress(100);
        shareLoadingText.setText(String.format(
                getResources().getString(R.string.m_playback_share_upload_text), 100, "%"));
        getControlPresenter().setShareProgress(100);
        enableShareChannel(R.id.share_weixin_friend_button, R.id.img_weixin_friend,
                R.drawable.m_playback_weixin_friend_icon, ShareChannel.WeChat, shareUrl);
        enableShareChannel(R.id.share_weixin_timeline_button, R.id.img_weixin_timeline,
                R.drawable.m_playback_weixin_timeline_icon, ShareChannel.Moments, shareUrl);
        enableShareChannel(R.id.share_sina_weibo_button, R.id.img_weibo,
                R.drawable.m_playback_weibo_icon, ShareChannel.Sina, shareUrl);
        enableShareChannel(R.id.share_tencent_zone_button, R.id.img_qzone,
                R.drawable.m_playback_qzone_icon, ShareChannel.QQZone, shareUrl);
    }

    /**
     * Switches one channel back to its enabled icon and sets its click handler, which also makes
     * the view clickable again after beginShareUpload disabled it. A click shares a link titled
     * with the user's text, carrying the clip URL and an empty thumbnail, and offers only this
     * channel.
     */
    public final void enableShareChannel(int buttonId, int imageId, int iconId, final ShareChannel channel,
                                         final String shareUrl) {
        ((ImageView) shareChannelLayout.findViewById(imageId)).setImageResource(iconId);
        shareChannelLayout.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ShareDataBean data = new ShareDataBean();
                data.setType(ShareType.Link);
                data.setTitle(shareText);
                data.setLink(shareUrl);
                data.setThumbnail("");
                ShareManager.getInstance().showChannelSelector(activity, true, data,
                        new ArrayList<>(Collections.singletonList(channel)));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Polls the clip state for the current session and student; the handling rules are below.
     */
    public final void requestShareResult() {
        AnalyticsTracker2.trackRequest("share_result", -1, "begin", TraceContext.getInstance().getShareResultTraceId());
        PlaybackApi
                .fetchShareRequest(activity.getApplicationContext(), sessionId,
                        studentId, new IReqCallback<ShareResultResponseBean>() {
                            @Override
                            public void onResponse(ShareResultResponseBean response) {
                                AnalyticsTracker2.trackRequest("share_result", response.getCode(), "succ", TraceContext.getInstance().getShareResultTraceId());
                                // Code 0 with a URL ends polling and opens the channels on it;
                                // without one it keeps polling. Code 7 also keeps polling silently.
                                // Every other code ends polling by setting STATUS_DONE before the
                                // error dialog is shown.
                                if (response.getCode() == 0) {
                                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().getShareUrl())) {
                                        LogUtils.logInfo(TAG, "onResponse: shareUrl=" + response.getData().getShareUrl());
                                        shareStage = STATUS_DONE;
                                        showShareChannels(response.getData().getShareUrl());
                                    }
                                } else if (response.getCode() != 7) {
                                    shareStage = STATUS_DONE;
                                    handleGatewayError(response.getCode(), response.getMessage());
                                }
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                AnalyticsTracker2.trackRequest("share_result", errorCode, msg, TraceContext.getInstance().getShareResultTraceId());
                                shareStage = STATUS_DONE;
                                showShareFailedRetry();
                            }
                        });
    }

    /**
     * Lesson data arrived: loading hides, the data is stored and shown, and switching is synced.
     * The guide then leads to building the player while key moments are fetched in parallel.
     */
    @Override
    public void gatewaySucc(GatewayResponseBean response) {
        hideLoading();
        GatewayResponseBean.DataBean playback = response.getData();
        this.playbackData = playback;
        bindPlaybackInfo(playback);
        syncWindowSwitch();
        showChangeWindowGuide();
        fetchKeyMoments();
    }

    /**
     * Only stores the model; it is applied when the player prepares.
     */
    public final void fetchKeyMoments() {
        AnalyticsTracker2.trackRequest("keymoment", -1, "begin", TraceContext.getInstance().getKeyMomentTraceId());
        PlaybackApi.fetchKeysMoment(activity, onlineClassId, studentId, SERVICE_TYPE_STAR, new IReqCallback<KeysMomentModel>() {

            @Override
            public void onResponse(KeysMomentModel response) {
                keyMomentModel = response;
                AnalyticsTracker2.trackRequest("keymoment", response.getCode(), "succ", "");
            }

            @Override
            public void onError(int errorCode, String msg) {
                AnalyticsTracker2.trackRequest("keymoment", errorCode, msg, TraceContext.getInstance().getKeyMomentTraceId());
            }
        });
    }

    public final Resources getResources() {
        return activity.getResources();
    }

    /**
     * Shows key moments when the stored model has code 0. The first entry of type STAR supplies
     * frame messages, placed on the progress bar relative to the course start time. A null list
     * shows nothing; an empty list or empty frames only track a count of 0.
     */
    public final void applyKeyMoments() {
        if (player == null) {
            return;
        }
        long courseStartTime = player.getTotalStartTime();
        List<KeysMomentModel.DataBean> data = keyMomentModel.getData();
        if (keyMomentModel.getCode() != 0) {
            return;
        }
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            AnalyticsTracker2.trackMoments("getMoments", "", "", 0);
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).serviceType.equals(SERVICE_TYPE_STAR)) {
                List<KeysMomentModel.DataBean.FrameMessagesBean> frameMessages = data.get(i).getFrameMessages();
                if (frameMessages == null) {
                    return;
                }
                if (frameMessages.size() == 0) {
                    AnalyticsTracker2.trackMoments("getMoments", "", "", 0);
                    return;
                }
                showKeyMomentNotice();
                getControlPresenter().showKeyMoments(courseStartTime, frameMessages);
                AnalyticsTracker2.trackMoments("getMoments", "", "", frameMessages.size());
                break;
            }
        }
    }

    /**
     * The notice appears only while a stored flag, which defaults to true, is set, and clears it.
     * The controls are kept visible with it, by cancelling auto-hide if they are shown or showing
     * them with a timeout.
     */
    public final void showKeyMomentNotice() {
        if (NoTipStore.getBooleanOrTrue(KEY_MOMENT_NOTICE_KEY)) {
            keyMomentNoticeLayout.setVisibility(View.VISIBLE);
            NoTipStore.putBoolean(KEY_MOMENT_NOTICE_KEY, false);
            if (getControlPresenter().isControlsShown()) {
                getControlPresenter().cancelAutoHide();
            } else {
                showControlsWithTimeoutIfHidden();
            }
        }
    }

    /**
     * Idempotent teardown. It reports exit, stops and releases the player, and detaches and drops
     * the control bar and chat display. It withdraws mobile-data consent so the next session asks
     * again and clears all pending loops. From here on, exiting blocks startPlayer.
     */
    @Override
    public void release() {
        if (released) {
            return;
        }
        AnalyticsTracker2.trackClick("release");
        released = true;
        exiting = true;
        if (player != null) {
            EventReporter.reportEvent(Event.EXIT.event, "", player.getCurrentPosition() + "",
                    player.getDuration() + "", "", "");
            player.exit();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (controlPresenter != null) {
            controlPresenter.setCallback(null);
            controlPresenter = null;
        }
        if (chatPresenter != null) {
            chatPresenter = null;
        }
        PlaybackStateHelper.getInstance().setMobileAllowed(false);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Releases, then asks rootPresenter to finish the screen.
     */
    @Override
    public void exit() {
        release();
        if (rootPresenter != null) {
            rootPresenter.finish();
        }
    }

    /**
     * Removes the saved resume point; skipped without a class id.
     */
    public final void clearRecordHistory() {
        if (TextUtils.isEmpty(onlineClassId)) {
            return;
        }
        RecordDBControl.getInstance(activity).deleteByClassId(onlineClassId);
    }

    public final void dismissPptRetryView() {
        if (pptInfoView != null) {
            pptInfoView.dismissRetryView();
        }
    }

    /**
     * Mirrors the end state to the control bar when it exists.
     */
    public final void setCompleted(boolean completed) {
        this.completed = completed;
        if (getControlPresenter() != null) {
            getControlPresenter().setPlayEnded(this.completed);
        }
    }

    /**
     * Starts only when prepared, not exiting and resumed, and only if not already playing. A
     * completed player rewinds to 0. Heartbeats run only for VKPresenter.
     */
    public final void startPlayer() {
        if (prepared && !exiting && resumed) {
            if (player != null && !player.isPlaying()) {
                if (completed) {
                    player.seekTo(0);
                }
                setCompleted(false);
                player.start();
                if (player instanceof VKPresenter) {
                    EventReporter.startHeartbeat((VKPresenter) player);
                }
                EventReporter.reportEvent(Event.PLAY.event, "", player.getCurrentPosition() + "",
                        player.getDuration() + "", "", "");
            }
        }
    }

    /**
     * Every explicit seek is followed by handleSeek, which restarts a finished lesson and reports
     * the drag.
     */
    public final void seekTo(int seekPosition) {
        player.seekTo(seekPosition);
        handleSeek();
    }

    /**
     * Shows the muted hint now and on each volume change; a no-op until onResume has created the
     * helper.
     */
    public void updateVolumeListener() {
        if (volumeHelper != null) {
            volumeHelper.showMutedHint(activity);
            volumeHelper.setVolumeChangeListener(new VolumeHelper.VolumeChangeListener() {
                @Override
                public void onVolumeChanged(int volume) {
                    volumeHelper.showMutedHint(activity);
                }
            });
        }
    }

    /**
     * Mutable holder that dialog listeners, which can capture only final locals, set when a button
     * is pressed, so the dismiss listener can tell whether a button handled the dialog.
     */
    public static class DialogFlag {
        public boolean handled = false;
    }

}
