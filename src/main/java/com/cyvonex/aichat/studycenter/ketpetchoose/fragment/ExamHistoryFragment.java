/*
 * Shows a paged exam-history list inside a pull-to-refresh layout, requesting each page from the
 * presenter and getting the result back through getDataSuccess or getDataField. Refresh sets the
 * page counter to 1 and load-more increments it before loadData sends it on, with a loading dialog
 * while isShowLoading is set. A success clears that flag and either replaces the records (page 1)
 * or appends them. Load-more is enabled only for pages of at least 10 records. A failure sets the
 * flag again and, past page 1, disables load-more, but leaves the error view's visibility
 * untouched. initView must run before initData and loadData, because they use its views.
 */
package com.cyvonex.aichat.studycenter.ketpetchoose.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.studycenter.ketpetchoose.adapter.ExamHistoryAdapter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.inter.ExamHistoryInter;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.view.ClassicsFooter;
import com.cyvonex.vipenglish.commonui.view.ClassicsHeader;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.ExamHistoryPresenter2;
import unnamed.LoadingDialogUtils2;

/**
 * Serves as the presenter's view and as the listener for both refresh gestures.
 */
public class ExamHistoryFragment extends MVPBaseFragment<ExamHistoryInter, ExamHistoryPresenter2> implements ExamHistoryInter, OnRefreshListener, OnLoadMoreListener {


    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonErrorView mEmptyView;
    private ExamHistoryAdapter mExamHistoryAdapter;
    /**
     * Holds only the latest page's records and is replaced by each successful response.
     */
    private List<ExamHistoryBean.RecordsBean> mList;
    private LoadingDialogUtils2 mLoadingDialogUtils;
    /**
     * True until a load succeeds and true again after a failure; it decides whether a dialog is
     * shown and whether onResume reloads.
     */
    private boolean isShowLoading = true;
    /**
     * One-based page number passed to the presenter. It is not rolled back on failure, so the
     * retry button requests the same page.
     */
    private int page = 1;

    @Override
    public ExamHistoryPresenter2 createPresenter() {
        return new ExamHistoryPresenter2();
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.ai_chat_fragment_exam;
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.fragment_exam_refresh);
        mRecyclerView = view.findViewById(R.id.fragment_exam_recyclerview);
        mEmptyView = view.findViewById(R.id.fragment_exam_empty);
        initSmartRefreshLayout();
    }


    private void initSmartRefreshLayout() {
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivitySafely(), ColorUtils.getColor()));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivitySafely(), true));
        mSmartRefreshLayout.setHeaderHeight(80);
        mSmartRefreshLayout.setFooterHeight(67);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }


    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivitySafely()));
        mEmptyView.builder().setCommonType(1).setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ExamHistoryFragment.class);
                // Retry hides both the error view and the list before reloading. Only a successful
                // page 1 makes the list visible again.
                mEmptyView.setVisibility(View.GONE);

                mSmartRefreshLayout.setVisibility(View.GONE);

                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        }).build();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Ends any load-more in progress so that the refresh to page 1 is the only pending
        // request.
        mSmartRefreshLayout.finishLoadMore();
        page = 1;
        loadData();
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends any refresh in progress before the page number advances.
        mSmartRefreshLayout.finishRefresh();
        page++;
        loadData();
    }

    public void loadData() {
        // The dialog is created once and reused, and only while no load has yet succeeded.
        if (isShowLoading) {
            if (mLoadingDialogUtils == null) {
                mLoadingDialogUtils = new LoadingDialogUtils2();
            }
            mLoadingDialogUtils.show(getActivity());
        }
        mPresenter.loadExamHistory(page);
    }

    /**
     * Reloads on resume until a load has succeeded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isShowLoading) {
            loadData();
        }
    }

    @Override
    public void getDataField(String msg) {
        // Past page 1, load-more is switched off after a failure, so further scrolling does not
        // request the failed page again.
        loadingOver(true);
        if (page > 1) {
            mSmartRefreshLayout.setEnableLoadMore(false);

        }
    }

    @Override
    public void getDataSuccess(ExamHistoryBean bean) {
        loadingOver(false);
        mList = bean.records;
        // A missing records list is treated as an empty page.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Example: an empty first page goes to showEmpty, while an empty later page still goes to
        // addData, which appends only the extra entry.
        if (page == 1 && (mList == null || mList.size() == 0)) {
            showEmpty();
        } else {
            addData();
        }
    }

    public void addData() {
        if (mExamHistoryAdapter == null) {
            mExamHistoryAdapter = new ExamHistoryAdapter(getActivitySafely());
            mRecyclerView.setAdapter(mExamHistoryAdapter);
        }
        // Fewer than 10 records marks the last page. For example, 4 records become 5 entries with
        // an extra RecordsBean(1) and load-more is off; 10 records leave load-more on.
        if (mList.size() < 10) {
            mList.add(new ExamHistoryBean.RecordsBean(1));
            mSmartRefreshLayout.setEnableLoadMore(false);

        } else {
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        // Page 1 replaces the adapter contents and shows the list. Later pages are appended
        // without changing visibility.
        if (page == 1) {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);

            mExamHistoryAdapter.setRecords(mList);
        } else {
            mExamHistoryAdapter.addRecords(mList);
        }
    }

    /**
     * The argument becomes isShowLoading. The dialog is dismissed and both the header and footer
     * animations are stopped.
     */
    public void loadingOver(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        mLoadingDialogUtils.dismiss();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    public void showEmpty() {

    }
}
