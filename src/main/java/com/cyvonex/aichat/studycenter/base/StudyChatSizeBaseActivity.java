/*
 * Base activity that sets up the window after creation, logs lifecycle events, and reapplies
 * AutoSize density scaling before resume, restart and configuration changes, so layouts use its
 * own design size and not the app-wide default.
 */
package com.cyvonex.aichat.studycenter.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.internal.CustomAdapt;

import unnamed.ActivityAdapterUtil;
import unnamed.BasePresenter;
import unnamed.ActivityLogger;
import unnamed.StatusBarHelper2;

public abstract class StudyChatSizeBaseActivity<I extends MVPBaseInter, P extends BasePresenter<I>> extends MVPBaseActivity<I, P>
        implements CustomAdapt {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper2.setupWindow(getWindow());

        ActivityLogger.log(this, "onCreate");
    }

    @Override
    public void onResume() {
        // Density is reapplied before the superclass call so that anything the superclass does on
        // resume already sees the adapted scale.
        AutoSize.autoConvertDensityOfCustomAdapt(this, this);
        super.onResume();

        ActivityLogger.log(this, "onResume");
    }

    @Override
    public void onRestart() {
        AutoSize.autoConvertDensityOfCustomAdapt(this, this);
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        AutoSize.autoConvertDensityOfCustomAdapt(this, this);
        super.onConfigurationChanged(configuration);

        ActivityLogger.log(this, "onConfigurationChanged");
    }

    @Override
    public float getSizeInDp() {
        // Design size of 768 dp. Because isBaseOnWidth returns false, AutoSize scales against
        // screen height, so a screen about 1536 px tall gets a density of about 2.
        return 768f;
    }

    @Override
    public boolean isBaseOnWidth() {
        // AutoSize calls this each time it adapts, so ActivityAdapterUtil.adapt runs as a side
        // effect before the height-based choice is returned.
        ActivityAdapterUtil.adapt(this);
        return false;
    }
}
