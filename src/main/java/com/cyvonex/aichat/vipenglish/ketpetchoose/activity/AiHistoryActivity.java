/*
 * Hosts a two-page history screen: a ViewPager filled by AiHistoryAdapter, with two TopTabView
 * headers that mirror its current page. Tapping a header only moves the pager. The page-change
 * listener then calls selectTab, which flips the headers' selected state and fires the matching
 * tracking event, so header state follows the pager rather than the click. setupTabs needs the
 * views that initView finds, and initData then attaches the adapter and the listener.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.activity;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.vipenglish.base.DKBaseThemeActivity;
import com.cyvonex.aichat.vipenglish.ketpetchoose.adapter.AiHistoryAdapter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.view.NoScrollViewPager;
import com.cyvonex.aichat.studycenter.ketpetchoose.view.TopTabView;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.ExamTrackUtils;
import unnamed.ActivityLifecycleHelper;
import unnamed.BasePresenter;

@Route(path = "/app/aihistory")
@Instrumented
public class AiHistoryActivity extends DKBaseThemeActivity implements View.OnClickListener {
    /**
     * Index 0 titles the exam tab and index 1 the everyday tab; selectTab and onClick assume pager
     * page 0 is exam and page 1 is everyday.
     */
    public String[] tabTitles = {"考试口语", "日常口语"};
    public NoScrollViewPager viewPager;
    public TopTabView tabExam;
    public TopTabView tabEveryday;

    @Override
    public void initView() {
        LinearLayoutCompat aiLinear = findViewById(R.id.ai_history_linear);
        tabExam = findViewById(R.id.ai_history_tab_exam);
        tabEveryday = findViewById(R.id.ai_history_tab_everyday);
        viewPager = findViewById(R.id.ai_history_tab_viewpager);
        // Pushes the content below the status bar by padding the root layout with the status bar
        // height.
        aiLinear.setPadding(0, DensityUtils.getStatusBarHeight(this), 0,0);
        setupTabs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_history;
    }

    @Override
    public void initData() {
        viewPager.setAdapter(new AiHistoryAdapter(getSupportFragmentManager()));
        // The listener is added only after this call, so it cannot fire here; the initial
        // highlight and exam-tab tracking come from selectTab(0) in setupTabs.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MethodInfo.onPageSelectedEnter(position, AiHistoryActivity.class);
                selectTab(position);
                MethodInfo.onPageSelectedEnd();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void registerEventBus() {
        ActivityLifecycleHelper.register(this);
        super.registerEventBus();
    }

    public final void setupTabs() {
        tabExam.setTitle(tabTitles[0]);
        tabEveryday.setTitle(tabTitles[1]);
        tabExam.setOnClickListener(this);
        tabEveryday.setOnClickListener(this);
        // Highlights the exam tab right away, since no page-change event reports the starting
        // page.
        selectTab(0);
    }

    public final void selectTab(int position) {
        if (position == 0) {
            tabExam.setSelected(true);
            tabEveryday.setSelected(false);
            ExamTrackUtils.trackExamTab();
        } else {
            tabExam.setSelected(false);
            tabEveryday.setSelected(true);
            ExamTrackUtils.trackEverydayTab();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, AiHistoryActivity.class);
        // Clicking the tab that is already showing changes no page, so no selection update or tab
        // tracking event repeats.
        if (v.getId() == R.id.ai_history_tab_exam) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.ai_history_tab_everyday) {
            viewPager.setCurrentItem(1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

}
