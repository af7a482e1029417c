/*
 * Ties an activity's requested orientation to one player. The constructor starts an
 * OrientationEventListener at once. While mEnable is true, each sensor angle may switch to
 * portrait, landscape or reverse landscape, and mIsLand remembers the last request so the same one
 * is not repeated. resolveByClick and backToProtVideo change orientation by hand and update the
 * same mIsLand. releaseListener stops the sensor and drops the activity.
 */
package com.cyvonex.vipenglish.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Turns the activity between portrait and landscape for a player: on a click, back on leaving
 * full screen, and (while enabled) with the device's rotation.
 */
public class OrientationUtils {
    private Activity mActivity;
    private final GSYBaseVideoPlayer mVideoPlayer;
    private OrientationEventListener mOrientationEventListener;
    private boolean mEnable = true;
    /**
     * 0 means portrait, 1 landscape, 2 reverse landscape; it starts at 0.
     */
    private int mIsLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        mActivity = activity;
        mVideoPlayer = player;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                // A negative angle is OrientationEventListener's unknown value, reported when the
                // device lies flat.
                if (!mEnable || mActivity == null || rotation < 0) {
                    return;
                }
                // Within 30 degrees either side of upright, the activity goes back to portrait,
                // but only if it was in landscape.
                if ((rotation >= 0 && rotation <= 30) || rotation >= 330) {
                    if (mIsLand > 0) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mIsLand = 0;
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    // Angles 230 to 310, such as 270, request landscape.
                    if (mIsLand != 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mIsLand = 1;
                    }
                } else if (rotation > 30 && rotation < 95) {
                    // Angles 31 to 94, such as 90, request reverse landscape. Angles between the
                    // bands (95 to 229 and 311 to 329) leave the orientation unchanged.
                    if (mIsLand != 2) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        mIsLand = 2;
                    }
                }
            }
        };
        mOrientationEventListener.enable();
    }

    private void setRequestedOrientation(int orientation) {
        if (mActivity != null) {
            mActivity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Landscape when portrait, portrait when landscape.
     */
    public void resolveByClick() {
        // Reverse landscape (2) counts as landscape here, so a click turns it back to portrait.
        if (mIsLand == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = 1;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
    }

    /**
     * Back to portrait; returns how long the turn takes (0 when already portrait).
     */
    public int backToProtVideo() {
        if (mIsLand > 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
            // Both landscape states, 1 and 2, return the fixed 500 rather than a measured time.
            return 500;
        }
        return 0;
    }

    public int getIsLand() {
        return mIsLand;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        // After releaseListener the sensor listener is gone, so only the flag changes.
        if (mOrientationEventListener == null) {
            return;
        }
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void releaseListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        // With the activity cleared, later sensor or click requests do nothing, because
        // setRequestedOrientation checks for it.
        mActivity = null;
    }
}
