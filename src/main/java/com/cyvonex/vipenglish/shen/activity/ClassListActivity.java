/*
 * Shows a two-page ViewPager with a calendar page (index 0) and a list page (index 1), plus two
 * TopTabView headers kept in step with it. The routed string fields drive the setup:
 * scheduleListTabIndex is handed to ClassListAdapter, and scheduleTabIndex picks the starting page
 * in initTabs. A tab click only moves the pager. The page-change listener then calls syncTab, so
 * tab highlighting follows the pager whether the page changed by click or by code. initData hands
 * pushType to PushHelper, and registerEventBus also sets a white status bar with light-mode icons.
 */
package com.cyvonex.vipenglish.shen.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.uicomponents.widget.NoScrollViewPager;
import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.adapter.ClassListAdapter;
import com.cyvonex.vipenglish.shen.widget.class_list.TopTabView;

import unnamed.PushHelper;
import unnamed.StatusBarHelper;

/**
 * 课程安排日历/列表切换页
 */
@Route(path = "/class/schedule")
@Instrumented
public class ClassListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These initial values last only until injection; an absent extra becomes null, and the code
     * below treats null like the default.
     */
    @Autowired(name = "scheduleTabIndex")
    public String scheduleTabIndex = "0";
    @Autowired(name = "scheduleListTabIndex")
    public String scheduleListTabIndex = "0";
    @Autowired(name = "pushType")
    public String pushType = "0";
    public TopTabView tabFirst;
    public TopTabView tabSecond;
    public NoScrollViewPager viewPager;
    public String[] tabTitles = new String[]{"日历模式", "列表模式"};
    public ImageView backButton;
    /**
     * initTabs compares scheduleTabIndex with TAB_INDEX_LIST.
     */
    public static final String TAB_INDEX_CALENDAR = "0";
    public static final String TAB_INDEX_LIST = "1";

    public static final String DEFAULT_TAB_INDEX = "0";
    public static final String DEFAULT_LIST_TAB_INDEX = "0";

    /**
     * This lets the anonymous page listener reach the outer instance's updateTabSelection.
     */
    public static void syncTab(ClassListActivity classListActivity, int position) {
        classListActivity.updateTabSelection(position);
    }

    @Override
    public void initView() {
        tabFirst = findViewById(R.id.tab_f);
        tabSecond = findViewById(R.id.tab_s);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        viewPager = findViewById(R.id.custom_viewpager);
        // The list-page sub-tab index is passed on as a raw string, and ClassListAdapter parses
        // it.
        ClassListAdapter adapter = new ClassListAdapter(getSupportFragmentManager(), scheduleListTabIndex);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MethodInfo.onPageSelectedEnter(position, ClassListActivity.class);
                // Tab highlighting is updated here rather than in onClick, so a page change from
                // any source refreshes both tabs.
                syncTab(ClassListActivity.this, position);
                MethodInfo.onPageSelectedEnd();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initTabs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.shen_class_list_activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, ClassListActivity.class);
        if (v.getId() == R.id.tab_f) {
            // setCurrentItem on the page already shown does not fire onPageSelected, so clicking
            // the active tab changes nothing.
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.tab_s) {
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void initData() {
        // pushType may be null here if the intent carried no such extra.
        PushHelper.INSTANCE.handlePush(pushType);
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        StatusBarHelper.setLightStatusBar(this, true);
    }

    public void initTabs() {
        tabFirst.setTitle(tabTitles[0]);
        tabSecond.setTitle(tabTitles[1]);
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        int index = 0;
        // Only "1" opens the list page. "0", null or any other value opens the calendar, and
        // calling equals on the constant keeps null safe.
        if (TAB_INDEX_LIST.equals(scheduleTabIndex)) index = 1;
        viewPager.setCurrentItem(index);
        // This call is needed because ViewPager fires onPageSelected only when the item changes,
        // and a fresh pager is already on 0, so the calendar start would otherwise leave both tabs
        // unselected.
        updateTabSelection(index);
    }

    public final void updateTabSelection(int index) {
        // Every index other than 0 selects the second tab.
        if (index == 0) {
            tabFirst.setSelected(true);
            tabSecond.setSelected(false);
        } else {
            tabFirst.setSelected(false);
            tabSecond.setSelected(true);
        }
    }
}
