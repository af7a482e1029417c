/*
 * Shows a paged list of history records inside a pull-to-refresh layout, requesting each page from
 * the presenter and getting the result back through getDataSuccess or getDataField.
 * Pull-to-refresh sets the page counter to 1 and load-more increments it; loadData then sends the
 * current counter to the presenter, showing a loading dialog while isShowLoading is set. A success
 * clears that flag, hides the error view, and either replaces the records (page 1) or appends
 * them, enabling load-more only for pages of at least 10 records. A failure sets the flag again
 * and shows the error view, whose retry button reloads the current page. initView must run before
 * initData and loadData, because they use the views it looks up.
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
import com.cyvonex.aichat.studycenter.ketpetchoose.adapter.EverydayHistoryAdapter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.inter.EveryDayHistoryInter;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.view.ClassicsFooter;
import com.cyvonex.vipenglish.commonui.view.ClassicsHeader;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;
import unnamed.EveryDayHistoryPresenter;
import unnamed.LoadingDialogUtils2;

/**
 * Serves as the presenter's view and as the listener for both refresh gestures, so the callbacks
 * below are entered either from the presenter or from SmartRefreshLayout.
 */
public class EveryDayHistoryFragment extends MVPBaseFragment<EveryDayHistoryInter, EveryDayHistoryPresenter> implements EveryDayHistoryInter, OnRefreshListener, OnLoadMoreListener {


    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private CommonErrorView mEmptyView;
    private EverydayHistoryAdapter mEverydayHistoryAdapter;
    /**
     * Holds only the latest page's records and is replaced on each success; the adapter owns what
     * is displayed.
     */
    private List<EveryDayHistoryBean.RecordsBean> mList;
    private LoadingDialogUtils2 mLoadingDialogUtils;
    /**
     * True until a load succeeds and true again after any failure; it gates both the loading
     * dialog and the reload in onResume.
     */
    private boolean isShowLoading = true;
    /**
     * One-based page number sent to the presenter. A failure leaves it unchanged, so a retry asks
     * for the same page again.
     */
    private int page = 1;

    @Override
    public EveryDayHistoryPresenter createPresenter() {
        return new EveryDayHistoryPresenter();
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.ai_chat_fragment_everyday;
    }

    @Override
    public void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.fragment_everyday_refresh);
        mRecyclerView = view.findViewById(R.id.fragment_everyday_recyclerview);
        mEmptyView = view.findViewById(R.id.fragment_everyday_empty);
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
                MethodInfo.onClickEventEnter(v, EveryDayHistoryFragment.class);
                // The retry hides both views, and a successful load of any page makes the list
                // visible again.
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
        // Ends any load-more still running, so only the refresh request is pending when page goes
        // back to 1.
        mSmartRefreshLayout.finishLoadMore();
        page = 1;
        loadData();
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends any refresh still running before the page number moves forward.
        mSmartRefreshLayout.finishRefresh();
        page++;
        loadData();
    }

    public void loadData() {
        // The dialog is created on first use and then reused. It is skipped after a successful
        // load, leaving the header and footer animations as the only progress shown.
        if (isShowLoading) {
            if (mLoadingDialogUtils == null) {
                mLoadingDialogUtils = new LoadingDialogUtils2();
            }
            mLoadingDialogUtils.show(getActivity());
        }
        mPresenter.loadRecords(page);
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
        // Any failed page brings up the error view. Past page 1, load-more is also switched off,
        // so scrolling cannot retry the failed page.
        mEmptyView.setVisibility(View.VISIBLE);
        loadingOver(true);
        if (page > 1) {
            mSmartRefreshLayout.setEnableLoadMore(false);

        }
    }

    @Override
    public void getDataSuccess(EveryDayHistoryBean bean) {
        loadingOver(false);
        mEmptyView.setVisibility(View.GONE);
        mList = bean.records;
        // A response without a records list is handled as an empty page.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Example: an empty page 1 goes to showEmpty instead of the adapter, while an empty page 2
        // still reaches addData, which adds only the extra entry.
        if (page == 1 && (mList == null || mList.size() == 0)) {
            showEmpty();
        } else {
            addData();
        }
    }

    public void addData() {
        if (mEverydayHistoryAdapter == null) {
            mEverydayHistoryAdapter = new EverydayHistoryAdapter(getActivitySafely());
            mRecyclerView.setAdapter(mEverydayHistoryAdapter);
        }
        // A page with fewer than 10 records is treated as the last one. For example, 7 records
        // become 8 entries with an extra RecordsBean(1) and load-more is off, while exactly 10
        // records keep load-more on.
        if (mList.size() < 10) {
            mList.add(new EveryDayHistoryBean.RecordsBean(1));
            mSmartRefreshLayout.setEnableLoadMore(false);

        } else {
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        // Page 1 replaces the adapter contents and reveals the list. Later pages append to it and
        // also reveal the list, which a retry may have hidden.
        if (page == 1) {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);

            mEverydayHistoryAdapter.setRecords(mList);
        } else {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
            mEverydayHistoryAdapter.addRecords(mList);
        }
    }

    /**
     * The argument becomes the new isShowLoading: false after a success, true after a failure.
     * Both header and footer animations are stopped, whichever gesture started the load.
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
