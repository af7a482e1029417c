/*
 * Runs in two phases driven by the base class's notify calls: run walks a list of status URLs
 * until one yields PlaybackInfo, then calls notifyAuthChecked; initAndStartPlay then builds the
 * courseware, the video surface and up to two players, and notifyPrepare fires once every player
 * it built has prepared. After that, start, pause and seekTo move both players and the courseware
 * together, and a runnable on the main looper reports progress every 500 ms while playing. Network
 * results are posted to that handler, and the released flag makes every later step return once
 * release has been called.
 */
package com.cyvonex.app.playback.presenter.db;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.cyvonex.app.dbysdk.PlaybackHostManager;
import com.cyvonex.app.dbysdk.PlaybackInfo;
import com.cyvonex.app.dbysdk.widget.MediaListPlayer;
import com.cyvonex.app.playback.db.RecordDBControl;
import com.cyvonex.app.playback.iinterface.AbstractPlaybackPlayer;
import com.cyvonex.app.playback.iinterface.IPlayControlCallback;
import com.cyvonex.app.playback.iinterface.IPlaybackView;
import com.cyvonex.app.playback.net.DBYClassRoomUtils;
import com.cyvonex.app.playback.view.PPTLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Replay of a class held in the third-party (DBY) classroom: the classroom's status and packed
 * recording info are fetched ({@link DBYClassRoomUtils}), then the teacher's video and the class
 * audio play as one timeline each ({@link MediaListPlayer}) and the courseware follows them in a
 * {@link PPTLayout}. Positions are in class time from the recording's start.
 */
public class DBPresenter extends AbstractPlaybackPlayer {

    public static final String KEY_URL = "url";
    public static final String KEY_ROOM_ID = "dbRoomId";
    /**
     * The delay at which progressRunnable reposts itself while playing.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private Activity activity;
    private final ImageView teacherIcon;
    private final ImageView studentIcon;
    private final long scheduleTime;
    private IPlaybackView playbackView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SurfaceView videoView;
    private PPTLayout pptLayout;
    private MediaListPlayer videoPlayer;
    private MediaListPlayer audioPlayer;
    private PlaybackInfo playbackInfo;
    private String roomId;
    /**
     * Status URLs, tried in order; urlIndex moves on only after a network error.
     */
    private List<String> urls = new ArrayList<>();
    private int urlIndex;
    /**
     * Set once, when every player built has prepared; start and the canPause and canSeek methods
     * depend on it.
     */
    private boolean prepared;
    private boolean released;
    /**
     * preparedCount counts onPrepared calls and expectedPrepared counts players that reached
     * prepareAsync; both are zeroed before the players are built.
     */
    private int preparedCount;
    private int expectedPrepared;

    /**
     * Reports progress as real time, class position and duration, moves the courseware to the real
     * time, then reposts itself. Start posts it, while pause, completion, exit and release remove
     * it. Example: with a start of 1,000,000 and a position of 30,000, the courseware gets
     * 1,030,000.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the loop after release, or before info exists, when getRealTime would give -1.
            if (released || playbackInfo == null) {
                return;
            }
            long position = getCurrentPosition();
            notifyPlayProgress(getRealTime(position), position, getDuration());
            if (pptLayout != null) {
                pptLayout.onPlayAtTime(getRealTime(position));
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public DBPresenter(Activity activity, ImageView teacherIcon, ImageView studentIcon, long scheduleTime,
                       IPlaybackView playbackView) {
        // Cleared by release, together with playbackView.
        this.activity = activity;
        this.teacherIcon = teacherIcon;
        this.studentIcon = studentIcon;
        this.scheduleTime = scheduleTime;
        this.playbackView = playbackView;
    }

    /**
     * Fetches the recording of the classroom (params "url": its status URL, "dbRoomId"); the
     * status URLs of {@link PlaybackHostManager#getUrlList()} are tried in order. Once the info is
     * there, listeners hear that playing may start.
     */
    @Override
    public void run(Map<String, String> params) {
        roomId = params.get(KEY_ROOM_ID);
        // The host list wins, and the url param is used only when that list is empty.
        urls = new ArrayList<>(PlaybackHostManager.getUrlList());
        String url = params.get(KEY_URL);
        // With an empty host list and no url param, urls stays empty and requestInfo at once
        // reports STATUS_CODE_ERROR_UNKNOWN.
        if (urls.isEmpty() && url != null) {
            urls.add(url);
        }
        // Each run starts again from the first URL.
        urlIndex = 0;
        showLoading();
        requestInfo();
    }

