/*
 * The static block registers the UC host the first time the class is used, before
 * provideLoginService can look it up. Each call asks RetrofitFactory for a service built on the
 * host HostManager returns at that moment.
 */
package unnamed;

import com.cyvonex.vipenglish.login.api.UCRestApi;

/**
 * Retrofit service of the UC account server (login, sign-up, SMS codes, regions). Its base URL
 * comes from HostManager, so the app's debug environment / local server setting applies.
 */
public class LoginServiceFactory {

    /** HostManager key of the UC account server. */
    public static final String UC = "uc";

    static {
        HostManager.getInstance().registerHost(UC, new UcHost());
    }

    public static UCRestApi provideLoginService() {
        return RetrofitFactory.forBaseUrl(HostManager.getInstance().getHost(UC)).create(UCRestApi.class);
    }

    /**
     * Supplies the per-environment base URLs: production, pre-release and a numbered test
     * instance.
     */
    static final class UcHost extends BaseHost {
        @Override
        public String getOnline() {
            return "https://uc.app.example/";
        }

        @Override
        public String getPre() {
            return "https://pre-uc.app.example/";
        }

        @Override
        public String getTest(String testNo) {
            // testNo is inserted into the host name as given, with no check.
            return "https://" + testNo + "-uc.app-qa.example/";
        }
    }
}
