/*
 * Shows a vertical list of topic tabs beside a paged list of courses for the selected topic,
 * loading both through AllTopicPresenter. onStart calls getData until getDataSuccess sets loaded;
 * that success fills the first course page and the tabs. Picking a tab resets page to 1 and
 * requests that topic's courses; the reply flows through getContentTopicSuccess into showCourses.
 * The callbacks share page, topicId and selectedTab, reading and advancing them. selectedCourse
 * carries a tapped course into onResume, so its unlock state can be re-queried and patched.
 */
package com.cyvonex.vipenglish.qin.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.commonui.view.ClassicsFooter;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;
import com.cyvonex.vipenglish.qin.R;
import com.cyvonex.vipenglish.qin.adapter.AllTopicTabAdapter;
import com.cyvonex.vipenglish.qin.adapter.TopicContentAdapter;
import com.cyvonex.vipenglish.qin.bean.AllTopicListBean;
import com.cyvonex.vipenglish.qin.bean.TopicCourseBean;
import com.cyvonex.vipenglish.qin.inter.AllTopicInter;
import com.cyvonex.vipenglish.qin.manager.ClassPopCenterLinearLayoutManager;

import java.util.List;

import unnamed.AllTopicPresenter;
import unnamed.AnalyticsTracker;
import unnamed.ActivityLifecycleHelper;
import unnamed.LoadingDialogUtils2;
import unnamed.NetworkUtils5;
import unnamed.ToastUtils;

