/*
 * Traces each lifecycle step through ActivityInfo and hides the system bars when a subclass
 * returns true from hideNavigationBar. The hiding is reapplied in onCreate, onRestart, onResume
 * and whenever the window regains focus. This brings the full-screen state back after the activity
 * returns to the foreground.
 */
package com.melderio.cyvonex.engine.base.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;

/**
 * 全屏基类
 */
@Instrumented
public class FullScreenActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Defaults to false, which makes hideSystemNavigationBar a no-op; override it to enable full
     * screen.
     */
    public boolean hideNavigationBar() {
        return false;
    }

    public void hideSystemNavigationBar() {
        if (!hideNavigationBar()) {
            return;
        }
        // 隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View decorView = this.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Hides both bars and lays content out behind them. IMMERSIVE_STICKY lets a swipe show
            // the bars briefly before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Start and end markers bracket super, so the traced span matches the framework call.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        hideSystemNavigationBar();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        hideSystemNavigationBar();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        hideSystemNavigationBar();
        ActivityInfo.endResumeTrace(getClass().getName());
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemNavigationBar();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The finish trace is recorded after super.finish has run.
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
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
        // stopActivity is called after super.onStop and, unlike the other trace calls, without a
        // class name.
        ActivityInfo.stopActivity();
    }
}
