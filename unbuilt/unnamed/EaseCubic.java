package unnamed;

import it.sephiroth.android.library.easing.Easing;

/**
 * Cubic easing curves. Each one returns b at t = 0 and b + c at t = d. d must be nonzero, or the
 * division yields NaN or infinity.
 */
public class EaseCubic implements Easing {

    /**
     * Easing equation function for a cubic (t^3) easing in: accelerating from zero velocity.
     *
     * @param t        Current time (in frames or seconds).
     * @param b        Starting value.
     * @param c        Change in value.
     * @param d        Duration (total time).
     * @return The correct value.
     */
    @Override
    public double easeIn(double t, double b, double c, double d) {
        // t is rescaled to 0..1 first. For example, t=5, d=10, b=0, c=100 gives 100 * 0.5^3 =
        // 12.5.
        return c * (t /= d) * t * t + b;
    }


    /**
     * Easing equation function for a cubic (t^3) easing in/out: acceleration until halfway, then deceleration.
     *
     * @param t        Current time (in frames or seconds).
     * @param b        Starting value.
     * @param c        Change in value.
     * @param d        Duration (total time).
     * @return The correct value.
     */
    @Override
    public double easeInOut(double t, double b, double c, double d) {
        // Here t is measured in half-durations. The first half eases in up to b + c/2, and the
        // second half shifts t by -2 so that it mirrors the first half.
        if ((t /= d / 2) < 1) return c / 2 * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }


    /**
     * Easing equation function for a cubic (t^3) easing out: decelerating from zero velocity.
     *
     * @param t        Current time (in frames or seconds).
     * @param b        Starting value.
     * @param c        Change in value.
     * @param d        Duration (total time).
     * @return The correct value.
     */
    @Override
    public double easeOut(double t, double b, double c, double d) {
        // t becomes t/d - 1, which runs from -1 to 0. t=5, d=10, c=100 gives 100 * (1 - 0.125) =
        // 87.5.
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

}
