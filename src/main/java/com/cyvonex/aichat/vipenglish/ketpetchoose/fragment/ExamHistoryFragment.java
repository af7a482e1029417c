/*
 * Lists the user's exam history page by page in a pull-to-refresh list, asking the presenter for
 * one page and rendering the reply through the view callbacks. initData needs the views that
 * initView looks up, so initView has to run first. Refresh sets page back to 1 and load-more moves
 * it forward; both then call loadData. On success the empty state is shown, or the records go to
 * addData, which either replaces or extends the adapter contents. On failure an error view is
 * shown, and isShowLoading is set so the dialog and the onResume reload come back.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.aichat.vipenglish.ketpetchoose.adapter.ExamHistoryAdapter;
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
import unnamed.NetworkUtils5;

/**
 * 考试历史记录
 */
public class ExamHistoryFragment extends MVPBaseFragment<ExamHistoryInter, ExamHistoryPresenter2>
        implements ExamHistoryInter, OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private ExamHistoryAdapter mExamHistoryAdapter;
    private CommonErrorView mEmptyView;

    /**
     * Set only through loadingOver: false after a successful reply and true after a failed one.
     * While true, loadData shows the dialog and onResume fetches again.
     */
    private boolean isShowLoading = true;
    /**
     * Created lazily on the first load that shows a dialog.
     */
    private LoadingDialogUtils2 mLoadingDialogUtils;
    /**
     * Page requested from the presenter; onRefresh sets it to 1 and onLoadMore adds 1.
     */
    private int page = 1;
    /**
     * Records from the most recent reply only; addData may append an extra entry.
     */
    private List<ExamHistoryBean.RecordsBean> mList;

    @Override
    public int getLayoutContentId() {
        return R.layout.ai_chat_fragment_exam;
    }

    @Override
    public void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivitySafely()));
        // Retry hides the error view and the list and reloads the current page. The list reappears
        // through the next successful load.
        mEmptyView.setCommonType(1).setRightClickListener(v -> {
            mEmptyView.setVisibility(View.GONE);
            mSmartRefreshLayout.setVisibility(View.GONE);
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).build();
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

    /**
     * getDataSuccess calls this only with a non-null mList, and the adapter is created and
     * attached the first time.
     */
    public void addData() {
        if (mExamHistoryAdapter == null) {
            mExamHistoryAdapter = new ExamHistoryAdapter(getActivitySafely());
            mRecyclerView.setAdapter(mExamHistoryAdapter);
        }
        // Fewer than 10 records means no further page. For example, 4 records become 5 items with
        // a record built with 1 at the end, and load-more is disabled. 12 records are shown as
        // they are and load-more stays enabled.
        if (mList.size() < 10) {
            mList.add(new ExamHistoryBean.RecordsBean(1));
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
        // Page 1 replaces the adapter contents so a refresh starts clean; any later page is
        // appended.
        if (page == 1){
            mExamHistoryAdapter.setRecords(mList);
        }else {
            mExamHistoryAdapter.appendRecords(mList);
        }
    }

    @Override
    public void getDataSuccess(ExamHistoryBean examHistoryBean) {
        // With false, onResume stops fetching and later loads run without the dialog.
        loadingOver(false);
        mEmptyView.setVisibility(View.GONE);
        mList = examHistoryBean.records;
        if (page == 1) {
            // Only the first page can show the empty state. A later page without records is
            // passed to addData as an empty list.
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
        // With true, the next loadData shows the dialog again and onResume retries.
        loadingOver(true);
        // If a later page fails, load-more is disabled so the footer does not request further
        // pages.
        if (page > 1) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * The result comes back through getDataSuccess or getDataField.
     */
    public void loadData() {
        if (isShowLoading) {
            if (mLoadingDialogUtils == null) {
                mLoadingDialogUtils = new LoadingDialogUtils2();
            }
            mLoadingDialogUtils.show(getActivity());
        }
        mPresenter.loadExamHistory(page);
    }

    /**
     * Both header and footer animations are finished, since either one may have started the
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
     * Shows type 1 with the "no history" text, then rebuilds the view and makes it visible.
     */
    public void showEmpty() {
        mEmptyView.setCommonType(1).setErrorText("你的历史记录像隐形人一样，看不见呢～");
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
    public ExamHistoryPresenter2 createPresenter() {
        return new ExamHistoryPresenter2();
    }

}
