/*
 * Shows a two-column staggered feed with pull-to-refresh and load-more, a today-task badge, an
 * error page and a one-time guide dialog. onStart, onHiddenChanged, onRefresh, onLoadMore and the
 * error view's retry set page and refreshType, then call getData. getData drops the call while
 * isStartNet is true and otherwise asks mPresenter.requestData. The presenter answers through
 * getDataSuccess or getDataField, which clear isStartNet via loadingSuccess or loadingField.
 * isStartNetOne, set on the first success, decides whether later failures show a toast or the full
 * error page.
 */
package com.cyvonex.vipenglish.qin.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.commonui.view.ClassicsFooter;
import com.cyvonex.vipenglish.commonui.view.ClassicsHeader;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;
import com.cyvonex.vipenglish.qin.R;
import com.cyvonex.vipenglish.qin.adapter.QinItemAdapter;
import com.cyvonex.vipenglish.qin.bean.TaskBean;
import com.cyvonex.vipenglish.qin.inter.QinInter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AnalyticsTracker;
import unnamed.PageRouter;
import unnamed.EnergyRefreshEvent;
import unnamed.StringUtils;
import unnamed.UrlRouter;
import unnamed.LoadingDialogUtils2;
import unnamed.ToastUtils;
import unnamed.NetworkUtils5;
import unnamed.SpUtils;
import unnamed.QinGuideDialog;
import unnamed.ExchangeController;

@Route(path = "/app/qing")
public class QinFragment extends MVPBaseFragment<QinInter, ExchangeController> implements QinInter, OnRefreshListener, OnLoadMoreListener {

    /**
     * True until the first success, so the first getData shows the loading dialog and hides both
     * views; getDataField sets it back to true only while no load has ever succeeded.
     */
    private boolean isShowLoading = true;
    /**
     * In-flight guard: while it is true, getData returns at once, so each requestData must end in
     * getDataSuccess or getDataField before another request can start.
     */
    private boolean isStartNet = false;
    /**
     * Set by the first success and never cleared here. It picks refreshType 2 over 1 on return,
     * keeps old content on later failures, and gates the guide dialog.
     */
    private boolean isStartNetOne = false;
    private boolean isCommonPopClose = false;

    private CommonErrorView mEmptyView;
    //data===========================================================
    private RelativeLayout mDataView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private Button mDebug;
    //数据相关================================================
    private QinItemAdapter mItemAdapter;
    private LoadingDialogUtils2 mLoadingDialogUtils;
    private QinGuideDialog mQinGuideDialog;
    public boolean isGuideShow;
    /**
     * Starts at 1 and goes up by one per accepted page, so after page 1 loads it holds 2, the page
     * the next load-more asks for.
     */
    private int page = 1;//当前页码
    /**
     * Only type 1 makes initRecyData pass true to refreshItems, and getDataField shows a toast
     * only for type 3.
     */
    private int refreshType = 1;// 首次/下拉刷新：1 重新显示：2 加载更多：3
    private boolean isCloseLoadMore = false;// 是否关闭底部，加载更多
    private boolean isReturnHeader = false;// 是否显示返回头部
    private boolean isChangeKid = false;// 是否切换孩子


    @Override
    public int getLayoutContentId() {
        return R.layout.home_fragment_qin;
    }

    @Override
    public void initView(View view) {
        view.setPadding(0, DensityUtils.getStatusBarHeight(getActivitySafely()), 0, 0);
        // 刷新View
        mRefreshLayout = view.findViewById(R.id.refreshlayout);
        mRecyclerView = view.findViewById(R.id.qin_fragment_recy);
        //空状态
        mEmptyView = view.findViewById(R.id.qin_empty_view);
        //有数据的View
        mDataView = view.findViewById(R.id.qin_data_view);

        // These views are declared further down but must be assigned here, since initTask uses
        // them on every success.
        mTaskTextNum = view.findViewById(R.id.qin_title_task_text_num);
        mTaskRela = view.findViewById(R.id.fragment_qin_title_rela_task);

        mDebug = view.findViewById(R.id.qing_debug);

    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden fragment skips loading, while the page-show event is tracked either way.
        if (!isHidden()) {
            // After a first success, page is kept: if only page 1 has loaded, page is 2 and
            // requestData(2, 2) runs. Before any success, loading restarts from page 1 as type 1.
            if (isStartNetOne) {
                refreshType = 2;
            } else {
                refreshType = 1;
                page = 1;
            }
            getData();
        }
        AnalyticsTracker.trackPageShow();
    }

    /**
     * 切换孩子，下次请求从第一页开始
     */
    public void changeKidData() {
        // Only raises the flag; getData then forces page 1 and type 1, and initRecyData scrolls to
        // the top and lowers the flag after the next success.
        isChangeKid = true;
    }


