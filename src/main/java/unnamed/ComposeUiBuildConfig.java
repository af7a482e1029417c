/*
 * Fixed release settings with debugging off; as compile-time constants they are copied into each
 * class that reads them.
 */
package unnamed;

/**
 * BuildConfig for the composeui library.
 */
public final class ComposeUiBuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.cyvonex.vipenglish.composeui";
}
