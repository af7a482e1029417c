/*
 * Handles a tap on a failed slide image. With a network, it asks the activity to reload the
 * callback's URL into the same view; without one, it shows a network error toast and leaves the
 * view in its error state.
 */
package com.cyvonex.app.ppt.controller;

import android.view.View;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.ppt.R;

import unnamed.NetworkUtils5;
import unnamed.ToastUtils;

@Instrumented
public class RetryClickListener implements View.OnClickListener {
    public final ImageLoadCallback callback;

    public RetryClickListener(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, ShowPPTActivity.class);
        // Both exit paths close the analytics and agent click tracking before returning.
        if (!NetworkUtils5.isNetworkAvailable(callback.activity)) {
            ToastUtils.show(callback.activity, callback.activity.getString(R.string.m_ppt_str_ppt_net_error));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }
        // loadImage builds a fresh ImageLoadCallback, so a further failure offers the retry again.
        callback.activity.loadImage(callback.backupUrl, callback.imageView);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
