/*
 * Host-side data contract giving the chat module login state, user ids, the token, common request
 * parameters and extra data, plus a hook to open a web page.
 */
package com.cyvonex.aichat.base.init;

import java.util.Map;

import unnamed.OtherParams;

public interface IProxyData {

    boolean isLogin();

    long getParentId();

    long getStudentId();

    Map<String, String> getCommonRequestParams();

    String getToken();

    OtherParams getOtherData();

    void goH5(String url);
}
