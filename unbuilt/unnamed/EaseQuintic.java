package unnamed;

import it.sephiroth.android.library.easing.Easing;

/**
 * Quintic easing curves. Each one returns b at t = 0 and b + c at t = d. A zero d yields NaN or
 * infinity.
 */
public class EaseQuintic implements Easing {

    /**
     * Easing equation function for quintic (t^5) easing in:
     * accelerating from zero velocity.
     *
     * @param t        Current time (in frames or seconds).
     * @param b        Starting value.
     * @param c        Change in value.
     * @param d        Duration (total time).
     * @return The correct value.
     */
    @Override
    public double easeIn(double t, double b, double c, double d) {
        // t is rescaled to 0..1. For example, t=5, d=10, b=0, c=100 gives 100 * 0.5^5 = 3.125.
        return c * (t /= d) * t * t * t * t + b;
    }

    /**
     * Easing equation function for quintic (t^5) easing in/out:
     * acceleration until halfway, then deceleration.
     *
     * @param t        Current time (in frames or seconds).
     * @param b        Starting value.
     * @param c        Change in value.
     * @param d        Duration (total time).
     * @return The correct value.
     */
    @Override
    public double easeInOut(double t, double b, double c, double d) {
        // Each half-duration is one unit. The second half shifts t by -2 and mirrors the first
        // half around b + c/2.
        if ((t /= d / 2) < 1) return c / 2 * t * t * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t * t * t + 2) + b;
    }

    /**
     * Easing equation function for quintic (t^5) easing out:
     * decelerating from zero velocity.
     *
     * @param t        Current time (in frames or seconds).
     * @param b        Starting value.
     * @param c        Change in value.
     * @param d        Duration (total time).
     * @return The correct value.
     */
    @Override
    public double easeOut(double t, double b, double c, double d) {
        // t runs from -1 to 0, so the curve starts steep and flattens out. t=5, d=10, c=100 gives
        // 96.875.
        return c * ((t = t / d - 1) * t * t * t * t + 1) + b;
    }

}
