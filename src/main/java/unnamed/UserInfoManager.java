/*
 * Gives pre-class pages the signed-in login info and the current child. Both are read from
 * SessionManager's shared instance on every call, so nothing is held here and the values follow
 * the session.
 */
package unnamed;

import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.LoginInfo;

/**
 * The signed-in user as the pre-class pages read it: the login info and the current child,
 * from the study session store.
 */
public final class UserInfoManager {
    /**
     * The only instance; the private constructor keeps others from being created.
     */
    public static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    public LoginInfo getLoginInfo() {
        return SessionManager.getInstance().getLoginInfo();
    }

    public Kids getKids() {
        return SessionManager.getInstance().getCurrentKid();
    }
}
