/*
 * Keeps one process-wide AppConfig2, created lazily under a class lock with a second null check,
 * and holds an in-memory token string that is read and written through its getter and setter.
 */
package unnamed;

import android.content.Context;

public class AppConfig2 {

    public static AppConfig2 instance;
    public String token;

    public static AppConfig2 getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfig2.class) {
                if (instance == null) {
                    instance = new AppConfig2();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
