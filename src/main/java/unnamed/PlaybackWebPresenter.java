package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cyvonex.app.playback.IPlaybackPresenter;
import com.cyvonex.app.playback.RootPresenter;
import com.cyvonex.app.playback.db.RecordDBControl;
import com.cyvonex.app.playback.iinterface.AbstractPlaybackPlayer;
import com.cyvonex.app.playback.iinterface.IPlaybackView;
import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;
import com.cyvonex.app.playback.newplayback.view.NewControlView;
import com.cyvonex.app.playback.newplayback.view.NewPlaybackView;
import com.cyvonex.app.playback.presenter.vk.VKPresenter;
import com.cyvonex.app.playback.qualitydata.eventenum.Event;
import com.cyvonex.app.playback.view.PlaybackActivity;
import com.cyvonex.app.playback.view.data.ChatItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web-container replay (gateway container type "2"): the courseware page leads, and the
 * teacher and student videos sit where the page places them ({@link NewPlaybackView}). The
 * replay itself plays through {@link VKPresenter}; this presenter joins it to the view's control
 * bar, chat panel and loading state, and keeps the last position like the native replay.
 */
public class PlaybackWebPresenter implements IPlaybackPresenter {

    private static final long ONE_MINUTE_MS = 60 * 1000;

    private final PlaybackActivity activity;
    private final NewPlaybackView playbackView;
    private RootPresenter rootPresenter;
    private VKPresenter player;
    private GatewayResponseBean.DataBean playbackData;
    private boolean prepared;
    private boolean completed;
    private boolean resumed = true;
    private boolean resumeOnPlay;
    private boolean released;

    private final IPlaybackView viewAdapter = new IPlaybackView() {
        @Override
        public void hideCourseWareRetryView() {
            playbackView.hideCourseWareRetryView();
        }

        @Override
        public void showCourseWareRetryView() {
            playbackView.showCourseWareRetryView();
        }

        @Override
        public void hideLoadingView() {
            hideLoading();
        }

        @Override
        public void showLoadingView() {
            showLoading();
        }

        @Override
        public void setCourseWareView(View view) {
            playbackView.setCourseWareView(view);
        }

        @Override
        public void setStudentVideoView(View view) {
            playbackView.setStudentVideoView(view);
        }

        @Override
        public void setTeacherVideoView(View view) {
            playbackView.setTeacherVideoView(view);
        }

        @Override
        public void showEntirePromptDialog(String msg) {
            activity.showErrorDialog(msg);
        }

        @Override
        public void showEntireRetryDialog(String msg) {
            activity.showPlaybackError(msg);
        }
    };

    public PlaybackWebPresenter(PlaybackActivity activity, NewPlaybackView playbackView) {
        this.activity = activity;
        this.playbackView = playbackView;
        playbackView.setPresenter(this);
        playbackView.setOnControlCallback(new NewControlView.OnControlCallback() {
            @Override
            public void onStart() {
                start();
            }

            @Override
            public void onPause() {
                pause();
            }

            @Override
            public void onSeek(long time) {
                if (player != null) {
                    player.seekTo((int) time);
                    player.setIsSeek(true);
                    completed = false;
                    PlaybackWebPresenter.this.playbackView.setHasComplete(false);
                    EventReporter.reportEvent(Event.DRAG.event, "", player.getCurrentPosition() + "",
                            player.getDuration() + "", "", "");
                }
            }

            @Override
            public void onBack() {
                exit();
            }

            @Override
            public void onChatShow() {
                PlaybackWebPresenter.this.playbackView.showChatView();
            }
        });
    }

    @Override
    public void setRootPresenter(RootPresenter rootPresenter) {
        this.rootPresenter = rootPresenter;
    }

    @Override
    public void gatewaySucc(GatewayResponseBean response) {
        playbackData = response.getData();
        playbackView.setVisibility(View.VISIBLE);
        playbackView.setCourseTitlt(playbackData.getClassName());
        playbackView.setTeacherInfo(playbackData.getTeacherAvatar(), playbackData.getTeacherName());
        String studentId = PlaybackPrefs.getStudentId();
        playbackView.setStudentInfo(PlaybackPrefs.getStudentAvatar(activity, studentId),
                PlaybackPrefs.getStudentName(activity, studentId));
        loadPlayer();
    }