    /**
     * 初始化控件
     */
    @Override
    public void initData() {
        initRefreshLayout();
        //初始化空白页按钮事件
        mEmptyView.setCommonType(CommonErrorView.TYPE_DATA_ERROR)
                .setRightClickListener(view -> {
                    // getData runs before the views are hidden; if a load is already in flight it
                    // returns, and only the hiding takes effect.
                    getData();
                    mEmptyView.setVisibility(View.GONE);
                    mDataView.setVisibility(View.GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }).build();

        mDebug.setVisibility(View.GONE);

        //设置瀑布流一行两列
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //不处理item间隙
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from shifting items to
        // close gaps between columns.
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        //返回头部按钮的显示
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when the scroll state changes, and an event is posted only when the
                // flag flips. Example: with mDataView 600 px high, the flag turns on past an
                // offset of 1800 and turns off only at offset 0.
                int scrollDistance = recyclerView.computeVerticalScrollOffset();
                if (isReturnHeader && scrollDistance == 0) {
                    isReturnHeader = false;
                    EventBus.getDefault().post(new EnergyRefreshEvent("returnHeaderFlase"));
                } else if (!isReturnHeader && scrollDistance > mDataView.getHeight() * 3) {
                    isReturnHeader = true;
                    EventBus.getDefault().post(new EnergyRefreshEvent("returnHeaderTrue"));
                }
            }
        });

    }

    /**
     * 返回头部的滚动
     */
    public void setReturnHeader() {
        mRecyclerView.scrollToPosition(0);// 回到头部
        isReturnHeader = false;
        EventBus.getDefault().post(new EnergyRefreshEvent("returnHeaderFlase"));
    }


    /**
     * 过滤数据，传递底部数据
     */
    private void initRecyData(List<VLogItemBean.RecordsBean> dataList) {
        // 最后一项为底部标记时，移除并提示没有更多
        if (dataList.get(dataList.size() - 1).type == 3) {
            // Needs a non-empty list, since the check above reads get(size - 1); when the last
            // item is type 3, page is not advanced and the adapter is not refreshed.
            dataList.remove(dataList.size() - 1);
            ToastUtils.show(getActivitySafely(), "没有更多啦");
            return;
        }
        // 页码增加
        page++;
        if (mItemAdapter == null) {
            mItemAdapter = new QinItemAdapter(getActivitySafely(), mRecyclerView, mPresenter);
            mRecyclerView.setAdapter(mItemAdapter);
        }
        // true only for type 1 (first load, pull refresh or child switch); types 2 and 3 pass
        // false.
        mItemAdapter.refreshItems(dataList, refreshType == 1 ? true : false);

        // Lowered only here, after a successful load, so a failed load after changeKidData keeps
        // forcing page 1.
        if (isChangeKid) {
            // 切换孩子后回到头部
            setReturnHeader();
            isChangeKid = false;
        }
    }

    /**
     * 刷新控件的创建
     */
    private void initRefreshLayout() {//创建刷新控件
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivitySafely()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivitySafely()));
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setFooterHeight(67);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 获得数据
     */
    public void getData() {

        // Set before any other step, so a second trigger during the same request is dropped, not
        // queued.
        if (isStartNet) return;
        isStartNet = true;

        if (isShowLoading) {
            if (mLoadingDialogUtils == null)
                mLoadingDialogUtils = new LoadingDialogUtils2();
            mEmptyView.setVisibility(View.GONE);
            mDataView.setVisibility(View.GONE);
            mLoadingDialogUtils.show(getActivity());
        }
        // 切换孩子网络请求
        if (isChangeKid) {
            // A child switch overrides whatever the caller set: a load-more at page 4 becomes page
            // 1, type 1.
            page = 1; // 网络页码
            refreshType = 1; // 网络请求方式：切换孩子
        }
        mPresenter.requestData(page, refreshType);
    }

    private RelativeLayout mTaskRela;
    private TextView mTaskTextNum;

    /**
     * 网络请求成功
     */
    @Override
    public void getDataSuccess(List<VLogItemBean.RecordsBean> data, TaskBean todayTask) {

        // Set before initRecyData so that setGuideDialog, called right after, already sees a
        // successful load.
        isStartNetOne = true;
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        initRecyData(data);
        setGuideDialog();
        initTask(todayTask);
        mEmptyView.setVisibility(View.GONE);
        mDataView.setVisibility(View.VISIBLE);
        // Runs last, so isStartNet keeps new requests blocked until the views are updated.
        loadingSuccess();
    }

    /**
     * 设置今日任务入口
     */
    private void initTask(TaskBean todayTask) {
        // A null task leaves the badge and its click listener as the last success set them.
        if (todayTask == null) return;

        // Badge rule: 150 shows 99+, 42 shows 42, and 0 or a negative count hides the badge.
        if (todayTask.getTodayTaskNum() > 0) {
            mTaskTextNum.setVisibility(View.VISIBLE);
            if (todayTask.getTodayTaskNum() > 99) {
                mTaskTextNum.setText("99+");
            } else {
                mTaskTextNum.setText(String.valueOf(todayTask.getTodayTaskNum()));
            }
        } else {
            mTaskTextNum.setVisibility(View.GONE);
        }

        // Each success replaces the listener with one that uses this response's URL. When logged
        // in, a non-empty URL opens the browser route and tracks the click, and an empty URL does
        // nothing; without a token, the login route opens with jump_next set.
        mTaskRela.setOnClickListener(view -> {
            if (AccountAccessor.getInstance().hasToken()) {
                if (!TextUtils.isEmpty(todayTask.getTodayTaskUrl())) {
                    PageRouter.getInstance().build("/app/browser")
                            .withString("url", todayTask.getTodayTaskUrl())
                            .navigation(getActivitySafely());
                    AnalyticsTracker.trackTaskClick();
                }
            } else {
                PageRouter.getInstance().build("/app/oneLogin")
                        .withBoolean("jump_next", true)
                        .navigation(getActivitySafely());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * 网络请求失败
     */
    @Override
    public void getDataField(String message) {
        // Runs first so isStartNet is cleared and a retry can start.
        loadingField();// 请求失败，关闭加载动画
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);

        // After a first success, only a load-more failure (type 3) shows a toast; failures of
        // types 1 and 2 stay silent.
        if (!isStartNetOne) {
        } else if (refreshType == 3) {
            ToastUtils.show(getActivitySafely(), "网络超时，请稍后重试");
        }

        // Once any load has succeeded, the existing list stays on screen; before that, the error
        // page below replaces it.
        if (isStartNetOne) return;
        // 请求失败
        isShowLoading = true;
        // 根据网络状态设置错误页类型
        if (NetworkUtils5.isNetworkAvailable(getContext())) {
            mEmptyView.setCommonType(CommonErrorView.TYPE_DATA_ERROR);
        } else {
            mEmptyView.setCommonType(CommonErrorView.TYPE_NET_ERROR);
        }
        mDataView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);

    }

    /**
     * 加载失败
     */
    public void loadingField() {
        isStartNet = false;
        mLoadingDialogUtils.dismiss();
    }

    /**
     * 加载成功
     */
    public void loadingSuccess() {
        isStartNet = false;
        isShowLoading = false;
        mLoadingDialogUtils.dismiss();
    }


    /**
     * Fragment当隐藏变化时调用的方法，如果隐藏了，hidden值为true；否则为false
     *
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getContext() == null) return;
        if (mEmptyView == null) return;

        // Makes the same page and type choice as onStart, plus a fresh guide-dialog check; nothing
        // happens on hide.
        if (!hidden) {
            if (isStartNetOne) {
                refreshType = 2;
            } else {
                refreshType = 1;
                page = 1;
            }
            setGuideDialog();
            getData();// 从隐藏切换到显示时执行
            AnalyticsTracker.trackPageShow();
        }

    }

    /**
     * 打开Debug界面
     */
    private void openDebugPage() {
        UrlRouter.open("/app/debug", getActivitySafely());
    }

    /**
     * SmartRefresh上拉加载监听器
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Ends any running refresh, then asks for the current page with type 3; page itself is not
        // changed here.
        mRefreshLayout.finishRefresh();
        refreshType = 3;
        getData();
    }

    /**
     * SmartRefresh下拉刷新监听器
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mRefreshLayout.finishLoadMore();
        // Restarts from page 1 as type 1; if a request is in flight, getData drops this one.
        page = 1;
        refreshType = 1;
        getData();
    }

    private int[] location = new int[2];

    /**
     * CommonPop 关闭
     */
    public void setCommonPopClose(boolean isCommonPopClose) {
        // Stores the flag and rechecks at once, so the guide can appear as soon as the other
        // pop-up closes.
        this.isCommonPopClose = isCommonPopClose;
        setGuideDialog();
    }

    /**
     * 设置用户Dialog提示
     */
    public void setGuideDialog() {
        // Once the stored qin_guide flag is true, the method returns at once.
        boolean guideShown = SpUtils.getBoolean(getActivitySafely(), "qin_guide", false);
        // 显示过就不显示了
        if (guideShown) return;

        // With no current student id, the pop-up is treated as closed, so the guide does not wait
        // for it.
        if (StringUtils.isEmpty(AccountAccessor.getInstance().getCurrentStudentId())) {
            isCommonPopClose = true;
        }
        // 引导弹框显示逻辑
        if (isStartNetOne && isCommonPopClose && !isHidden() && !guideShown) {
            isGuideShow = true;
            dialogShow();
        }
    }

    /**
     * 用户Dialog弹出
     */
    public void dialogShow() {
        if (mQinGuideDialog == null) {
            mQinGuideDialog = new QinGuideDialog(getActivitySafely(), R.style.QinGuideDialogTheme);
            mQinGuideDialog.setOnDismissListener(dialog -> isGuideShow = false);
        }
        // setGuideDialog runs from getDataSuccess, onHiddenChanged and setCommonPopClose, so this
        // check keeps an open dialog from being shown twice.
        if (!mQinGuideDialog.isShowing()) {
            mQinGuideDialog.show();
        }
    }

    @Override
    public ExchangeController createPresenter() {
        return new ExchangeController();
    }

}
