/*
 * Abstract activity that puts every subclass layout inside a shared frame. The frame holds lazily
 * inflated loading, server-error and network-error views, and show and hide methods switch between
 * them and the content. Subclasses call setContentView with their layout, then showLoading while
 * fetching, and showContent, showServerError or showNetworkError when the result arrives. Both
 * error views offer a retry button that calls onRetry and a button that opens the system-detection
 * page.
 */
package com.cyvonex.app.framework.activity;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

import unnamed.LogUtils;
import unnamed.PageRouter;

@Instrumented
public abstract class SuperActivity extends BaseActivity{

    public static final String TAG = "SuperActivity";
    public View loadingView;
    public View serverErrorView;
    public View networkErrorView;
    public View contentView;
    /**
     * Consecutive codes 0 to 4 for the page states.
     */
    public static final int LOADING = 0;
    public static final int ERROR = LOADING + 1;
    public static final int SERVERERROR = ERROR + 1;
    public static final int NODATA = SERVERERROR + 1;
    public static final int SHOWDATA = NODATA + 1;
    /**
     * Used when adding the subclass layout, because that layout is inflated without a parent and
     * so has no params of its own.
     */
    public static final ViewGroup.LayoutParams FULL_SCREEN_PARAMS = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * 重新请求数据
     */
    public abstract void onRetry();

    /**
     * 显示服务器错误展示页
     */
    public void showServerError() {
        // The other overlays are hidden first, so only one overlay shows at a time.
        hideNetworkError();
        hideLoading();

        // A ViewStub can be inflated only once, so later calls reuse the stored view. The stub
        // exists only in the frame set by setContentView, which must run first.
        if(serverErrorView == null) {
            ViewStub stub = findViewById(R.id.serverErrorView);
            serverErrorView = stub.inflate();
            serverErrorView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The enter and end calls bracket the handler for click tracing; the retry
                    // itself is left to the subclass.
                    MethodInfo.onClickEventEnter(v, SuperActivity.class);
                    onRetry();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }

            });
            serverErrorView.findViewById(R.id.detect).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SuperActivity.class);
                    // Opens the system-detection page through the router; the current activity
                    // stays in place.
                    PageRouter.getInstance().build("/app/systemdetected").navigation(SuperActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }

            });
        }

        serverErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示网络错误展示图
     */
    public void showNetworkError() {
        // Hides the server-error view and the loader, so only one overlay shows.
        hideServerError();
        hideLoading();

        if(networkErrorView == null) {
            ViewStub stub = findViewById(R.id.networkErrorView);
            networkErrorView = stub.inflate();
            // Same lazy, one-time wiring as the server-error view, with the network page's own
            // refresh and detect buttons.
            networkErrorView.findViewById(R.id.webview_error_hint_refresh_textview).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SuperActivity.class);
                    onRetry();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }

            });
            networkErrorView.findViewById(R.id.webview_error_hint_detect_textview).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, SuperActivity.class);
                    PageRouter.getInstance().build("/app/systemdetected").navigation(SuperActivity.this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }

            });
        }

        networkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示loading动画
     * @param transparent 背景是否透明
     */
    public void showLoading(boolean transparent) {
        // Error views are hidden, but the content stays visible under the loader.
        hideErrorViews();
        if(loadingView == null) {
            ViewStub stub = findViewById(R.id.loadingView);
            loadingView = stub.inflate();
            // Returning true consumes every touch, so content underneath cannot be tapped while
            // loading shows.
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        // Transparent keeps the current content visible under the spinner; otherwise a white
        // background covers it.
        if (transparent){
            loadingView.setBackgroundColor(getResources().getColor(R.color.lib_framework_transparent));
        }else {
            loadingView.setBackgroundColor(getResources().getColor(R.color.lib_framework_white));
        }

        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏网络错误图
     */
    public void hideNetworkError() {
        if(networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏loading动画
     */
    public void hideLoading() {
        if(loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏服务器错误展示页
     */
    public void hideServerError() {
        if(serverErrorView != null) {
            serverErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 返回loading动画是否正在显示
     */
    public boolean isLoadingShown() {
        // isShown is also false when an ancestor is hidden or the view is not attached to a
        // window.
        return loadingView != null && loadingView.isShown();
    }

    /**
     * invoked after data has been loaded successfully
     */
    public void showContent() {
        // contentView is set only by setContentView; before that call it is null and this line
        // throws NullPointerException.
        contentView.setVisibility(View.VISIBLE);
        if(loadingView != null) loadingView.setVisibility(View.GONE);
        hideErrorViews();
    }

    /**
     * 隐藏所有错误展示图
     */
    public void hideErrorViews() {
        if(serverErrorView != null) {
            serverErrorView.setVisibility(View.GONE);
        }

        if(networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        LogUtils.e(TAG, "setContentView: ");
        // Installs the shared frame through BaseActivity's View overload, so the frame is also
        // wrapped for draw-end reporting.
        super.setContentView(R.layout.lib_framework_activity_super);
        LinearLayout container = findViewById(R.id.base_parent_view);
        View view;
        // Removes a previously added content view from the container before the new one goes in.
        if(contentView != null) {
            container.removeView(contentView);
        }
        LayoutInflater inflater = this.getLayoutInflater();
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(layoutResID, null);
        } else {
            // Inflated with a null root, so the layout's own root params are dropped and
            // FULL_SCREEN_PARAMS sizes it instead.
            view = XMLParseInstrumentation.inflate(inflater, layoutResID, null);
        }
        contentView = view;
        // Stored first, so showContent can show this view later.
        container.addView(view, FULL_SCREEN_PARAMS);
    }
}
