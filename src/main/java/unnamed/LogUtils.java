/*
 * Static logging facade with a single global switch. Each level method checks enabled and, when it
 * is true, builds the prefixed tag; the format text and any throwable are never read. Short
 * aliases such as d, i, w, e and log forward to the level methods. enabled starts false, so every
 * call does nothing until setEnabled(true).
 */
package unnamed;

// The methods only build the tag; no output is written.
public final class LogUtils {
	public static final String tagPrefix = "cyvonex_";
	/**
	 * Shared by every method; false until setEnabled changes it.
	 */
	public static boolean enabled;

	private LogUtils() {
	}

	/**
	 * The tag is tagPrefix plus tag, so "net" becomes "cyvonex_net".
	 */
	public static void logVerbose(String tag, String format) {
		if (enabled) {
			new StringBuilder().append(tagPrefix).append(tag);
		}
	}

	/**
	 * The throwable parameter is accepted but not used, so this behaves like logVerbose.
	 */
	public static void logVerboseWithThrowable(String tag, String format, Throwable throwable) {
		if (enabled) {
			new StringBuilder().append(tagPrefix).append(tag);
		}
	}

	public static void logDebug(String tag, String format) {
		if (enabled) {
			new StringBuilder().append(tagPrefix).append(tag);
		}
	}

	public static void logDebugWithThrowable(String tag, String format, Throwable throwable) {
		if (enabled) {
			new StringBuilder().append(tagPrefix).append(tag);
		}
	}

	public static void logInfo(String tag, String format) {
		if (enabled) {
			new StringBuilder().append(tagPrefix).append(tag);
		}
	}

	public static void logInfoWithThrowable(String tag, String format, Throwable throwable) {
		if (enabled) {
			new StringBuilder().append(tagPrefix).append(tag);
		}
	}

	/**
	 * Affects every later call of every method, since all of them read this one static flag.
	 */
	public static void setEnabled(boolean state) {
		LogUtils.enabled = state;
	}

	public static boolean isEnabled() {
		return LogUtils.enabled;
	}

	public static void logWarning(String tag, String format) {
		if (enabled) {
			new StringBuilder().append(tagPrefix).append(tag);
		}
	}

	public static void logWarningWithThrowable(String tag, String format, Throwable throwable) {
		if (enabled) {
			new StringBuilder().append(tagPrefix).append(tag);
		}
	}

	public static void logError(String tag, String format) {
		if (enabled) {
			new StringBuilder().append(tagPrefix).append(tag);
		}
	}

	public static void logErrorWithThrowable(String tag, String format, Throwable throwable) {
		if (enabled) {
			new StringBuilder().append(tagPrefix).append(tag);
		}
	}

	/**
	 * Uses an empty tag, so the tag built is just tagPrefix on its own.
	 */
	public static void log(String format) {
		logDebug("", format);
	}

	/**
	 * Both log overloads log at debug level.
	 */
	public static void log(String tag, String format) {
		logDebug(tag, format);
	}

	public static void d(String tag, String format) {
		logDebug(tag, format);
	}

	public static void debug(String tag, String format) {
		logDebug(tag, format);
	}

	public static void i(String tag, String format) {
		logInfo(tag, format);
	}

	public static void info(String tag, String format) {
		logInfo(tag, format);
	}

	public static void w(String tag, String format) {
		logWarning(tag, format);
	}

	public static void e(String tag, String format) {
		logError(tag, format);
	}

	/**
	 * Three-argument overload of logError that forwards to logErrorWithThrowable.
	 */
	public static void logError(String tag, String format, Throwable throwable) {
		logErrorWithThrowable(tag, format, throwable);
	}
}
