/*
 * Switches a page between six mutually exclusive states by showing one layout and hiding the rest.
 * The layout fields are public and are not assigned here, so they must be set before showLayout is
 * called. The loading page, both error pages and the content layout are used without a null check,
 * while the no-content and other layouts are optional. The lifecycle overrides only wrap each
 * super call in ActivityInfo start/end calls and add the analytics helper's tracking after it.
 */
package com.cyvonex.app.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 目前公用容错页面多数页面也有自己的方法，
 * 后续开发者可在此基础上根据不同页面需求自行扩展
 */
@Instrumented
public class SuperFragment extends Fragment {

    /**
     * State codes for showLayout, from 0 to 5; any other value matches no case and leaves every
     * visibility as it was.
     */
    public static final int OTHER = 5;
    public static final int LOADING = 0;
    public static final int ERROR = 1;
    public static final int SERVERERROR = 2;
    public static final int NOCONTENT = 3;
    public static final int SHOWCONTENT = 4;

    /**
     * Must be non-null before showLayout runs, as must mErrorPage, mServerErrorPage and
     * mLoadingPage.
     */
    public ViewGroup mContentLayout;
    /**
     * May stay null; showLayout skips it, and the same holds for mOtherLayout.
     */
    public ViewGroup mNoContentLayout;
    public ViewGroup mOtherLayout;
    public LinearLayout mErrorPage;
    public LinearLayout mServerErrorPage;
    public RelativeLayout mLoadingPage;
    public View mDetectTvServer;
    public View mDetectTvNet;
    public View mRetryTv;
    public View mReloadTv;

    /**
     * Example: showLayout(NOCONTENT) sets loading, error, server error and content to GONE, then
     * shows mNoContentLayout if it is set; if it is null, none of these layouts is visible. OTHER
     * works the same way with mOtherLayout.
     */
    public void showLayout(int type) {
        switch (type) {
            case LOADING:
                mLoadingPage.setVisibility(View.VISIBLE);
                mErrorPage.setVisibility(View.GONE);
                mServerErrorPage.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.GONE);
                }
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.GONE);
                }
                break;

            case ERROR:
                mLoadingPage.setVisibility(View.GONE);
                mErrorPage.setVisibility(View.VISIBLE);
                mServerErrorPage.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.GONE);
                }
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.GONE);
                }
                break;

            case SERVERERROR:
                mLoadingPage.setVisibility(View.GONE);
                mErrorPage.setVisibility(View.GONE);
                mServerErrorPage.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.GONE);
                }
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.GONE);
                }
                break;

            case NOCONTENT:
                mLoadingPage.setVisibility(View.GONE);
                mErrorPage.setVisibility(View.GONE);
                mServerErrorPage.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.VISIBLE);
                }
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.GONE);
                }
                break;

            case SHOWCONTENT:
                mLoadingPage.setVisibility(View.GONE);
                mErrorPage.setVisibility(View.GONE);
                mServerErrorPage.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.GONE);
                }
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.GONE);
                }
                break;

            // Unlike the other cases, with mOtherLayout null this hides every layout and shows
            // nothing.
            case OTHER:
                mLoadingPage.setVisibility(View.GONE);
                mErrorPage.setVisibility(View.GONE);
                mServerErrorPage.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
                if (mNoContentLayout != null) {
                    mNoContentLayout.setVisibility(View.GONE);
                }
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(View.VISIBLE);
                }
                break;

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each ActivityInfo start/end pair brackets only the matching super call, which is the
        // pattern every lifecycle override here follows.
        ActivityInfo.startCreateFragment(getActivity(), this);
        super.onCreate(savedInstanceState);
        ActivityInfo.endCreateFragment(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates unchanged; SuperFragment uses Fragment's no-arg constructor, which sets no
        // layout id, so this returns null unless a subclass overrides it.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Analytics view tracking runs only after the base call has finished.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }

    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), this);
        super.onStart();
        ActivityInfo.endOnStartFragment(getActivity(), this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        // Resume tracking runs after super.onResume, inside the ActivityInfo pair.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    @Override
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this);
        super.onPause();
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Unlike BaseTabFragment's version, this is not final and keeps no visibility state; it
        // only forwards the hint and reports it to analytics.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }

}
