/*
 * Returns the throwable held by a ThrowableHolder.
 */
package unnamed;

public final class ThrowableUtils {

	private ThrowableUtils() {
	}

	public static Throwable extractThrowable(ThrowableHolder holder) {
		return holder.getThrowable();
	}
}
