package cn.com.cyvonex.majorplayback.app;

import com.cyvonex.vipenglish.account.AccountAccessor;

public class Credentials {

    /**
     * Token and id come straight from the app's account (AccountAccessor) on every call, with no
     * caching here.
     */
    public static String getPlatformToken(){
        return AccountAccessor.getInstance().getToken();
    }

    public static String getPlatformId(){
        return AccountAccessor.getInstance().getParentId();
    }

}
