/*
 * Sends synthetic touch gestures through an activity's decor view, so the window's normal touch
 * dispatch routes them to whatever view is under the point. Both helpers turn the view's window
 * location into coordinates, build a down/up sequence that shares one downTime, and then idle the
 * main looper so handlers posted by the view run before returning.
 */
package com.cyvonex.vipenglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger's tap: down and up at the view's centre, through the window, as a device delivers it. */
public final class Finger {
    private Finger() {
    }

    public static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre comes from window coordinates, so a view at (100, 200) that is 80 wide gets x
        // = 100 + 40 = 140.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Views post their click to the main looper on ACTION_UP, so idling here runs the click
        // before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's drag up the view's centre line, from its bottom edge to its top, through the window. */
    public static void dragUp(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        // The drag starts one pixel above the bottom edge so the down point still falls inside the
        // view.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, at[1] + view.getHeight() - 1, 0));
        for (int i = 1; i <= 4; i++) {
            // There are four moves 20 ms apart that climb in quarters, so a view 400 high at top 0
            // gets y = 300, 200, 100 and 0.
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, at[1] + view.getHeight() * (4 - i) / 4f, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
