/*
 * Links the page and the video in both directions. receiveJsData turns page requests into calls on
 * the media view bound in the shared PBClassCallback. That callback's onStatus sends each player
 * state back to the page's playback module as a JSON object. The media view must be bound through
 * PBH5MediaView.setType before any request arrives.
 */
package com.cyvonex.aiplayback.ui.presenter;

import android.app.Activity;

import com.cyvonex.aiplayback.hybird.view.PBWebView;
import com.cyvonex.aiplayback.ui.bean.PlayBackData;
import com.cyvonex.aiplayback.webmedia.callback.PBClassCallback;
import com.cyvonex.aiplayback.webmedia.fragment.PBH5MediaView;
import com.cyvonex.aiplayback.widget.utils.PBLog;

import org.json.JSONObject;

/**
 * The AI replay's presenter: carries the page's video requests to the media view and tells the
 * page each state of the video (playback/status {status, position, duration}, times in ms).
 */
public class PlaybackPresenter {
    private static final String TAG = "PlaybackPresenter";
    private final Activity activity;
    private final PBWebView webView;
    /**
     * Overrides the empty onStatus; PBH5MediaView calls it on every state change of its player.
     */
    private final PBClassCallback classCallback = new PBClassCallback() {
        @Override
        public void onStatus(int status, long position, long duration) {
            try {
                JSONObject json = new JSONObject();
                json.put("status", status);
                json.put("position", position);
                json.put("duration", duration);
                // A JSON or bridge failure is logged and only that one status is lost; the player
                // keeps running.
                webView.invokeJsMethod("playback", "status", json, null);
            } catch (Exception e) {
                PBLog.e(TAG, "status: " + e);
            }
        }
    };

    public PlaybackPresenter(Activity activity, PBWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public PBClassCallback getClassCallback() {
        return classCallback;
    }

    public void receiveJsData(PlayBackData data) {
        PBH5MediaView mediaView = classCallback.getMediaView();
        // Requests are dropped while no media view is bound (before setType or after the view's
        // onDestroy) and while the activity is finishing.
        if (data == null || data.type == null || mediaView == null || activity.isFinishing()) {
            return;
        }
        switch (data.type) {
            case play:
                mediaView.play(data.url, data.time);
                break;
            case pause:
                mediaView.pause();
                break;
            case resume:
                mediaView.resume();
                break;
            case seek:
                mediaView.seek(data.time);
                break;
            case stop:
                mediaView.stop();
                break;
            // config lands here, and this presenter does not act on it.
            default:
                break;
        }
    }
}
