/*
 * Gives tab-page fragments a lifecycle that follows what the user actually sees, not just the
 * host's lifecycle. Construction uses reflection to swap the Fragment's internal lifecycle
 * registry for a BaseTabLifecycleRegistry, which drops the events the framework pushes, so
 * getLifecycle() moves only when this class calls handleEvent. Create, start, stop and destroy
 * follow the framework callbacks, while ON_RESUME and ON_PAUSE are sent only from onUserSeen and
 * onUserHide. Those two are driven by onResume, onPause and setUserVisibleHint, which share the
 * isResume, isPause and isLastUserVisibleHint flags, so a page is reported seen once it is both
 * resumed and visible.
 */
package com.cyvonex.vipenglish.shen.fragment;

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

import java.lang.reflect.Field;

import unnamed.FragmentVisibilityUtil;
import unnamed.Logger3;

/**
 * <p>说明: Tab 页Fragment: 通过 onUserSeen 和 onUserHide 回调 fragment 的可见和不可见</p>
 * <p>onHiddenChanged 是用来切换 Hide Show 模式</p>
 * <p>setUserVisibleHint  和 setMenuVisibility 用来做View Pager 页面切换</p>
 * <p>在这个 Fragment 中自己模拟 ViewPager 页面的显示和隐藏生命周期回调函数</p>
 */

@Instrumented
public class BaseTabFragment extends Fragment {

    private static final String TAG = "BaseTabFragment";
    /**
     * 上次可见与不可见的状态
     */
    private boolean isLastUserVisibleHint = false;

    /**
     * 本地记录 fragment 显示状态，onResume 为true
     */
    private boolean isResume = false;

    /**
     * 是否处于 onPause 状态
     */
    private boolean isPause = false;


    /**
     * 替换 Fragment 中 mLifecycleRegistry 的生命周期注册器
     */
    private BaseTabLifecycleRegistry mThisLifecycleRegistry = new BaseTabLifecycleRegistry(this);

    /**
     * 偷梁换柱，hook住 {@link Fragment}#mLifecycleRegistry 对象
     */
    private void replaceLifecycleRegistry() {
        // Runs from the constructor, after the Fragment constructor has built its own registry and
        // after mThisLifecycleRegistry is initialised, so the swap is done before any lifecycle
        // callback. If the field cannot be found or set, the stack trace is printed and the
        // Fragment keeps its own registry.
        try {
            Field lifecycleReg = Fragment.class.getDeclaredField("mLifecycleRegistry");
            lifecycleReg.setAccessible(true);
            lifecycleReg.set(this, mThisLifecycleRegistry);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class whose owner is this fragment, so observers added through getLifecycle() see only
     * the states driven from the callbacks below.
     */
    public class BaseTabLifecycleRegistry extends LifecycleRegistry {

        public BaseTabLifecycleRegistry(@NonNull LifecycleOwner provider) {
            super(provider);
        }

        /**
         * 忽略外部分发的生命周期事件，事件只通过 {@link #handleEvent} 分发。
         */
        @Override
        public void handleLifecycleEvent(@NonNull Lifecycle.Event event) {
            // Empty
        }

        /**
         * Calls the superclass dispatch directly, past the empty override; each call moves the
         * state one step, e.g. ON_RESUME from STARTED to RESUMED.
         */
        public void handleEvent(Lifecycle.Event event, boolean forceEvent) {
            super.handleLifecycleEvent(event);
        }
    }


    public BaseTabFragment() {
        replaceLifecycleRegistry();
    }

    /**
     * 别名，默认为类名
     *
     * @return 别名
     */
    public String getAliasName() {
        return this.getClass().getSimpleName();
    }


    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger3.debug(TAG, "onActivityCreated: f=" + toString());
        // Clears the pause flag, as onStart and onResume do, so a stale paused state cannot block
        // onUserHide in setUserVisibleHint.
        isPause = false;
    }


    /**
     * 第一次生命周期方法
     *
     * @param savedInstanceState 保存{@link Bundle} 对象
     */
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startCreateFragment(getActivity(), this);
        super.onCreate(savedInstanceState);
        Logger3.debug(TAG, "onCreate: f=" + this.hashCode());
        // Sent after super.onCreate, so observers see CREATED only once the Fragment has finished
        // its own creation.
        mThisLifecycleRegistry.handleEvent(Lifecycle.Event.ON_CREATE, true);
        ActivityInfo.endCreateFragment(getActivity(), this);
    }