    private void loadPlayer() {
        if (released) {
            return;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        completed = false;
        showLoading();
        player = new VKPresenter(activity, viewAdapter);
        playbackView.setPlayer(player);
        player.setOnCourseJSCallBack(new AbstractPlaybackPlayer.OnCourseJSCallBack() {
            @Override
            public void onVideoLocationChange(String timeLocation) {
                playbackView.onVideoLocationChange(timeLocation);
            }

            @Override
            public void onPlaybackTypeChange(String playbackType) {
                playbackView.onPlaybackTypeChange(playbackType);
            }
        });
        player.setOnChatBoxUpdateListener(new AbstractPlaybackPlayer.OnChatBoxUpdateListener() {
            @Override
            public void onChatBoxUpdateListener(List<ChatItem> list) {
                playbackView.setChatData(list);
            }
        });
        player.setOnPlayStatusListener(new AbstractPlaybackPlayer.OnPlayStatusListener() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onSeekStart(int msec) {
            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onPlayProgress(long realTime, long totalTimeMillis, long bufferPercent) {
            }
        });
        player.setOnPreparedListener(new AbstractPlaybackPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                prepared = true;
                hideLoading();
                if (resumed) {
                    start();
                } else {
                    resumeOnPlay = true;
                }
            }
        });
        player.setOnCompletionListener(new AbstractPlaybackPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (completed) {
                    return;
                }
                completed = true;
                EventReporter.stopHeartbeat();
                playbackView.setHasComplete(true);
                clearRecordHistory();
                pause();
                ToastUtils.show(activity, activity.getString(com.cyvonex.app.playback.R.string.m_playback_video_play_end));
            }
        });
        player.setOnErrorListener(new AbstractPlaybackPlayer.OnErrorListener() {
            @Override
            public boolean onError(int errorCode, int errorType) {
                if (released) {
                    return true;
                }
                prepared = false;
                hideLoading();
                activity.showPlaybackError(activity.getString(com.cyvonex.app.playback.R.string.m_playback_info_get_failed_and_retry));
                return true;
            }
        });
        player.setOnStartPlayListener(new AbstractPlaybackPlayer.OnAuthCheckListener() {
            @Override
            public void onAuthChecked() {
                if (released || player == null) {
                    return;
                }
                String classId = PlaybackPrefs.getOnlineClassId();
                RecordDBControl.RecordEntry entry = TextUtils.isEmpty(classId) ? null
                        : RecordDBControl.getInstance(activity).findLatestByClassId(classId);
                player.initAndStartPlay(entry);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put(VKPresenter.VPS_URL, playbackData.getUrl());
        player.run(params);
        AnalyticsTracker2.trackPlaybackInfo(playbackData, activity);
    }

    @Override
    public void start() {
        if (player == null || !prepared || released || !resumed || player.isPlaying()) {
            return;
        }
        if (completed) {
            player.seekTo(0);
            completed = false;
            playbackView.setHasComplete(false);
        }
        player.start();
        EventReporter.startHeartbeat(player);
        EventReporter.reportEvent(Event.PLAY.event, "", player.getCurrentPosition() + "", player.getDuration() + "", "", "");
    }

    @Override
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            EventReporter.stopHeartbeat();
            EventReporter.reportEvent(Event.PAUSE.event, "", player.getCurrentPosition() + "", player.getDuration() + "", "", "");
        }
    }

    /**
     * Saves where the replay is (positions within a minute of either end delete the entry), as the
     * native replay does.
     */
    private void saveRecordProgress() {
        if (player == null) {
            return;
        }
        String classId = PlaybackPrefs.getOnlineClassId();
        String studentId = PlaybackPrefs.getStudentId();
        int current = player.getCurrentPosition();
        int total = player.getDuration();
        if (current <= 0 || total <= 0 || TextUtils.isEmpty(classId) || TextUtils.isEmpty(studentId)) {
            return;
        }
        RecordDBControl control = RecordDBControl.getInstance(activity);
        if (total - current < ONE_MINUTE_MS || current < ONE_MINUTE_MS) {
            control.deleteByClassId(classId);
        } else if (player.getTotalStartTime() >= 0) {
            RecordDBControl.RecordEntry entry = new RecordDBControl.RecordEntry();
            entry.onlineClassId = classId;
            entry.studentId = studentId;
            entry.startTime = player.getTotalStartTime();
            entry.currentTime = current;
            entry.timestamp = System.currentTimeMillis();
            control.saveRecord(entry);
        }
    }

    private void clearRecordHistory() {
        String classId = PlaybackPrefs.getOnlineClassId();
        if (!TextUtils.isEmpty(classId)) {
            RecordDBControl.getInstance(activity).deleteByClassId(classId);
        }
    }

    @Override
    public boolean EnabledGesture() {
        return false;
    }

    @Override
    public void gestureMove(float moved) {
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void onDestory() {
        release();
    }

    @Override
    public void onDoubleTab() {
    }

    @Override
    public void onGestureDown() {
    }

    @Override
    public void onGestureMove() {
    }

    @Override
    public void onGestureUp() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rootPresenter == null || !rootPresenter.onBackPressed()) {
                exit();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onOneTab() {
    }

    @Override
    public void onPause() {
        resumed = false;
        if (player != null) {
            resumeOnPlay = !prepared || player.isPlaying();
            pause();
        }
        saveRecordProgress();
    }

    @Override
    public void onResume() {
        resumed = true;
        if (resumeOnPlay) {
            resumeOnPlay = false;
            start();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void showLoading() {
        playbackView.showLoading();
    }

    @Override
    public void hideLoading() {
        playbackView.hideLoading();
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        released = true;
        if (player != null) {
            saveRecordProgress();
            EventReporter.reportEvent(Event.EXIT.event, "", player.getCurrentPosition() + "", player.getDuration() + "", "", "");
            EventReporter.stopHeartbeat();
            player.release();
            player = null;
        }
    }

    @Override
    public void exit() {
        release();
        if (rootPresenter != null) {
            rootPresenter.finish();
        } else {
            activity.finish();
        }
    }
}
