/*
 * Supplies the token and the parent id. In demo mode they come from DebugConfig's fake values;
 * otherwise they come from the AccountAccessor singleton. DEMO_MODE is checked on every call.
 */
package cn.com.cyvonex.lightning.net;

import cn.com.cyvonex.lightning.config.DebugConfig;

import com.cyvonex.vipenglish.account.AccountAccessor;

/**
 * 用户信息
 */

public class UserInfoManager {
    public static String getToken() {
        if (DebugConfig.DEMO_MODE){
            return DebugConfig.getFakeToken();
        }else {
            return AccountAccessor.getInstance().getToken();
        }
    }

    public static String getParentId() {
        if (DebugConfig.DEMO_MODE){
            return DebugConfig.getFakeParentId();
        }else {
            return AccountAccessor.getInstance().getParentId();
        }

    }
}
