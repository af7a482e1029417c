package unnamed;

import com.cyvonex.vipenglish.account.api.UserServiceApi;

/**
 * The account user API on the app API base URL.
 */
public class AccountServiceFactory {

    public static UserServiceApi provideAccountService() {
        return RetrofitFactory.forBaseUrl(HostManager.getInstance().getHost(HostManager.COMMON))
                .create(UserServiceApi.class);
    }
}
