/*
 * Shows energy records in pages, grouped by date, with pull-to-refresh, load-more and an error
 * view for failed loads. initView and initData set up the views and then call getData, which asks
 * the presenter for the current page. The presenter reports back through getDataSuccess or
 * getDataField; both end the refresh state and choose whether the list or the error view is shown.
 * The page and loading fields are shared by all these paths: refresh and event-driven reloads set
 * page back to 1, and load-more increments it. An EventBus event can also reload the screen or
 * close it.
 */
package com.cyvonex.aichat.vipenglish.energy.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.vipenglish.base.DKBaseThemeActivity;
import com.cyvonex.aichat.vipenglish.energy.adapter.EnergyCenterExpandAdapter;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.vipenglish.energy.inter.EnergyCenterInter;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.view.ClassicsFooter;
import com.cyvonex.vipenglish.commonui.view.ClassicsHeader;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLifecycleHelper;
import unnamed.ColorUtils;
import unnamed.EnergyCenterPresenter;
import unnamed.EnergyRefreshEvent;
import unnamed.LoadingDialogUtils2;
import unnamed.NetworkUtils5;

/**
 * 能量兑换中心
 *
 */
@Route(path = "/app/aiexchange")
public class EnergyCenterActivity extends DKBaseThemeActivity<EnergyCenterInter, EnergyCenterPresenter> implements EnergyCenterInter, OnRefreshListener, OnLoadMoreListener {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public EnergyCenterExpandAdapter adapter;
    /**
     * One-based page number sent to the presenter. When it is 1 the result replaces the list; any
     * other value appends to it or merges into it.
     */
    public int page = 1;
    /**
     * Rows handed to the adapter: date groups, plus whatever other beans the presenter returns.
     */
    public List<Object> items;
    public CommonErrorView errorView;
    public LoadingDialogUtils2 dataLoader;
    /**
     * Set to true before the first load and after a failure or retry; while true, getData shows
     * the blocking loading dialog. After a successful load, refresh and load-more show only the
     * header or footer animation.
     */
    public boolean loading = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_energy_center;
    }

    @Override
    public void initView() {
        // Needed so that setRefreshFinish receives events; onDestroy unregisters the activity.
        EventBus.getDefault().register(this);
        RelativeLayout relativeLayout = findViewById(R.id.energy_center_rela);
        refreshLayout = findViewById(R.id.activity_energy_center_refresh);
        recyclerView = findViewById(R.id.activity_energy_center_recyclerview);
        errorView = findViewById(R.id.activity_energy_center_empty);
        initRefreshLayout();
        // Adds top padding equal to the status bar height so the content starts below the status
        // bar.
        relativeLayout.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        items = new ArrayList<>();
        errorView.setCommonType(1).setRightClickListener(this::onRetryClick).build();
        getData();
    }

    @Override
    public EnergyCenterPresenter createPresenter() {
        return new EnergyCenterPresenter();
    }

    public final void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this, ColorUtils.getThemeColor()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this, true));
        refreshLayout.setHeaderHeight(80F);
        refreshLayout.setFooterHeight(67F);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EnergyCenterExpandAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The adapter gets a single blank bean so it has a row to show before the first page
        // arrives.
        List<Object> list = new ArrayList<>();
        list.add(new EnergyCenterBean());
        adapter.setData(list);
    }

    /**
     * finishLoading expects getData to have created dataLoader already; initData calls getData
     * before any result can arrive. It also stops both the refresh and the load-more animation.
     */
    public void finishLoading(boolean isLoading) {
        loading = isLoading;
        dataLoader.hide();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void getData() {
        if (loading) {
            if (dataLoader == null) {
                dataLoader = new LoadingDialogUtils2();
            }
            dataLoader.show(this);
        }
        presenter.loadPage(page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Stops any load-more in progress. Resetting page to 1 makes the result replace the whole
        // list.
        this.refreshLayout.finishLoadMore();
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Stops any refresh in progress before requesting the next page.
        this.refreshLayout.finishRefresh();
        page++;
        getData();
    }

    @Override
    public void getDataField() {
        // The error view uses type 0 when a network is connected and type 2 when it is not.
        // Passing true to finishLoading makes the next retry show the loading dialog again.
        if (NetworkUtils5.isNetworkConnected(this)) {
            errorView.setCommonType(0);
        } else {
            errorView.setCommonType(2);
        }
        finishLoading(true);
        refreshLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getDataSuccess(List<EnergyCenterBean> list) {
        finishLoading(false);
        refreshLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if (page != 1) {
            // A footer bean at the end of a later page marks the last page, so load-more is turned
            // off.
            if (list.get(list.size() - 1).isFooter) {
                refreshLayout.setEnableLoadMore(false);
            }
            //同一日期的记录合并到已有的分组中
            List<Object> tempList = this.items;
            // itemCount is taken before this page is added, so only groups that already existed
            // are searched. Two new groups with the same date are not merged with each other.
            int itemCount = tempList.size();
            // Example: the existing groups are 03-01 and 03-02, and the new page is 03-02, 03-03
            // and a footer. The 03-02 records go into the existing group and that entry is
            // removed. 03-03 finds no match, the footer stops the loop, and 03-03 plus the footer
            // are appended.
            for (int i = 0; i < list.size(); i++) {
                EnergyCenterBean newItem = list.get(i);
                if (newItem.isFooter) {
                    break;
                }
                for (int j = 0; j < itemCount; j++) {
                    Object existingItem = tempList.get(j);
                    if (existingItem instanceof EnergyCenterBean) {
                        EnergyCenterBean existingBean = (EnergyCenterBean) existingItem;
                        if (TextUtils.equals(newItem.dateStr, existingBean.dateStr)) {
                            existingBean.energyRecordList.addAll(newItem.energyRecordList);
                            list.remove(i);
                            // Stepping back after the removal makes the next element, which has
                            // shifted into slot i, get checked instead of skipped.
                            i--;
                            break;
                        }
                    }
                }
            }
            this.items.addAll(list);
        } else {
            this.items.clear();
            this.items.addAll(list);
            // A first page with exactly one entry is treated as having no records. Load-more is
            // turned off and the entry is flagged isEmpty for the adapter.
            if (this.items.size() == 1) {
                refreshLayout.setEnableLoadMore(false);
                //有且只能有isEmpty属性的EnergyCenterBean
                Object obj = this.items.get(0);
                if(obj instanceof EnergyCenterBean){
                    ((EnergyCenterBean) obj).isEmpty = true;
                }
            } else {
                // Otherwise load-more stays enabled unless the last bean is the footer.
                refreshLayout.setEnableLoadMore(!list.get(list.size() - 1).isFooter);
            }
        }
        // Any ExchangeChildBean at the top level is dropped before the list reaches the adapter.
        List<Object> exchangeChildBeanList = new ArrayList<>();
        for (Object obj : this.items) {
            if (obj instanceof EnergyCenterBean.ExchangeChildBean) {
                exchangeChildBeanList.add(obj);
            }
        }
        this.items.removeAll(exchangeChildBeanList);
        adapter.setData(this.items);
    }

    /**
     * Runs on the main thread. EnergyExchangeActivity posts "energyCenterRefresh" to reload page 1
     * and "energyCenterFinish" to close this screen. Any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefreshFinish(EnergyRefreshEvent event) {
        if (TextUtils.equals(event.getTag(), "energyCenterRefresh")) {
            page = 1;
            getData();
        } else if (TextUtils.equals(event.getTag(), "energyCenterFinish")) {
            finish();
        }
    }

    @Override
    public void registerEventBus() {
        ActivityLifecycleHelper.register(this);
        super.registerEventBus();
    }

    /**
     * Sets loading to true so the dialog shows, and hides both the list and the error view until
     * the result decides which one to show again.
     */
    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        loading = true;
        getData();
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
