/*
 * Builds the account user service (UserServiceApi) from the app-wide Retrofit instance, which is
 * created with the application context that AppContextHolder holds.
 */
package unnamed;

import com.cyvonex.vipenglish.account.api.UserServiceApi;

/**
 * The account user API (base info, first login) on the app API gateway; RetrofitFactory takes its
 * base URL from HostManager, so the app's local server setting applies.
 */
public class AccountServiceFactory {

    public static UserServiceApi provideAccountService() {
        return RetrofitFactory.getInstance(AppContextHolder.getContext()).create(UserServiceApi.class);
    }
}
