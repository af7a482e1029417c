/*
 * Routes a launch that arrives from outside the app. onCreate takes the foreground activity and
 * the intent's data URI and isSupportGuide flag, then dispatchLaunch picks a destination and
 * finishes this screen on every path. Checks run in this order: a room activity on top, the
 * privacy agreement, an empty URI, then the login token. The other overrides wrap lifecycle calls
 * in ActivityInfo traces.
 */
package com.cyvonex.vipenglish.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.vipenglish.account.AccountAccessor;

import unnamed.DebugTools;
import unnamed.OuterLaunchState;
import unnamed.PerformanceMonitor;
import unnamed.UrlRouter;

/**
 * 负责app外部调起的路由跳转
 */
@Instrumented
public class OuterDispatchActivity extends BaseActivity {

    /**
     * Stays null when the intent or its data is null; TextUtils.isEmpty in dispatchLaunch treats
     * null and "" alike.
     */
    public String uri;
    /**
     * True only for a query value of exactly "1"; a missing parameter or a value such as "true"
     * gives false.
     */
    public boolean isSupportGuide;

    public Activity topActivity;

    // 顶层页面为其中之一时，直接关闭不做跳转
    public final String[] roomActivityNames = new String[]{
            "VKRaptorRoomActivity",
            "EngineRoomKitActivity",
            "AERoomProductActivity",
            "CommonPlayerActivity",
            "AiPlayBackActivity",
            "PlaybackActivity",
            "JkActivity"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        // Read before super.onCreate, and matched by component name against roomActivityNames in
        // dispatchLaunch.
        topActivity = PerformanceMonitor.getTopActivity();
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getData() != null) {
            uri = getIntent().getData().toString();
            isSupportGuide = "1".equals(getIntent().getData().getQueryParameter("isSupportGuide"));
        }

        dispatchLaunch();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    public final void dispatchLaunch() {
        if (topActivity != null) {
            for (String name : roomActivityNames) {
                // This is a substring test on the component name string, so a class such as
                // MyPlaybackActivity also matches and closes this screen without routing or saving
                // state.
                if (topActivity.getComponentName().toString().contains(name)) {
                    finish();
                    return;
                }
            }
        }

        // Stored before the privacy gate, so the pending URI and guide flag are recorded even when
        // the launch is sent to the splash route.
        OuterLaunchState.INSTANCE.setUri(uri);
        OuterLaunchState.INSTANCE.setSupportGuide(isSupportGuide);

        // 隐私协议优先级最高
        if (!AccountAccessor.getInstance().isAgreePrivacySync()) {
            UrlRouter.navigate("/app/splash");
            finish();
            return;
        }

        // A null or empty URI never reaches the token check; the task count alone decides between
        // closing and the splash route.
        if (TextUtils.isEmpty(uri)) {
            // 空uri分为2种情况，从任务栈调起和打开一个新的项目
            if (hasMultipleTasks()) {
                // 打开一个新的项目
                finish();
            } else {
                // 从任务栈调起，强制走一遍冷启动流程
                UrlRouter.navigate("/app/splash");
                finish();
            }
        } else {
            // Both routes pass NEW_TASK | CLEAR_TASK, so the target starts as the root of a fresh
            // task and the activities already in that task are cleared.
            if (!isSupportGuide && !AccountAccessor.getInstance().hasToken()) {
                // 拉起一键登陆页面
                UrlRouter.getInstance().build("/app/oneLogin").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(OuterDispatchActivity.this);
            } else {
                // 拉起mainActivity
                UrlRouter.getInstance().build("/app/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(OuterDispatchActivity.this);
            }
        }

        finish();
    }

    public final boolean hasMultipleTasks() {
        return DebugTools.taskCount > 1;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // Each of these lifecycle hooks brackets its super call with begin and end ActivityInfo
        // calls.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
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
        ActivityInfo.stopActivity();
    }
}
