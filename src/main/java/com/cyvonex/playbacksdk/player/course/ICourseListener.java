/*
 * Callbacks from the courseware player: an error code, loading and ready with its player control,
 * the page shown, and the reported courseware intervals.
 */
package com.cyvonex.playbacksdk.player.course;

import android.widget.MediaController;

import com.cyvonex.playbacksdk.model.PPTInfo;

import java.util.List;

public interface ICourseListener {
    void onCourseError(int code);

    void onCourseLoading(MediaController.MediaPlayerControl player);

    void onCourseReady(MediaController.MediaPlayerControl player);

    void onCourseShown();

    void onCourseDataInfo(List<PPTInfo> list);
}
