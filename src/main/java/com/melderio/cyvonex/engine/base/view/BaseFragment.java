/*
 * Builds the fragment's view in onCreateView in a fixed order: inflate getLayoutContentId,
 * register on EventBus if enabled, then initView and initData, all inside a trace span. Other
 * lifecycle callbacks are wrapped the same way, with ActivityInfo start and end calls around the
 * super call and Sensors tracking in between. getActivitySafely falls back to the application
 * context, so Resources lookups and startActivity still work once the fragment is detached.
 */
package com.melderio.cyvonex.engine.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppContextHolder;

/**
 * 基础fragment类
 */
@Instrumented
public abstract class BaseFragment extends Fragment {
    /**
     * The container id is only stored and returned here, and it stays 0 until setContainerId is
     * called.
     */
    private int mContainerId;
    private boolean canUseEventBus = false;

    /**
     * 获取显示内容布局
     *
     **/
    public abstract int getLayoutContentId();

    /**
     * 初始化其他数据 包含EventBus
     *
     **/
    public void initOtherData(View contentLayout) {
        // The isRegistered check prevents a second register call when the view is created again
        // for the same fragment instance, which EventBus would reject.
        if (canUseEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初始化显示内容的view
     *
     **/
    public abstract void initView(View contentLayout);

    /**
     * 初始化数据，一般在initView执行后执行
     *
     **/
    public abstract void initData();

    /**
     * 是否使用eventBus,默认不使用
     *
     **/
    public void enableEventBus() {
        // This must be called before onCreateView, for example in onCreate, or the fragment is
        // never registered.
        canUseEventBus = true;
    }

    /**
     * 获取当前Fragment所在的Activity，为空时返回应用Context
     *
     **/
    public Context getActivitySafely() {
        Context activity = getActivity();
        return activity == null ? AppContextHolder
                .getContext() : activity;
    }

    /**
     * 获取当前Fragment的container id
     *
     **/
    public int getContainerId() {
        return mContainerId;
    }

    /**
     * 获取当前context的Resources类
     *
     **/
    public Resources getResourcesSafely() {
        return getActivitySafely().getResources();
    }

    /**
     * 通过getActivitySafely获取的Context启动Activity
     *
     **/
    @Override
    public void startActivity(Intent intent) {
        Context context = getActivitySafely();
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, which
        // applies when getActivitySafely returned the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 设置container id
     *
     **/
    public void setContainerId(int id) {
        mContainerId = id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(getClass().getName());
        final int layoutId = getLayoutContentId();
        final View contentLayout;
        // A non-null inflater is always a LayoutInflater, so inflation normally goes through
        // XMLParseInstrumentation.
        if (!(inflater instanceof LayoutInflater)) {
            contentLayout = inflater.inflate(layoutId
                    , container, false);
        } else {
            contentLayout = XMLParseInstrumentation.inflate(inflater,
                    layoutId, container, false);
        }
        // initOtherData中注册EventBus，需在initView之前调用
        initOtherData(contentLayout);
        // initView receives the inflated root so it can find child views before initData runs.
        initView(contentLayout);
        initData();
        ActivityInfo.endTraceFragment(getClass().getName());

        return contentLayout;
    }



    @Override
    public void onDestroy() {
        // Unregisters only when enabled, matching the registration in initOtherData.
        if (canUseEventBus) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Requests a garbage collection after teardown, which the runtime may ignore.
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Trace start and end calls bracket super, so the span covers only the framework work.
        ActivityInfo.startCreateFragment(getActivity(), BaseFragment.this);
        super.onCreate(savedInstanceState);
        ActivityInfo.endCreateFragment(getActivity(), BaseFragment.this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), BaseFragment.this);
        super.onResume();
        // Resume is reported to Sensors after super, while still inside the trace span.
        SensorsDataAutoTrackHelper.trackFragmentResume(BaseFragment.this);
        ActivityInfo.endOnResumeFragment(getActivity(), BaseFragment.this);
    }

    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), BaseFragment.this);
        super.onStart();
        ActivityInfo.endOnStartFragment(getActivity(), BaseFragment.this);
    }

    @Override
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), BaseFragment.this);
        super.onPause();
        ActivityInfo.endOnPauseFragment(getActivity(), BaseFragment.this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility-hint and hidden-state changes are passed to Sensors with the new flag, so
        // page views can be counted for both pager and hide/show navigation.
        ActivityInfo.startUserVisibleHint(getActivity(), BaseFragment.this,isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(BaseFragment.this, isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), BaseFragment.this,isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(getActivity(), BaseFragment.this,hidden);
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(BaseFragment.this, hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), BaseFragment.this,hidden);
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sensors receives the created view after super.onViewCreated.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(BaseFragment.this, view, savedInstanceState);
    }
}
