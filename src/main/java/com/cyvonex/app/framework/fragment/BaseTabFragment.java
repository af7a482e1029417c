/*
 * Turns tab visibility into a lifecycle for tab fragments. A pager's setUserVisibleHint and the
 * fragment's own onResume/onPause are merged into onUserSeen and onUserHide, which log, send an
 * analytics event and notify FragmentLifecycleDispatcher. The constructor uses reflection to swap
 * the Fragment's private lifecycle registry for the nested BaseTabLifecycleRegistry, which drops
 * the events the Fragment sends itself. This class then dispatches ON_CREATE, ON_START and ON_STOP
 * from the matching callbacks, ON_RESUME and ON_PAUSE only from onUserSeen/onUserHide, and
 * ON_DESTROY from onDestroyView, so a resumed but unselected tab stays paused for observers. The
 * three boolean fields are the state shared by these paths.
 */
package com.cyvonex.app.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.sensor.SensorsDataUtils;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.FragmentLifecycleDispatcher;

/**
 * 1.主要是控制Tab容器切换显示生命周期
 * 2.单独监听SDK中，onResume前后生命周期
 * */
@Instrumented
public class BaseTabFragment extends Fragment {
    private final static String TAG = "BaseTabFragment";

    /**
     * The visibility last acted on: set true only after onUserSeen fires for a visible hint, and
     * false when the hint drops; onPause leaves it true, which is how onResume tells a return from
     * the background from a new tab selection.
     */
    private boolean isLastUserVisibleHint = false;
    /**
     * True between onResume and onPause; a hint that turns on before resume defers onUserSeen to
     * onResume.
     */
    private boolean isResume = false;
    /**
     * Set at the start of onPause and cleared in onActivityCreated, onStart and onResume, so a
     * hint dropped after onPause does not fire onUserHide a second time.
     */
    private boolean isPause = false;

    /**
     * Built in the field initializer, so it exists before the constructor body calls
     * replaceLifecycleRegistry.
     */
    private BaseTabLifecycleRegistry mThisLifecycleRegistry = new BaseTabLifecycleRegistry(this);

    public BaseTabFragment() {
        super();
        replaceLifecycleRegistry();
    }

