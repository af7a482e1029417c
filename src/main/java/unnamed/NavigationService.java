package unnamed;

import com.cyvonex.vipenglish.account.AccountAccessor;

/**
 * The host app's navigation/session facade as the AI chat module sees it.
 */
public class NavigationService {
    private static final NavigationService INSTANCE = new NavigationService();

    public static NavigationService getInstance() {
        return INSTANCE;
    }

    /** Logged in: the saved account holds a token. */
    public boolean isLogin() {
        return AccountAccessor.getInstance().hasToken();
    }

    /** The current student's id, 0 when none is signed in. */
    public long getStudentId() {
        try {
            return Long.parseLong(AccountAccessor.getInstance().getCurrentStudentId());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** Opens a web page in the app's browser. */
    public void goH5(String url) {
        PageRouter.getInstance().build("/app/browser").withString("url", url).navigation();
    }
}
