/*
 * Callback for captcha results: success with params, error, or user cancel.
 */
package com.cyvonex.vipenglish.login.gt3;

import java.util.Map;

public interface CaptchaCheckCallback {

    void onCaptchaOperateSuccess(Map<String, String> captchaParams);

    void onCaptchaCheckError();

    void onCaptchaCheckCancel();
}