    /**
     * Sends one "parent_app_page_lifecycle_track" event; a JSONException is only printed, and the
     * event is still sent with whatever fields were added.
     */
    private void recordLifecycle(String pageName, String lifecycle) {
        JSONObject json = new JSONObject();
        try {
            json.put("page_name", pageName);
            json.put("lifecycle", lifecycle);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsDataUtils.track(getActivity(), "parent_app_page_lifecycle_track", json);
    }

    // 通过反射把Fragment内部的mLifecycleRegistry替换为自定义的注册表
    private void replaceLifecycleRegistry() {
        try {
            // This runs from the constructor, before any lifecycle callback; if the field is
            // absent or not writable, the exception is printed and the Fragment keeps its own
            // registry.
            Field field = Fragment.class.getDeclaredField("mLifecycleRegistry");
            field.setAccessible(true);
            field.set(this, mThisLifecycleRegistry);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
    * 埋点记录使用的页面名，子类可重写 getAliasName() 作为别名
    * */
    public String getAliasName() {
        return getClass().getSimpleName();
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.log(TAG, "onActivityCreated: f=" + toString());
        isPause = false;
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startCreateFragment(getActivity(), this);
        super.onCreate(savedInstanceState);
        LogUtils.log(TAG, "onCreate: f=" + hashCode());
        // ON_CREATE is sent by hand after super.onCreate, because the replacement registry ignores
        // the one the Fragment sends.
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE, true);
        ActivityInfo.endCreateFragment(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(getClass().getName());
        LogUtils.log(TAG, "onCreateView: f=" + toString());
        ActivityInfo.endTraceFragment(getClass().getName());
        // Returns null, so a subclass that does not override this has no view.
        return null;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log(TAG, "onDestroy: f=" + toString());
        recordLifecycle(getAliasName(), "onDestroy");
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // ON_DESTROY follows the view's destruction rather than onDestroy, and observers get it
        // before super.onDestroyView runs.
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY, true);
        super.onDestroyView();
        LogUtils.log(TAG, "onDestroyView: f=" + toString());
    }

    @CallSuper
    @Override
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this);
        // Set before onUserHide so that a later setUserVisibleHint(false) skips its own hide;
        // isLastUserVisibleHint stays true, so the next onResume calls onUserSeen(false).
        isPause = true;
        if (getUserVisibleHint()) {
            onUserHide(false);
        }
        super.onPause();
        LogUtils.log(TAG, "onPause: f=" + toString());
        isResume = false;
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    @SensorsDataInstrumented
    @CallSuper
    @Override
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        LogUtils.log(TAG, "onResume: f=" + toString());

        isResume = true;
        // Example: on a selected tab's first resume, isLastUserVisibleHint is false, so
        // onUserSeen(true) fires; after backgrounding it is still true, so onUserSeen(false)
        // fires. An unselected tab does nothing here.
        if (getUserVisibleHint()) {
            boolean isTabChange = isLastUserVisibleHint != getUserVisibleHint();
            onUserSeen(isTabChange);
            isLastUserVisibleHint = getUserVisibleHint();
        }
        isPause = false;

        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    @CallSuper
    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), this);
        super.onStart();
        LogUtils.log(TAG, "onStart: f=" + toString());
        isPause = false;
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_START, true);
        ActivityInfo.endOnStartFragment(getActivity(), this);
    }

    @CallSuper
    @Override
    public void onStop() {
        // Observers get ON_STOP before super.onStop runs.
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_STOP, true);
        super.onStop();
        LogUtils.log(TAG, "onStop: f=" + toString());
    }

    @CallSuper
    public void onUserHide(boolean isTabChange) {
        // The only ON_PAUSE dispatch, reached from onPause (isTabChange false) or from a hint
        // dropping while resumed (true).
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE, true);
        LogUtils.log(TAG, "onUserHide: f=" + toString()+",isTabChange = "+isTabChange);
        recordLifecycle(getAliasName(), "onPause");
        FragmentLifecycleDispatcher.dispatchPause(this);
    }

    @CallSuper
    public void onUserSeen(boolean isTabChange) {
        LogUtils.log(TAG, "onUserSeen: f=" + toString() +",isTabChange = "+isTabChange);
        recordLifecycle(getAliasName(), "onResume");
        FragmentLifecycleDispatcher.dispatchResume(this);
        // The only ON_RESUME dispatch, sent after the analytics event and the dispatcher call.
        mThisLifecycleRegistry.dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME, true);
    }



    @Override
    final public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        LogUtils.log(TAG, "setMenuVisibility: f=" + toString() + " menuVisible=" + menuVisible);
    }

    @SensorsDataInstrumented
    @Override
    final public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.log(TAG, "setUserVisibleHint: f=" + toString() + " isVisibleToUser=" + isVisibleToUser);

        // Hint turning on: if resumed, isTabChange is always true here; if not yet resumed,
        // nothing is recorded and onResume later fires onUserSeen(true).
        if (!isLastUserVisibleHint && getUserVisibleHint()) {
            if (isResume) {
                boolean isTabChange = isLastUserVisibleHint != getUserVisibleHint();
                onUserSeen(isTabChange);
                isLastUserVisibleHint = getUserVisibleHint();
            }
        } else if (isLastUserVisibleHint) {
            if (!getUserVisibleHint()) {
                if (!isPause) {
                    if (isResume) {
                        onUserHide(true);
                    }
                }
                isLastUserVisibleHint = getUserVisibleHint();
            }
        }

        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }

    // 忽略Fragment自身派发的生命周期事件，只通过dispatchLifecycleEvent派发
    public class BaseTabLifecycleRegistry extends LifecycleRegistry {

        public BaseTabLifecycleRegistry(@NonNull LifecycleOwner provider) {
            super(provider);
        }

        @Override
        public void handleLifecycleEvent(@NonNull Event event) {
            // ignore
        }

        public void dispatchLifecycleEvent(Event event, boolean immediate) {
            // Calls the superclass method directly, bypassing the no-op override, so only events
            // routed through here move the state.
            super.handleLifecycleEvent(event);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }



}