@Route(path = "/Qin/alltopic")
public class AllTopicActivity extends MVPBaseActivity<AllTopicInter,
        AllTopicPresenter> implements AllTopicInter, OnLoadMoreListener {

    public LoadingDialogUtils2 dataLoader;
    public CommonErrorView errorView;
    public CommonErrorView emptyView;
    public LinearLayoutCompat dataLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView tabRecycler;
    public RecyclerView contentRecycler;
    public RelativeLayout rootLayout;
    public AllTopicTabAdapter tabAdapter;
    public TopicContentAdapter contentAdapter;
    public List<AllTopicListBean.TopicTabBean> tabs;
    public int page = 1;
    public long topicId;
    public int selectedTab = 0;
    public boolean loaded = false;
    public TopicCourseBean selectedCourse;
    public long defaultTopicId;

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        ActivityLifecycleHelper.register(this);
        // This is read before any load so getData can pass it to requestData. It is -1 when the
        // intent has no such extra.
        defaultTopicId = getIntent().getLongExtra("defaultTopicId", -1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // selectedCourse is set by a course click. On returning to this screen its state is
        // requested again so getTopicStateSuccess can update the unlock status shown.
        if (selectedCourse != null)
            presenter.getTopicState(selectedCourse);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_topic;
    }

    @Override
    public AllTopicPresenter createPresenter() {
        return new AllTopicPresenter();
    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.all_topic_activity_rela);
        dataLayout = findViewById(R.id.all_topic_view_data);
        errorView = findViewById(R.id.all_topic_view_error);
        emptyView = findViewById(R.id.all_topic_view_empty);
        refreshLayout = findViewById(R.id.all_topic_view_refreshlayout);
        tabRecycler = findViewById(R.id.all_topic_view_recy_tab);
        contentRecycler = findViewById(R.id.all_topic_view_recy_content);
        // Pads the root down by the status bar height.
        rootLayout.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
        initRefresh();
    }

    public final void initRefresh() {
        // Pull-to-refresh is off; only footer load-more is active, and it calls onLoadMore on this
        // activity.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setFooterHeight(67);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // The error view's right button runs onErrorRetry, which repeats the full tab-and-course
        // load.
        errorView.setCommonType(CommonErrorView.TYPE_DATA_ERROR).setRightClickListener(this::onErrorRetry).build();
        tabRecycler.setLayoutManager(new ClassPopCenterLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    @SensorsDataInstrumented
    private void onErrorRetry(View v) {
        // Reloads tabs and courses together, not only the current topic.
        getData();
        errorView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEmptyRetry(View v) {
        emptyView.setVisibility(View.GONE);
        // Retries only the course request for the current topicId and page, leaving the tabs as
        // they are.
        presenter.getContentTopic(page, topicId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void updateTopicId(List<AllTopicListBean.TopicTabBean> contents, int select) {
        // select must be a valid index into contents, or get throws.
        topicId = contents.get(select).id;
    }

    /**
     * 显示话题下的内容
     */
    public final void showCourses(List<TopicCourseBean> beans) {
        // Null or empty results mean one of two things. With no adapter yet, or on page 1, there
        // are no courses at all, shown as the empty state. Otherwise paging has reached its end,
        // and a toast says there is no more.
        if (beans == null || beans.size() == 0) {
            //没加载出更多内容
            if (contentAdapter == null || page == 1) {
                showContent(false);
                showEmptyState(true);
            } else {
                ToastUtils.show(this, "没有更多啦");
            }
            return;
        }
        showContent(true);
        // The adapter is created once, on the first non-empty result. Its click listener stores
        // the tapped course for onResume.
        if (contentAdapter == null) {
            contentAdapter = new TopicContentAdapter(this);
            contentRecycler.setAdapter(contentAdapter);
            contentAdapter.setOnClickItemListener(new TopicContentAdapter.OnClickItemListener() {
                @Override
                public void getBean(TopicCourseBean bean) {
                    selectedCourse = bean;
                }
            });
        }
        // Page 1 replaces the list and scrolls to the top; later pages append. page then advances,
        // so after page 1 the next load-more asks for page 2.
        if (page == 1) {
            contentAdapter.setItems(beans);
            contentRecycler.scrollToPosition(0);
        } else {
            contentAdapter.addItems(beans);
        }
        page++;
    }

    public final void showTopics(List<AllTopicListBean.TopicTabBean> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }
        // The initial request already delivered the first course page along with the tabs, so
        // load-more continues from page 2. This holds even if that first course list was empty.
        page = 2;
        if (tabAdapter == null) {
            tabAdapter = new AllTopicTabAdapter(this);
            tabRecycler.setAdapter(tabAdapter);
            // The first tab's id is the fallback topicId; the isChoosed loop below overrides it
            // when a tab is flagged.
            updateTopicId(beans, 0);//设置id为默认第一个话题
            tabAdapter.setOnItemCLickListener(position -> onTabSelected(beans, position));
            // Layout runs after this method returns, so the loop below has already set selectedTab
            // by then. The listener removes itself, so the scroll happens only once.
            tabRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.
                    OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    tabRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    tabRecycler.smoothScrollToPosition(selectedTab);

                }
            });
        }
        tabs = beans;
        tabAdapter.setTabs(tabs);
        // The break means only the first tab flagged isChoosed is taken. With none flagged,
        // selectedTab and topicId keep their previous values.
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isChoosed) {
                selectedTab = i;
                updateTopicId(beans, i);
                tabAdapter.setSelectedPosition(i);
                break;
            }
        }

    }

    private void onTabSelected(List<AllTopicListBean.TopicTabBean> beans, int position) {
        // Tapping the tab that is already selected does nothing, which avoids a duplicate reload.
        if (selectedTab == position) {
            return;
        }
        AnalyticsTracker.trackTabName(beans.get(position).name);
        selectedTab = position;
        tabAdapter.setSelectedPosition(position);
        // Resetting page to 1 makes showCourses replace the list instead of appending to it.
        page = 1;
        updateTopicId(beans, position);
        presenter.getContentTopic(page, topicId);
    }

    public void showContent(boolean hasContent) {
        refreshLayout.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        // The empty view doubles as the retry view; showEmptyState decides which form it takes.
        emptyView.setVisibility(hasContent ? View.GONE : View.VISIBLE);
    }

    public void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setCommonType(CommonErrorView.TYPE_DATA_NULL).setErrorText(R.string.qin_all_topic_empty).setRightBtnVisibility().build();
        } else {
            emptyView.setCommonType(CommonErrorView.TYPE_DATA_ERROR).setRightClickListener(this::onEmptyRetry).build();
        }
    }

    public void showDataState(boolean success) {
        dataLayout.setVisibility(success ? View.VISIBLE : View.GONE);
        errorView.setVisibility(success ? View.GONE : View.VISIBLE);
        // dataLoader is dismissed without a null check, so getData must have created it first.
        dataLoader.dismiss();
    }

    public void getData() {
        if (dataLoader == null) {
            dataLoader = new LoadingDialogUtils2();
        }
        errorView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        dataLoader.show(this);
        // Requests tabs and the first course page together, seeded with defaultTopicId.
        presenter.requestData(defaultTopicId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // loaded stays false until getDataSuccess, so every onStart after a failure tries the full
        // load again.
        if (!loaded)
            getData();
    }

    @Override
    public void getDataSuccess(AllTopicListBean bean) {
        loaded = true;
        showDataState(true);
        showCourses(bean.courseList);
        showTopics(bean.topicList);
    }

    @Override
    public void getDataField(String error) {
        // With a network present the failure shows as a data error; without one it shows as a
        // network error.
        if (NetworkUtils5.isNetworkAvailable(this)) {
            errorView.setCommonType(CommonErrorView.TYPE_DATA_ERROR);
        } else
            errorView.setCommonType(CommonErrorView.TYPE_NET_ERROR);
        showDataState(false);
    }

    @Override
    public void getContentTopicSuccess(AllTopicListBean bean) {
        // On a first-page reply for a different topic, the tab whose id matches the returned
        // topicId is highlighted, and topicId itself is left unchanged. With no match, the
        // selection stays as it was.
        if (page == 1) {
            if (topicId != bean.topicId) {
                for (int i = 0; i < tabs.size(); i++) {
                    if (tabs.get(i).id == bean.topicId) {
                        selectedTab = i;
                        tabAdapter.setSelectedPosition(i);
                    }
                }
            }
        }
        // Completes the footer animation before the new courses are shown.
        refreshLayout.finishLoadMore();
        showCourses(bean.courseList);
    }

    @Override
    public void getContentTopicField() {
        refreshLayout.finishLoadMore(false);
        // A first-page failure swaps the list for the retry view; a later-page failure keeps the
        // list, shows a timeout toast and leaves page unchanged.
        if (page == 1) {
            showContent(false);
            showEmptyState(false);
        } else {
            ToastUtils.show(this, "网络超时，请稍后重试");
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page already points at the next page to fetch, because showCourses advances it after
        // each success.
        presenter.getContentTopic(page, topicId);
    }


    @Override
    public void getTopicStateSuccess(TopicCourseBean bean) {
        // Clearing selectedCourse first stops onResume from querying it again. Only the first item
        // with the same courseId and a different unlockStatus is updated in place, and then the
        // whole list is redrawn.
        selectedCourse = null;
        if (contentAdapter == null || contentAdapter.getItems() == null || contentAdapter.getItems().size() == 0)
            return;
        for (int i = 0; i < contentAdapter.getItems().size(); i++) {
            if (contentAdapter.getItems().get(i).courseId == bean.courseId && contentAdapter.getItems().get(i).unlockStatus != bean.unlockStatus) {
                contentAdapter.getItems().get(i).unlockStatus = bean.unlockStatus;
                contentAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
