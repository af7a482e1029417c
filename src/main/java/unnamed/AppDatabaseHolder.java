/*
 * Lazy singleton around the study database's DaoSession2, opened on first use.
 */
package unnamed;

/**
 * Holds the one DaoSession2 of the study database, opened lazily on the application context
 * through DaoMaster2's DevOpenHelper.
 */
public class AppDatabaseHolder {
    public static final String DB_NAME = "study_session.db";
    private static volatile AppDatabaseHolder instance;
    private final DaoSession2 daoSession;

    private AppDatabaseHolder() {
        // Reads the app context only once, so the first getInstance must come after
        // AppContextHolder.setApplication.
        daoSession = DaoMaster2.newDevSession(AppContextHolder.getContext(), DB_NAME);
    }

    public static AppDatabaseHolder getInstance() {
        // Double-checked locking: volatile makes the finished object visible to other threads, and
        // the second check stops two threads from opening the database twice.
        if (instance == null) {
            synchronized (AppDatabaseHolder.class) {
                if (instance == null) {
                    instance = new AppDatabaseHolder();
                }
            }
        }
        return instance;
    }

    public DaoSession2 getDaoSession() {
        return daoSession;
    }
}
