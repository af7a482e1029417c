/*
 * Quadratic easing curves that map elapsed time over a duration to a value moving from begin by
 * change, speeding up, slowing down, or both.
 */
package unnamed;

import it.sephiroth.android.library.easing.Easing;

public class QuadEasing implements Easing {

	@Override
	public double easeIn(double time, double begin, double change, double duration) {
		return change * (time /= duration) * time + begin;
	}

	@Override
	public double easeInOut(double time, double begin, double change, double duration) {

		// Time at half the duration gives the midpoint begin + change/2.
		if ((time /= duration / 2) < 1)
			return change / 2 * time * time + begin;

		return -change / 2 * ((time -= 1) * (time - 2) - 1) + begin;
	}

	@Override
	public double easeOut(double time, double begin, double change, double duration) {
		return -change * (time /= duration) * (time - 2) + begin;
	}
}
