/*
 * Base class for plain activities. It forwards each lifecycle callback to BaseActivityLifecycle
 * and brackets the callback with start and end tracing calls on ActivityInfo. Every content view
 * is wrapped by DispatchDrawWrapper, so BaseActivityLifecycle.onActivityStarted is reported from
 * the listener when drawing ends, not from onStart. onCreate runs PageRouter injection before
 * lifecycle listeners hear of the creation.
 */
package com.cyvonex.app.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.framework.view.DispatchDrawWrapView;

import unnamed.PageRouter;

@Instrumented
public class BaseActivity extends Activity {
    /**
     * Fires from the wrapper view once it finishes drawing; this is the only place the "started"
     * event is reported.
     */
    public DispatchDrawWrapView.DispatchDrawEndListener dispatchDrawEndListener = new DispatchDrawWrapView.DispatchDrawEndListener() {
        @Override
        public void onDispatchDrawEnd() {
            BaseActivityLifecycle.onActivityStarted(BaseActivity.this);
        }
    };

    @CallSuper
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to BaseActivityLifecycle after the platform has handled it.
        BaseActivityLifecycle.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        // Fields are injected before onActivityCreated is reported.
        PageRouter.getInstance().inject(this);
        BaseActivityLifecycle.onActivityCreated(this);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivityLifecycle.onActivityDestroyed(this);
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        BaseActivityLifecycle.onActivityPaused(this);
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        BaseActivityLifecycle.onActivityResumed(this);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Visibility follows window focus, not onResume or onPause, so a dialog over the activity
        // counts as not visible.
        BaseActivityLifecycle.setActivityVisible(this, hasFocus);
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = this.getLayoutInflater();
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(layoutResID, null, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutResID, null, false);
        }
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // Wraps every view passed in, so each layout change reports a draw end again.
        super.setContentView(DispatchDrawWrapView.DispatchDrawWrapper.wrap(view, dispatchDrawEndListener));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(DispatchDrawWrapView.DispatchDrawWrapper.wrap(view, dispatchDrawEndListener), layoutParams);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }
    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop is reported after super here; BaseAppCompatActivity reports it before super.
        ActivityInfo.stopActivity();
    }
}
