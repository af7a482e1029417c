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
}
