/*
 * A full-screen video screen reached at /app/video, whose fields ARouter fills from Intent extras.
 * initView parses videoType, configures the player, sets an optional cover image and starts
 * full-screen playback. When the type is positive, it also sends PlayStats one start report (code
 * 0) and one completion report (code 1). The lifecycle callbacks pass pause, resume and release on
 * to the player, and each is wrapped in ActivityInfo tracing calls around the super call.
 */
package com.cyvonex.vipenglish.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.R;
import com.cyvonex.vipenglish.media.player.CommonPlayer;

import unnamed.EmptyVideoAllCallBack;
import unnamed.PlayStats;
import com.bumptech.glide.Glide;

@Route(path = "/app/video")
@Instrumented
public class CommonPlayerActivity extends BaseActivity {

    @Autowired(name = "video_url")
    public String videoUrl;
    @Autowired(name = "cover_url")
    public String coverUrl;
    @Autowired(name = "videoType")
    public String videoType;
    @Autowired
    public String title;
    /**
     * Stays 0 when videoType is missing or not numeric, and 0 disables both stats reports.
     */
    public int videoTypeValue = 0;
    public CommonPlayer player;
    /**
     * These flags limit each report to once per activity instance.
     */
    public boolean reported = false;
    public boolean completed = false;

    @Override
    public int getLayoutId() {
        return R.layout.dk_media_media_common_player_act;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end trace calls bracket super.onCreate, so the trace covers the base
        // class's setup.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(getClass().getName());

    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        try {
            // For example, "3" gives 3, while null or "abc" throws, the exception is caught and
            // the value stays 0.
            videoTypeValue = Integer.parseInt(videoType);
        } catch (Exception ex) {
        }
        player = findViewById(R.id.video_player);
        player.setShowFullAnimation(false);
        player.setWifiDialogAllowPlay(false);
        // The back button may be null, so it is wired only when present.
        if(player.getBackButton() != null){
            player.getBackButton().setOnClickListener((view) -> this.onBackClick(view));
        }

        // A thumbnail is attached only when a cover URL was passed, and Glide loads it
        // asynchronously into that view.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            player.setThumbImageView(imageView);
            Glide.with(context).load(coverUrl).into(imageView);
        }

        player.startPlayWithFull(videoUrl, title);
        player.addVideoAllCallBack(new EmptyVideoAllCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Repeated auto-completions report only once, because completed is set before the
                // first report.
                if (videoTypeValue > 0 && !completed) {
                    completed = true;
                    PlayStats.report(videoTypeValue, 1);
                }
            }
        });

        // The start report is sent after playback has been requested.
        if (videoTypeValue > 0 && !reported) {
            reported = true;
            PlayStats.report(videoTypeValue, 0);
        }
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // player is assigned in initView, so this release relies on initView having run.
        player.releaseVideos();
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // Playback pauses with the activity and resumes in onResume.
        player.onVideoPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        player.onVideoResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
