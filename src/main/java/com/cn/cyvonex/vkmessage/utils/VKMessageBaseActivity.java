/*
 * Base activity whose scaled density is read fresh from the current resources' display metrics on
 * every call, so message text follows the user's font-scale setting.
 */
package com.cn.cyvonex.vkmessage.utils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the classroom activities that host the message layer: their text is sized at the
 * activity's scaled density (the user's font scale applied to the screen's density).
 */
public class VKMessageBaseActivity extends RxAppCompatActivity {

    public float getTargetScaledDensity() {
        return getResources().getDisplayMetrics().scaledDensity;
    }
}
