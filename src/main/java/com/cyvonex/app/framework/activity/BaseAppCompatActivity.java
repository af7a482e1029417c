/*
 * AppCompat counterpart of BaseActivity, with the same lifecycle forwarding to
 * BaseActivityLifecycle, ActivityInfo tracing and draw-end wrapping of content views. It also logs
 * each lifecycle step under the runtime class's simple name. It keeps a destroyed flag that
 * callers can read through isActivityDestroyed.
 */
package com.cyvonex.app.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.framework.view.DispatchDrawWrapView;

import unnamed.LogUtils;
import unnamed.PageRouter;

@Instrumented
public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * getClass() gives the runtime type, so log lines carry the subclass name.
     */
    public final String simpleName = getClass().getSimpleName();
    /**
     * Set to false in onCreate and to true in onDestroy, after super has run.
     */
    public boolean destroyed = false;

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * Reports the started event when the wrapped content view finishes drawing.
     */
    public DispatchDrawWrapView.DispatchDrawEndListener dispatchDrawEndListener = new DispatchDrawWrapView.DispatchDrawEndListener() {
        @Override
        public void onDispatchDrawEnd() {
            BaseActivityLifecycle.onActivityStarted(BaseAppCompatActivity.this);
        }
    };


    @CallSuper
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseActivityLifecycle.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        LogUtils.log(simpleName, "onCreate");
        // Injection happens before onActivityCreated is reported, so injected fields are set by
        // then.
        PageRouter.getInstance().inject(BaseAppCompatActivity.this);
        destroyed = false;
        BaseActivityLifecycle.onActivityCreated(this);
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log(simpleName, "onDestroy");
        // Set before onActivityDestroyed is reported, so listeners already see the activity as
        // destroyed.
        destroyed = true;
        BaseActivityLifecycle.onActivityDestroyed(this);
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        LogUtils.log(simpleName, "onPause");
        BaseActivityLifecycle.onActivityPaused(this);
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        LogUtils.log(simpleName, "onResume");
        BaseActivityLifecycle.onActivityResumed(this);
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        // No BaseActivityLifecycle call here; the started event comes from
        // dispatchDrawEndListener.
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        LogUtils.log(simpleName, "onStart");
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    public void onStop() {

        // Stop tracing is reported before super.onStop here, the reverse of BaseActivity.
        ActivityInfo.stopActivity();
        super.onStop();
        LogUtils.log(simpleName, "onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Visibility follows window focus, not onResume or onPause.
        BaseActivityLifecycle.setActivityVisible(this, hasFocus);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent and hands the view to setContentView(View), which adds the draw
        // wrapper.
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
        super.setContentView(DispatchDrawWrapView.DispatchDrawWrapper.wrap(view, dispatchDrawEndListener));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // The caller's layout params apply to the wrapper, not to the original view.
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
}
