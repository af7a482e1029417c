package unnamed;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.xiaomi.push";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "5_9_9-C";
    public static final int VERSION_CODE = 50909;
}
