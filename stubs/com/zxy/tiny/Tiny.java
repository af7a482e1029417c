/* Stand-in for Tiny (com.zxy.tiny, image compression library; not served). Called members only:
   the application the library works in. The library is initialised with it (init); until then it
   is the process's application. */
package com.zxy.tiny;

import android.app.Application;

public final class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    private Application application;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        this.application = application;
    }

    public synchronized Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // no application yet
            }
        }
        return application;
    }
}