    /**
     * 默认不加载布局，由子类复写
     *
     * @return 子View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(this.getClass().getName());
        Logger3.debug(TAG, "onCreateView: f=" + toString());
        ActivityInfo.endTraceFragment(this.getClass().getName());
        return null;
    }


    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger3.debug(TAG, "onDestroy: f=" + toString());
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // The registry reaches DESTROYED when the view goes, not in onDestroy, and before super,
        // so observers stop before the view is torn down; onViewCreated brings it back for a new
        // view.
        mThisLifecycleRegistry.handleEvent(Lifecycle.Event.ON_DESTROY, true);
        super.onDestroyView();
        Logger3.debug(TAG, "onDestroyView: f=" + toString());
    }

    @CallSuper
    @Override
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this);
        // Set before onUserHide and kept until onStart, onResume or onActivityCreated, so a hint
        // change that arrives while paused sends no second hide.
        isPause = true;
        /**
         * 当前可见时，回调不可见
         */
        if (getUserVisibleHint()) {
            // isTabChange is false because the host paused. isLastUserVisibleHint is left as it
            // is, so the next onResume reports a plain re-show.
            onUserHide(false);
        }
        super.onPause();
        Logger3.debug(TAG, "onPause: f=" + toString());
        isResume = false;
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    /**
     * 如果重载了该方法，则必须调用父类的该方法。
     */
    @CallSuper
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        Logger3.debug(TAG, "onResume: f=" + toString());
        isResume = true;
        /**
         * 当前可见时，回调可见
         */
        if (getUserVisibleHint()) {
            // True only when the last recorded hint was false: the first resume of a visible page
            // gives true, and a resume after a pause with the hint still true gives false.
            onUserSeen(isLastUserVisibleHint != getUserVisibleHint());
            isLastUserVisibleHint = getUserVisibleHint();
        }
        isPause = false;
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    /**
     * 如果重载了该方法，则必须调用父类的该方法。
     */
    @CallSuper
    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), this);
        super.onStart();
        Logger3.debug(TAG, "onStart: f=" + toString());
        isPause = false;
        // ON_START goes out after super, like ON_CREATE; onStop sends ON_STOP before super, the
        // mirror order on the way down.
        mThisLifecycleRegistry.handleEvent(Lifecycle.Event.ON_START, true);
        ActivityInfo.endOnStartFragment(getActivity(), this);
    }

    @CallSuper
    @Override
    public void onStop() {
        mThisLifecycleRegistry.handleEvent(Lifecycle.Event.ON_STOP, true);
        super.onStop();
        Logger3.debug(TAG, "onStop: f=" + toString());
    }

    @CallSuper
    public void onUserHide(boolean isTabChange) {
        // Drops observers to STARTED before the visibility helper is told, the reverse of
        // onUserSeen.
        mThisLifecycleRegistry.handleEvent(Lifecycle.Event.ON_PAUSE, true);
        Logger3.debug(TAG, "onUserHide: f=" + toString() + ",isTabChange = " + isTabChange);
        FragmentVisibilityUtil.hideFragment(this);
    }

    @CallSuper
    public void onUserSeen(boolean isTabChange) {
        Logger3.debug(TAG, "onUserSeen: f=" + toString() + ",isTabChange = " + isTabChange);
        FragmentVisibilityUtil.showFragment(this);
        mThisLifecycleRegistry.handleEvent(Lifecycle.Event.ON_RESUME, true);
    }

    @Override
    public final void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        Logger3.debug(TAG, "setMenuVisibility: f=" + toString() + " menuVisible=" + menuVisible);
    }


    /**
     * Final, so every subclass goes through the flag logic below. Example, resumed page: hint true
     * with last false calls onUserSeen(true) and records true; hint false then calls
     * onUserHide(true) and records false. If the page is not resumed when the hint turns true,
     * last stays false and onResume later calls onUserSeen(true).
     */
    @Override
    @SensorsDataInstrumented
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        Logger3.debug(TAG, "setUserVisibleHint: f=" + toString() + " isVisibleToUser=" + isVisibleToUser);

        //第一次进入Fragment，此时该值为 false
        if (!isLastUserVisibleHint && getUserVisibleHint()) {
            if (isResume) {
                onUserSeen(isLastUserVisibleHint != getUserVisibleHint());
                isLastUserVisibleHint = getUserVisibleHint();
            }
        } else if (isLastUserVisibleHint && !getUserVisibleHint()) {
            /**
             * 仅在 resume 且未 pause 时回调不可见
             */
            if (!isPause && isResume) {
                onUserHide(true);
            }
            // Recorded even when no hide was sent, so a paused page that loses the hint is treated
            // as a tab change when it is next seen.
            isLastUserVisibleHint = getUserVisibleHint();
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }

    /**
     * 切换Fragment的过程可见性过程变化。
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Only reports to the trackers; a show/hide switch does not call onUserSeen or onUserHide,
        // so the registry does not follow it.
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }


    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // If an earlier onDestroyView left the registry DESTROYED, ON_CREATE is sent again so the
        // new view starts from CREATED; for the first view onCreate has already done this.
        if (mThisLifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            mThisLifecycleRegistry.handleEvent(Lifecycle.Event.ON_CREATE, true);
        }
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

}
