/*
 * Hosts the AI chat home screen. The activity inflates a layout with one frame container,
 * registers itself with the lifecycle helper, and in initData places the fragment routed at
 * "/app/aichat" into that frame. It runs without a presenter.
 */
package com.cyvonex.aichat.vipenglish.home.activity;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.aichat.vipenglish.base.DKBaseThemeActivity;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.ActivityLifecycleHelper;
import unnamed.BasePresenter;
import unnamed.PageRouter;

@Route(path = "/app/aitalking")
public class AIChatHomeActivity extends DKBaseThemeActivity {
    public FrameLayout parentFrame;

    @Override
    public void initView() {
        parentFrame = findViewById(R.id.ai_parent_activity_frame);
        ActivityLifecycleHelper.register(this);
        parentFrame.setPadding(0,0,0,0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_parent_activity_aichathome;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // If the frame already holds a fragment, for example one restored by the fragment manager
        // after recreation, adding another would stack a duplicate over it. So the method returns
        // early.
        if (getSupportFragmentManager().findFragmentById(R.id.ai_parent_activity_frame) != null) {
            return;
        }
        Fragment fragment = (Fragment) PageRouter.getInstance().buildRoute("/app/aichat").navigation();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.ai_parent_activity_frame, fragment);
        transaction.show(fragment);
        // Commits synchronously and does not throw if the activity's state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }
}
