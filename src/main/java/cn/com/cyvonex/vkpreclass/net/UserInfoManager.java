/*
 * Looks up the parent id and token. Demo mode returns fixed values from PreDebugConfig. Otherwise
 * AccountAccessor is asked first, and when it gives an empty value the one stored through SpUtils
 * is used, which defaults to "".
 */
package cn.com.cyvonex.vkpreclass.net;

import cn.com.cyvonex.vkpreclass.config.PreDebugConfig;

import com.cyvonex.vipenglish.account.AccountAccessor;

import unnamed.AppContextHolder;
import unnamed.SpUtils;
import unnamed.StringUtils;

public class UserInfoManager {

    /**
     * parentId
     */
    public static String getParentId() {
        if (PreDebugConfig.DEMO_MODE) {
            return PreDebugConfig.getFakeParentId();
        }
        String userId = AccountAccessor.getInstance().getParentId();
        if (StringUtils.isEmpty(userId)) {
            userId = SpUtils.getString(AppContextHolder.getContext(),  "parentId", "");
        }
        return userId;
    }

    /**
     * token
     */
    public static String getToken() {
        if (PreDebugConfig.DEMO_MODE) {
            return PreDebugConfig.getFakeToken();
        }
        String token = AccountAccessor.getInstance().getToken();
        // Falls back in the same order as getParentId, reading the SpUtils key "token".
        if (StringUtils.isEmpty(token)) {
            token = SpUtils.getString(AppContextHolder.getContext(), "token", "");
        }
        return token;
    }
}