    private void requestInfo() {
        // Guards the first call as well as retries queued before release.
        if (released) {
            return;
        }
        // All URLs are used up. Example: two URLs that both fail with network errors take urlIndex
        // from 0 to 1 to 2, and the third call ends here with a generic error.
        if (urlIndex >= urls.size()) {
            hideLoading();
            notifyError(DBYClassRoomUtils.STATUS_CODE_ERROR_UNKNOWN, 0);
            return;
        }
        DBYClassRoomUtils.obtainPlaybackInfo(urls.get(urlIndex), roomId, new DBYClassRoomUtils.ObtainPlaybackInfoCallback() {
            @Override
            public void onSuccess(final PlaybackInfo info) {
                // Nothing is assumed about the callback's thread, so the result is posted, and
                // playbackInfo and the UI are touched only on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released) {
                            return;
                        }
                        playbackInfo = info;
                        // Runs before notifyAuthChecked, so later reads of the start and end
                        // positions follow it.
                        playbackInfo.computeRange();
                        notifyAuthChecked();
                    }
                });
            }

            @Override
            public void onError(final int statusCode, String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released) {
                            return;
                        }
                        // Only network errors move on to the next URL; any other status is final
                        // and is reported as it came.
                        if (statusCode == DBYClassRoomUtils.STATUS_CODE_ERROR_NET) {
                            urlIndex++;
                            requestInfo();
                        } else {
                            hideLoading();
                            notifyError(statusCode, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the players and the courseware, and starts from the saved record when it belongs to
     * this recording (same start time).
     */
    @Override
    public void initAndStartPlay(RecordDBControl.RecordEntry record) {
        // Does nothing until run has delivered the info.
        if (released || playbackInfo == null) {
            return;
        }
        long start = playbackInfo.getStartPosition();
        long end = playbackInfo.getEndPosition();
        long initial = start;
        // A record is resumed only if it has progress and belongs to this recording; its
        // currentTime is class time, so it is added to start. Example: a start of 1,000,000 and a
        // currentTime of 45,000 give an initial of 1,045,000, while a record with another
        // startTime, or with a currentTime of 0, starts at start.
        if (record != null && record.startTime == start && record.currentTime > 0) {
            initial = start + record.currentTime;
        }
        // The courseware and the surface come first, so setDisplay below finds the surface; both
        // are built once and then reused.
        createCourseWare();
        createVideoView();
        // Reset before createPlayer adds one to expectedPrepared for each player it builds.
        preparedCount = 0;
        expectedPrepared = 0;
        // A null player means there were no tracks or the list could not be set; the other player
        // may still play alone.
        videoPlayer = createPlayer(MediaListPlayer.MEDIA_TYPE_VIDEO_ONLY, playbackInfo.getVideoGroup().videoTracks, start, end, initial);
        audioPlayer = createPlayer(MediaListPlayer.MEDIA_TYPE_AUDIO_ONLY, playbackInfo.getAudioGroup().audioTracks, start, end, initial);
        // Attaches at once when the holder reports a surface; otherwise surfaceCreated attaches it
        // later.
        if (videoPlayer != null && videoView.getHolder().getSurface() != null) {
            videoPlayer.setDisplay(videoView.getHolder());
        }
        // No player reached prepareAsync, so nothing will ever prepare; a bad-recording error ends
        // the loading instead.
        if (expectedPrepared == 0) {
            hideLoading();
            notifyError(DBYClassRoomUtils.STATUS_CODE_ERROR_BAD_RECORD, 0);
        }
    }

    /**
     * Returns null when there are no tracks or the list cannot be set; any player returned has
     * already been counted in expectedPrepared and has started preparing.
     */
    private MediaListPlayer createPlayer(int type, ArrayList<com.cyvonex.app.dbysdk.PlaybackMediaInfo> tracks,
                                         long start, long end, long initial) {
        if (tracks == null || tracks.isEmpty()) {
            return null;
        }
        MediaListPlayer player = new MediaListPlayer(activity, type);
        // Keeps the device awake while the class plays (and the player's release needs the lock).
        player.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);
        try {
            // Plays the tracks as one timeline clipped to start..end, beginning at initial.
            player.setPlaybackList(tracks, start, end, initial);
        } catch (IOException e) {
            return null;
        }
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Fires once per player, and preparation is announced only when the count reaches
                // the number of players built, e.g. 2 of 2 for video plus audio.
                preparedCount++;
                if (!prepared && preparedCount >= expectedPrepared) {
                    prepared = true;
                    hideLoading();
                    if (teacherIcon != null) {
                        teacherIcon.setVisibility(View.GONE);
                    }
                    notifyPrepare();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Only the main player, which is video when there is one and audio otherwise, ends
                // the replay; audio ending does not while video exists.
                if (mp == (videoPlayer != null ? videoPlayer : audioPlayer)) {
                    handler.removeCallbacks(progressRunnable);
                    notifyCompletion();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Returning true tells the player the error has been handled.
                notifyError(what, extra);
                return true;
            }
        });
        player.setOnMediaBufferingListener(new MediaListPlayer.OnMediaBufferingListener() {
            @Override
            public void onMediaBuffering(IMediaPlayer mp, int perc) {
            }

            @Override
            public void onMediaBufferStart(IMediaPlayer mp) {
                // Both players share the one loading view.
                showLoading();
            }

            @Override
            public void onMediaBufferEnd(IMediaPlayer mp) {
                hideLoading();
            }
        });
        // Counted just before preparing, and only for players that got this far.
        expectedPrepared++;
        player.prepareAsync();
        return player;
    }

    private void createVideoView() {
        // Built once; later calls keep the existing surface and its callback.
        if (videoView != null) {
            return;
        }
        videoView = new SurfaceView(activity);
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Reads videoPlayer when the event fires, so it reaches whichever player exists at
                // that moment.
                if (videoPlayer != null) {
                    videoPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches the display so the player stops drawing to a surface that is gone.
                if (videoPlayer != null) {
                    videoPlayer.setDisplay(null);
                }
            }
        });
        if (playbackView != null) {
            playbackView.setTeacherVideoView(videoView);
        }
    }

    private void createCourseWare() {
        if (pptLayout != null) {
            return;
        }
        pptLayout = new PPTLayout(activity);
        pptLayout.setOnCourseWareLoadListener(new IPlayControlCallback.OnCourseWareLoadListener() {
            @Override
            public void showRetryView() {
                if (playbackView != null) {
                    playbackView.showCourseWareRetryView();
                }
            }

            @Override
            public void hideRetryView() {
                if (playbackView != null) {
                    playbackView.hideCourseWareRetryView();
                }
            }
        });
        // A missing level anywhere in the room info gives null, and the active document is then
        // not set up, though the layout is still placed in the view.
        String pageUrl = playbackInfo.getClassRoomInfo() == null || playbackInfo.getClassRoomInfo().getRoomDetail() == null
                ? null : playbackInfo.getClassRoomInfo().getRoomDetail().getPageUrl();
        if (pageUrl != null) {
            pptLayout.showActiveDoc(true);
            pptLayout.initActiveDoc(playbackInfo, roomId, pageUrl);
        }
        if (playbackView != null) {
            playbackView.setCourseWareView(pptLayout);
        }
    }

    @Override
    public void start() {
        // Ignored before preparation and after release.
        if (!prepared || released) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.start();
        }
        if (audioPlayer != null) {
            audioPlayer.start();
        }
        if (pptLayout != null) {
            pptLayout.onPlayAction();
        }
        // Removing first keeps just one progress loop running when start is called twice.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        notifyPlay();
    }

    @Override
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        if (pptLayout != null) {
            pptLayout.onPauseAction();
        }
        // No progress reports while paused; start posts the loop again.
        handler.removeCallbacks(progressRunnable);
        notifyPause();
    }

    /**
     * The position is class time: both players get it as it is, while the courseware gets it as
     * real time; e.g. a start of 1,000,000 and a position of 60,000 give 1,060,000.
     */
    @Override
    public void seekTo(int position) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(position);
        }
        if (audioPlayer != null) {
            audioPlayer.seekTo(position);
        }
        if (pptLayout != null) {
            pptLayout.onSeekAction(getRealTime(position));
        }
    }

    /**
     * Video is the source of time when it exists, matching the player whose completion counts.
     */
    private MediaListPlayer mainPlayer() {
        return videoPlayer != null ? videoPlayer : audioPlayer;
    }

    @Override
    public boolean isPlaying() {
        MediaListPlayer player = mainPlayer();
        return player != null && player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        MediaListPlayer player = mainPlayer();
        // Narrowed to int, which holds positions up to about 24 days in ms.
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        MediaListPlayer player = mainPlayer();
        return player == null ? 0 : (int) player.getDuration();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * These three report only whether preparation has finished.
     */
    @Override
    public boolean canPause() {
        return prepared;
    }

    @Override
    public boolean canSeekBackward() {
        return prepared;
    }

    @Override
    public boolean canSeekForward() {
        return prepared;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /** The recording's start (absolute ms), -1 before its info is there. */
    @Override
    public long getTotalStartTime() {
        return playbackInfo == null ? -1 : playbackInfo.getStartPosition();
    }

    /**
     * Turns class time into absolute time as start plus playTime, or -1 before the info exists.
     */
    @Override
    public long getRealTime(long playTime) {
        return playbackInfo == null ? -1 : playbackInfo.getStartPosition() + playTime;
    }

    /**
     * Only the courseware hears the activity lifecycle; the players are not paused here.
     */
    @Override
    public void onPause() {
        if (pptLayout != null) {
            pptLayout.onBackAction();
        }
    }

    @Override
    public void onStop() {
        if (pptLayout != null) {
            pptLayout.onStopAction();
        }
    }

    @Override
    public void onResume() {
        if (pptLayout != null) {
            pptLayout.onResumeAction();
        }
    }

    @Override
    public void onCourseWareRefreshClick() {
        if (pptLayout != null) {
            pptLayout.onCourseWareRefreshClick();
        }
    }

    /**
     * Stops progress reports only; the players and the courseware stay until release.
     */
    @Override
    public void exit() {
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void release() {
        // Set first, so posted network results and the progress loop return early.
        released = true;
        // Drops every pending runnable, including queued info results and the progress loop.
        handler.removeCallbacksAndMessages(null);
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (pptLayout != null) {
            pptLayout.onStopAction();
        }
        // With the view and the activity gone, later callbacks reach only the null checks.
        playbackView = null;
        activity = null;
    }

    /**
     * Both loading helpers check for null, so they do nothing after release.
     */
    private void showLoading() {
        if (playbackView != null) {
            playbackView.showLoadingView();
        }
    }

    private void hideLoading() {
        if (playbackView != null) {
            playbackView.hideLoadingView();
        }
    }
}
