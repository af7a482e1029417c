/*
 * Lets a page change its host's status bar through StatusBarHelper. color sets the background and
 * text style, and mode switches between full-screen and normal layout. Both always answer the
 * callback with 200 OK, whatever the helper did.
 */
package com.cyvonex.vipenglish.web.function;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import unnamed.CallbackResult;
import unnamed.StatusBarHelper;

@Keep
@Module(name = "statusBar", forWebView = true, forWeex = true)
public class StatusBar extends HyperModule {
    private static final String TEXTSTYLE_DARK = "dark";
    private static final String TEXTSTYLE_LIGHT = "light";

    /**
     * 设置状态条的颜色和字体的样式
     */
    @JSMethod
    public void color(@Param("backgroundColor") String bgColor, @Param("textStyle") String textStyle, JSCallback jsCallback) {
        try {
            // A bad color string does not throw here, because parseColorString falls back to
            // white. The catch only guards the helper call.
            int color = parseColorString(bgColor);
            StatusBarHelper.setStatusBarColor(getWebView(), color);
        } catch (Exception e) {

        }

        // Only the exact strings dark and light change the text style. Any other value, including
        // null, leaves it as it was.
        if (TextUtils.equals(textStyle, TEXTSTYLE_DARK)) {
            StatusBarHelper.setDarkText(getWebView(), true);
        } else if (TextUtils.equals(textStyle, TEXTSTYLE_LIGHT)) {
            StatusBarHelper.setDarkText(getWebView(), false);
        }
        jsCallback.invoke(new CallbackResult(200, "OK", null));
    }

    /**
     * 沉浸式和非沉浸式可以互相切换
     */
    @JSMethod
    public void mode(@Param("isFullScreen") boolean isFullscreen, JSCallback jsCallback) {
        StatusBarHelper.setFullScreen(getWebView(), isFullscreen);
        // Full screen forces a transparent bar with dark text, overriding any earlier color call.
        // Leaving full screen calls resetFullScreen instead.
        if (isFullscreen) {
            StatusBarHelper.setStatusBarColor(getWebView(), Color.TRANSPARENT);
            StatusBarHelper.setDarkText(getWebView(), true);
        } else {
            StatusBarHelper.resetFullScreen(getWebView());
        }
        jsCallback.invoke(new CallbackResult(200, "OK", null));
    }

    /**
     * Expects the color without a leading #. For example, "ff0000" gives red, while "#ff0000"
     * becomes "##ff0000", fails and gives white. null becomes "#null" and also gives white.
     */
    private int parseColorString(String bgColor) throws IllegalArgumentException {
        try {
            return Color.parseColor("#" + bgColor);
        } catch (Exception e) {
            return Color.parseColor("#ffffff");
        }
    }

}
