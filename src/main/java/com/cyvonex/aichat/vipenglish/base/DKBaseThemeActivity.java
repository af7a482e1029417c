/*
 * Sets one of two app themes, depending on whether the dark theme is active, before the MVP
 * superclass builds the activity. Subclasses can return false from useCustomTheme to keep the
 * theme declared for the activity.
 */
package com.cyvonex.aichat.vipenglish.base;

import android.os.Bundle;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.BasePresenter;
import unnamed.ColorUtils;

public abstract class DKBaseThemeActivity<I extends MVPBaseInter, P extends BasePresenter<I>> extends MVPBaseActivity<I, P> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate, so the chosen style is in place when the
        // content views are created.
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    public final void applyTheme() {
        if (useCustomTheme()) {
            if (ColorUtils.isDarkTheme()) {
                setTheme(R.style.AI_Parent_Theme);
            } else {
                setTheme(R.style.AI_VIPEnglish_Theme);
            }
        }
    }

    /**
     * 是否应用自定义Theme
     */
    public boolean useCustomTheme() {
        return true;
    }
}
