/*
 * Helpers that tolerate a null view; startLoading is an alias of play.
 */
package unnamed;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Shows and runs (or stops) a loading animation.
 */
public class LottieAnimationUtils {

    public static void play(LottieAnimationView view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // -1 is Lottie's infinite repeat count, so the animation loops until it is cancelled.
        view.setRepeatCount(-1);
        view.playAnimation();
    }

    public static void startLoading(LottieAnimationView view) {
        play(view);
    }

    public static void stopLoading(LottieAnimationView view) {
        if (view == null) {
            return;
        }
        // Cancelling stops the animation but leaves the view visible.
        view.cancelAnimation();
    }
}
