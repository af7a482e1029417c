// Stand-in for the Aliyun phone number auth (carrier one-tap login) SDK, which no registry serves:
// the listener the SDK answers token requests through (a JSON TokenRet string).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
