/*
 * Shows the user's daily history records as a paged pull-to-refresh list, fetching one page at a
 * time through the presenter and drawing each reply through the view callbacks. initView must run
 * before initData, because initData uses the views that initView finds. A pull-down refresh resets
 * page to 1 and a pull-up load-more increments it; both go through loadData. A successful reply
 * either shows the empty state or goes to addData, which replaces the list on page 1 and appends
 * to it on later pages. A failed reply shows the error view, and isShowLoading makes the next
 * onResume or load show the dialog and fetch again.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.fragment;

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
import com.cyvonex.aichat.vipenglish.ketpetchoose.adapter.EverydayHistoryAdapter;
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
import unnamed.NetworkUtils5;

/**
 * 每日历史记录
 */
public class EveryDayHistoryFragment extends MVPBaseFragment<EveryDayHistoryInter, EveryDayHistoryPresenter>
        implements EveryDayHistoryInter, OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private EverydayHistoryAdapter mEverydayHistoryAdapter;
    private CommonErrorView mEmptyView;

    /**
     * Starts true and is reset only by loadingOver: false after a success, true after a failure.
     * It decides whether loadData shows the dialog and whether onResume reloads.
     */
    private boolean isShowLoading = true;
    /**
     * Created the first time loadData needs to show a dialog.
     */
    private LoadingDialogUtils2 mLoadingDialogUtils;
    /**
     * Page number sent to the presenter, starting at 1.
     */
    private int page = 1;
    /**
     * Holds only the records of the latest reply, not the whole list, and addData may add one
     * extra item to it.
     */
    private List<EveryDayHistoryBean.RecordsBean> mList;

    @Override
    public int getLayoutContentId() {
        return R.layout.ai_chat_fragment_everyday;
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivitySafely()));
        // The retry button hides both the error view and the list, then reloads the current page.
        // The list becomes visible again when the next success reaches addData.
        mEmptyView.builder().setCommonType(2).setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, EveryDayHistoryFragment.class);
                mEmptyView.setVisibility(View.GONE);
                mSmartRefreshLayout.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        }).build();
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

    /**
     * Called only from getDataSuccess with a non-null mList, and creates the adapter the first
     * time it runs.
     */
    public void addData() {
        if (mEverydayHistoryAdapter == null) {
            mEverydayHistoryAdapter = new EverydayHistoryAdapter(getActivitySafely());
            mRecyclerView.setAdapter(mEverydayHistoryAdapter);
        }
        // A reply with fewer than 10 records counts as the last page. For example, 7 records get
        // one more record built with 1 (8 items) and load-more is turned off. With 10 records
        // nothing is added and load-more stays on.
        if (mList.size() < 10) {
            mList.add(new EveryDayHistoryBean.RecordsBean(1));
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
        // On page 1 the adapter contents are replaced, so a refresh does not repeat rows; later
        // pages are appended.
        if (page == 1) {
            mEverydayHistoryAdapter.setRecords(mList);
        } else {
            mEverydayHistoryAdapter.appendRecords(mList);
        }
    }

    @Override
    public void getDataSuccess(EveryDayHistoryBean everyDayHistoryBean) {
        // Passing false means a later onResume does not fetch again, and later loads run without
        // the dialog.
        loadingOver(false);
        mEmptyView.setVisibility(View.GONE);
        mList = everyDayHistoryBean.records;
        if (page == 1) {
            // An empty or null first page shows the empty state. A later page without records
            // goes to addData as an empty list.
            if (mList == null || mList.size() == 0) {
                showEmpty();
            } else {
                addData();
            }
        } else {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            addData();
        }

    }

    @Override
    public void getDataField(String error) {
        if (NetworkUtils5.isNetworkAvailable(getActivitySafely())) {
            mEmptyView.setCommonType(0);
        } else {
            mEmptyView.setCommonType(2);
        }
        mEmptyView.setVisibility(View.VISIBLE);
        // Passing true makes the next loadData show the dialog again and lets onResume retry.
        loadingOver(true);
        // After a later page fails, load-more is switched off so the footer cannot keep requesting
        // pages past the failure.
        if (page > 1) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * The presenter answers through getDataSuccess or getDataField, and both of them end the
     * loading through loadingOver.
     */
    public void loadData() {
        if (isShowLoading) {
            if (mLoadingDialogUtils == null) {
                mLoadingDialogUtils = new LoadingDialogUtils2();
            }
            mLoadingDialogUtils.show(getActivity());
        }
        mPresenter.loadRecords(page);
    }

    /**
     * Both the refresh and the load-more animations are finished whichever one started the
     * request.
     */
    public void loadingOver(boolean showLoading) {
        isShowLoading = showLoading;
        mLoadingDialogUtils.dismiss();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mSmartRefreshLayout.finishRefresh();
        page++;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mSmartRefreshLayout.finishLoadMore();
        page = 1;
        loadData();
    }

    /**
     * Shows type 1 with the "no history" message and rebuilds the view before making it visible.
     */
    public void showEmpty() {
        mEmptyView.builder().setCommonType(1).setErrorText("你的历史记录像隐形人一样，看不见呢～");
        mEmptyView.build();
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShowLoading) {
            loadData();
        }
    }

    @Override
    public EveryDayHistoryPresenter createPresenter() {
        return new EveryDayHistoryPresenter();
    }

}
