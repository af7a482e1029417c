/*
 * Starts property animations on views and returns them so callers can add listeners or cancel
 * them. Single-property alpha, rotation and translationX animations all go through start, which
 * sets duration and delay before starting. The scale helpers build their own two-axis animator or
 * set. Many public names are aliases that forward to the same implementation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Small view animations. Each starts at once and is returned for further settings; the
 * arguments are (view, duration ms, start delay ms, from, to).
 */
public class ViewAnimHelper {

    /**
     * The float values are keyframes from first to last; the property name must match a View
     * setter, such as alpha for setAlpha.
     */
    private static ObjectAnimator start(View view, String property, long duration, long delay, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
        return animator;
    }

    /**
     * from and to are alpha values, from 0 (transparent) to 1 (opaque).
     */
    public static ObjectAnimator animateAlpha(View view, long duration, long delay, float from, float to) {
        return start(view, "alpha", duration, delay, from, to);
    }

    /**
     * alphaAnim, fade and animate are aliases of animateAlpha with the same arguments.
     */
    public static ObjectAnimator alphaAnim(View view, long duration, long delay, float from, float to) {
        return animateAlpha(view, duration, delay, from, to);
    }

    public static ObjectAnimator fade(View view, long duration, long delay, float from, float to) {
        return animateAlpha(view, duration, delay, from, to);
    }

    public static ObjectAnimator animate(View view, long duration, long delay, float from, float to) {
        return animateAlpha(view, duration, delay, from, to);
    }

    /** Makes the view visible, then fades it. */
    public static ObjectAnimator fadeIn(View view, long duration, long delay, float from, float to) {
        // Visibility changes immediately even when a delay is given; only the alpha change waits
        // for the delay.
        view.setVisibility(View.VISIBLE);
        return animateAlpha(view, duration, delay, from, to);
    }

    /** Fades the view, then hides it (GONE) and restores its alpha. */
    public static ObjectAnimator fadeOut(View view, long duration, long delay, float from, float to) {
        ObjectAnimator animator = animateAlpha(view, duration, delay, from, to);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so a cancelled fade-out still hides the
                // view.
                view.setVisibility(View.GONE);
                // Resetting alpha to 1 means a later setVisibility(VISIBLE) shows the view fully
                // opaque rather than at the faded value.
                view.setAlpha(1f);
            }
        });
        return animator;
    }

    /**
     * Alias of fadeOut, including its hide-and-restore listener.
     */
    public static ObjectAnimator animateAlphaOut(View view, long duration, long delay, float from, float to) {
        return fadeOut(view, duration, delay, from, to);
    }

    /**
     * from and to are in degrees.
     */
    public static ObjectAnimator rotate(View view, long duration, long delay, float from, float to) {
        return start(view, "rotation", duration, delay, from, to);
    }

    /**
     * from and to are pixel offsets from the view's laid-out left position.
     */
    public static ObjectAnimator translationX(View view, long duration, long delay, float from, float to) {
        return start(view, "translationX", duration, delay, from, to);
    }

    /** Scales both axes; the returned animator drives scaleX and scaleY together. */
    public static ObjectAnimator scale(View view, long duration, long delay, float from, float to) {
        // One animator holds both property holders, so cancelling it or listening to it covers
        // both axes.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                android.animation.PropertyValuesHolder.ofFloat("scaleX", from, to),
                android.animation.PropertyValuesHolder.ofFloat("scaleY", from, to));
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
        return animator;
    }

    /** Scales both axes through the given values (e.g. a pop: 0, 0.5, 1.2, 1). */
    public static AnimatorSet animateScale(View view, long duration, long delay, TimeInterpolator interpolator, float... values) {
        AnimatorSet set = new AnimatorSet();
        // The set's duration and interpolator apply to both child animators, while the delay
        // applies to the set as a whole.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", values), ObjectAnimator.ofFloat(view, "scaleY", values));
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.setInterpolator(interpolator);
        set.start();
        return set;
    }

    /**
     * Alias of animateScale.
     */
    public static AnimatorSet scaleAnim(View view, long duration, long delay, TimeInterpolator interpolator, float... values) {
        return animateScale(view, duration, delay, interpolator, values);
    }

    /** Hides the first view and shows the second. */
    public static void switchViews(View hide, View show) {
        // No animation: both changes take effect at once.
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
    }
}
