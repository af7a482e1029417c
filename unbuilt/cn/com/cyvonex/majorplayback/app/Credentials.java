package cn.com.cyvonex.majorplayback.app;

import unnamed.PlatformSession;

public class Credentials {

    /**
     * Token and id come straight from the shared PlatformSession instance on every call, with no
     * caching here.
     */
    public static String getPlatformToken(){
        return PlatformSession.INSTANCE.getPlatformToken();
    }

    public static String getPlatformId(){
        return PlatformSession.INSTANCE.getPlatformId();
    }

}
