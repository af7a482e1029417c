/*
 * Shows a paged history list of topic courses loaded through TopicHistoryPresenter.getHistory,
 * using footer load-more and no pull-to-refresh. onStart calls getData until the first reply sets
 * loaded. Each non-empty page replaces or extends the list and advances page, so getData and
 * onLoadMore both request the counter's current value. selectedCourse stores a tapped item, and
 * onResume re-queries it so getTopicStateSuccess can patch its unlock status.
 */
package com.cyvonex.vipenglish.qin.activity;

import android.view.View;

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
import com.cyvonex.vipenglish.qin.adapter.TopicHistoryAdapter;
import com.cyvonex.vipenglish.qin.bean.TopicCourseBean;
import com.cyvonex.vipenglish.qin.bean.TopicHistoryBean;
import com.cyvonex.vipenglish.qin.inter.TopicHistoryInter;

import java.util.List;

import unnamed.ActivityLifecycleHelper;
import unnamed.LoadingDialogUtils2;
import unnamed.ToastUtils;
import unnamed.TopicHistoryPresenter;

@Route(path = "/app/history")
public class TopicHistoryActivity extends MVPBaseActivity<TopicHistoryInter,
        TopicHistoryPresenter> implements TopicHistoryInter, OnLoadMoreListener {

    public int page = 1;
    public boolean loaded = false;
    public LoadingDialogUtils2 dataLoader;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recycler;
    public CommonErrorView errorView;
    public TopicHistoryAdapter adapter;
    public TopicCourseBean selectedCourse;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_history;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.topic_history_view_refreshlayout);
        recycler = findViewById(R.id.topic_history_view_recy);
        errorView = findViewById(R.id.topic_history_view_error);
        LinearLayoutCompat topicLinear = findViewById(R.id.topic_history_view_linear);
        // Pads the content down by the status bar height.
        topicLinear.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the course tapped before leaving, so a change in its unlock status shows on
        // return.
        if (selectedCourse != null)
            presenter.getTopicState(selectedCourse);
    }

    @Override
    public void initData() {
        // Pull-to-refresh is off; the footer's load-more calls onLoadMore on this activity.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setFooterHeight(67);
        refreshLayout.setOnLoadMoreListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        ActivityLifecycleHelper.register(this);
    }

    @Override
    public TopicHistoryPresenter createPresenter() {
        return new TopicHistoryPresenter();
    }

    @SensorsDataInstrumented
    private void onErrorRetry(View v) {
        // Hides both the error view and the list, so only the loading dialog shows during the
        // retry.
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        getData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            errorView.setCommonType(CommonErrorView.TYPE_DATA_NULL)
                    .setErrorText(R.string.qin_history_empty)
                    .build();
        } else {
            // Failures show the network-error form, whose right button retries through
            // onErrorRetry.
            errorView.setCommonType(CommonErrorView.TYPE_NET_ERROR)
                    .setRightClickListener(this::onErrorRetry)
                    .build();
        }
    }

    public void showContent(boolean showContent) {
        refreshLayout.setVisibility(showContent ? View.VISIBLE : View.GONE);
        errorView.setVisibility(showContent ? View.GONE : View.VISIBLE);
        // dataLoader is dismissed without a null check, so getData must have created it first.
        dataLoader.dismiss();
    }

    public void showEndState() {
        // At page 1 nothing has been loaded, so the empty view replaces the list. Past page 1 the
        // loaded list stays and a toast says there is no more.
        if (page == 1) {
            showContent(false);
            showEmptyState(true);
        } else {
            ToastUtils.show(this, "没有更多啦");
        }
    }

    public void getData() {
        if (dataLoader == null) {
            dataLoader = new LoadingDialogUtils2();
        }
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        dataLoader.show(this);
        // page stays at 1 until a page succeeds, so a retry after a first-page failure requests
        // page 1 again.
        presenter.getHistory(page);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!loaded)
            getData();
    }

    @Override
    public void getDataSuccess(TopicHistoryBean bean) {
        // Any successful reply sets loaded, even an empty one, so later onStart calls do not
        // reload. Only failures leave it false.
        if (!loaded) {
            loaded = true;
        }
        // Completes the footer animation before the null and empty checks, so an empty last page
        // still ends the spinner.
        refreshLayout.finishLoadMore();
        if (bean == null) {
            showEndState();
            return;
        }
        List<TopicCourseBean> records = bean.records;
        if (records == null || records.size() == 0) {
            showEndState();
            return;
        }
        showContent(true);
        if (adapter == null) {
            adapter = new TopicHistoryAdapter(this);
            recycler.setAdapter(adapter);
            adapter.setOnClickItemListener(new TopicHistoryAdapter.OnClickItemListener() {
                @Override
                public void getBean(TopicCourseBean bean) {
                    selectedCourse = bean;
                }
            });
        }
        // Page 1 replaces the list and later pages append. page then advances: after page 3 loads,
        // the next load-more asks for page 4.
        if (page == 1) {
            adapter.setItems(records);
        } else {
            adapter.addItems(records);
        }
        page++;
    }

    @Override
    public void getDataField(String error) {
        refreshLayout.finishLoadMore(false);
        // A first-page failure shows the retry view. A later-page failure only toasts and leaves
        // page unchanged, so the next load-more asks for the same page.
        if (page == 1) {
            showContent(false);
            showEmptyState(false);
        } else {
            ToastUtils.show(this, "网络超时，请稍后重试");
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page already holds the next page number, because getDataSuccess advanced it.
        presenter.getHistory(page);
    }

    @Override
    public void getTopicStateSuccess(TopicCourseBean bean) {
        // Clearing selectedCourse first stops onResume from querying it again. Only the first item
        // with the same courseId and a different unlockStatus is updated, and then the list is
        // redrawn.
        selectedCourse = null;
        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() == 0)
            return;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i).courseId == bean.courseId && adapter.getItems().get(i).unlockStatus != bean.unlockStatus) {
                adapter.getItems().get(i).unlockStatus = bean.unlockStatus;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
