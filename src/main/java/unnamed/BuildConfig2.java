/*
 * Fixed build constants for a release build with debugging switched off.
 */
package unnamed;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.vipenglish.classroom";
    public static final String BUILD_TYPE = "release";
}
