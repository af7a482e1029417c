/*
 * Sets up each screen in a fixed order: router injection, an optional font-applying view factory,
 * the framework onCreate, the layout from getLayoutId, EventBus registration, then initView and
 * initData. EventBus must be enabled before registerEventBus runs in onCreate, and the same flag
 * decides unregistration in onDestroy. Keyboard hiding is read on every touch, so it can be
 * enabled at any time.
 */
package com.melderio.cyvonex.engine.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.LayoutInflaterCompat;

import org.greenrobot.eventbus.EventBus;

import unnamed.FeatureToggles;
import unnamed.FontManager;
import unnamed.PageRouter;
import unnamed.StringUtils;

/**
 * 基类
 */
public abstract class BaseActivity extends FullScreenActivity {
    public static final String ACTIVITY_MANAGER_TAG =
            "CustomerActivityManager";
    public Activity activity;
    public Context context;

    public boolean canUseEventBus;

    public boolean hideKeyboardOnTouch;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so one press hides the keyboard once rather than on every
        // move.
        if (hideKeyboardOnTouch && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                onBeforeHideKeyboard();
                hideSoftInput(v.getWindowToken());
            }
        }
        // The window gets the event first, and onTouchEvent runs only when no view consumed it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public final boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Returns true when the touch is not strictly inside the focused EditText's window
            // rectangle. For example, left 100, top 200 and size 300x50 give right 400 and bottom
            // 250. A touch at (150, 220) keeps the keyboard, while (50, 220) or a touch exactly at
            // x 100 hides it. A null or non-EditText focus returns false.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 实例化数据
     */
    public abstract void initData();

    public void registerEventBus() {
        if (canUseEventBus) {
            EventBus.getDefault().register(this);
        }
    }

    public void enableEventBus() {
        this.canUseEventBus = true;
    }

    public void enableHideKeyboardOnTouch() {
        this.hideKeyboardOnTouch = true;
    }

    public void onOptionalHook() {

    }

    /**
     * 跳转到设置页面
     */
    public void openSettings() {
        PageRouter.getInstance().build("/app/setting").navigation();
    }

    public void onBeforeHideKeyboard() {
    }

    public final void hideSoftInput(IBinder token) {
        // A view that is not attached to a window has no token, so nothing is hidden.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, 0);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        PageRouter.getInstance().inject(this);
        final String fontName = FeatureToggles.getFontName();
        if (StringUtils.isNotEmpty(fontName)) {
            // The factory is installed before super.onCreate so it is in place before any layout
            // is inflated. It falls back to the AppCompat delegate so compat widgets are still
            // created, and then applies the configured font to the view it returns.
            LayoutInflaterCompat.setFactory2(getLayoutInflater(), new LayoutInflater.Factory2() {
                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    // Returning null lets the inflater create the view itself for this older
                    // callback.
                    return null;
                }

                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    View view = null;
                    // Only names whose first dot is at index 1 are created directly by the
                    // inflater. A failed class lookup leaves view null for the delegate.
                    if (1 == name.indexOf(".")) {
                        try {
                            view = getLayoutInflater().createView(name, null, attrs);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (view == null) {
                        view = getDelegate().createView(parent, name, context, attrs);
                    }
                    FontManager.getInstance().setViewFont(view, fontName);
                    return view;
                }
            });
        }
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A zero or negative id skips setContentView and leaves setting the content to the
        // subclass.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        activity = this;
        context = this;
        registerEventBus();

        // initView runs after the layout is set so views can be looked up, and initData follows
        // it.
        initView();
        initData();
    }


    @Override
    public void onDestroy() {
        if (canUseEventBus) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
