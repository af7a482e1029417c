/*
 * Lists exchangeable items in pages with pull-to-refresh and lets the user redeem one of them.
 * Loading works the same way as in EnergyCenterActivity: getData asks the presenter for a page,
 * and getDataSuccess or getDataField end the refresh and choose between the list and the error
 * view. When an item is confirmed, the adapter's callback passes its id to presenter.exchange. The
 * presenter answers with confirmExchangeSuccess, whose status code picks a dialog, or with
 * confirmExchangeField. Dialog buttons and dismissal post EnergyRefreshEvent so that
 * EnergyCenterActivity reloads or closes; they may also reload this list or finish this screen.
 */
package com.cyvonex.aichat.vipenglish.energy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.cyvonex.aichat.vipenglish.energy.adapter.EnergyExchangeExpandAdapter;
import com.cyvonex.aichat.vipenglish.energy.bean.ConfirmExchangeSuccessBean;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.vipenglish.energy.inter.EnergyExchangeInter;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;
import com.cyvonex.vipenglish.commonui.view.ClassicsFooter;
import com.cyvonex.vipenglish.commonui.view.ClassicsHeader;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityLifecycleHelper;
import unnamed.AppInstalledUtils;
import unnamed.ColorUtils;
import unnamed.CommonDialogConfig;
import unnamed.EnergyExchangePresenter;
import unnamed.EnergyRefreshEvent;
import unnamed.LoadingDialogUtils2;
import unnamed.NavigationService;
import unnamed.NetworkUtils5;

/**
 * 兑换页面
 *
 */
@Route(path = "/app/aichatenenyexchange")
public class EnergyExchangeActivity extends DKBaseThemeActivity<EnergyExchangeInter, EnergyExchangePresenter> implements EnergyExchangeInter, OnRefreshListener, OnLoadMoreListener {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public EnergyExchangeExpandAdapter adapter;
    public RelativeLayout contentLayout;
    public RelativeLayout rootLayout;
    /**
     * One-based page number for the presenter. A value of 1 replaces the list; a larger value
     * merges into it or appends to it.
     */
    public int page = 1;
    /**
     * Rows shown by the adapter, rebuilt by each getDataSuccess call.
     */
    public List<Object> items;
    public CommonErrorView errorView;
    public LoadingDialogUtils2 dataLoader;
    /**
     * URI that onOpenAppClick tries to open to launch the other app.
     */
    public final String appScheme = "vipenglish://";
    /**
     * Installed-package check that picks the download dialog's button text and decides whether
     * onOpenAppClick falls back to the download page.
     */
    public final String appPackageName = "com.cyvonex.vipenglish";
    /**
     * Page opened through NavigationService when the scheme cannot be launched and the package is
     * not installed.
     */
    public final String appDownloadUrl = "https://mobile.example/shoporders/appDownload";
    /**
     * Set each time showDownloadDialog runs, just before the dialog is built.
     */
    public String confirmButtonText;
    /**
     * While true, getData shows the loading dialog. It is true at start and set again after a
     * failure or a retry.
     */
    public boolean loading = true;

    @Override
    public int getLayoutId() {
        return R.layout.ai_parent_activity_energy_exchange;
    }

    @Override
    public void initView() {

        RelativeLayout relativeLayout = findViewById(R.id.energy_exchange_rela);
        contentLayout = findViewById(R.id.activity_energy_exchange_content);
        refreshLayout = findViewById(R.id.activity_energy_exchange_refresh);
        recyclerView = findViewById(R.id.activity_energy_exchange_recyclerview);
        errorView = findViewById(R.id.activity_energy_exchange_empty);
        initRefreshLayout();
        // Adds top padding equal to the status bar height so the content starts below the status
        // bar.
        relativeLayout.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
        initRecyclerView();
    }

    @Override
    public void initData() {
        items = new ArrayList<>();
        errorView.setCommonType(1).setRightClickListener(this::onRetryClick).build();

        getData();
    }

    @Override
    public EnergyExchangePresenter createPresenter() {
        return new EnergyExchangePresenter();
    }

    @Override
    public void registerEventBus() {
        ActivityLifecycleHelper.register(this);
        super.registerEventBus();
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
        adapter = new EnergyExchangeExpandAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // The adapter gets a single blank bean so it has a row to show before the first page
        // arrives.
        List<Object> list = new ArrayList<>();
        list.add(new EnergyCenterBean());
        adapter.setData(list);
        // The adapter's confirm action passes the chosen item's id to confirmExchange.
        adapter.setOnConfirmExcahngeListener(this::confirmExchange);
    }

    /**
     * Expects getData to have already created dataLoader; initData calls getData first. Ends both
     * the refresh and the load-more animation.
     */
    public void finishLoading(boolean isLoading) {
        loading = isLoading;
        dataLoader.hide();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void confirmExchange(long id) {
        // Only forwards the id. The answer arrives later through confirmExchangeSuccess or
        // confirmExchangeField.
        presenter.exchange(id);
    }

    /**
     * Dialog with a single "OK" button and no click listener, so pressing the button only closes
     * it.
     */
    public final void showErrorDialog(String msg) {
        CommonDialogConfig config = new CommonDialogConfig();
        config.message = msg;
        config.confirmText = "确定";
        CommonDialogUtils.showSimpleDialog(context, config);
    }

    public final void showDownloadDialog(String msg) {
        // If the package is installed the button offers to open the app; if not, it offers to
        // download. Both choices lead to onOpenAppClick.
        if (AppInstalledUtils.isAppInstalled(context, appPackageName)) {
            confirmButtonText = "去大咖英语";
        } else {
            confirmButtonText = "立即下载";
        }
        CommonDialogConfig config = new CommonDialogConfig();
        config.message = msg;
        config.confirmText = confirmButtonText;
        config.cancelText = "取消";
        config.clickListener = this::onOpenAppClick;
        CommonDialogUtils.showSimpleDialog(context, config);
    }

    /**
     * Shown after a successful exchange. The confirm button leads to onBackToCenterClick.
     */
    public final void showGoAiDialog(String msg) {
        CommonDialogConfig config = new CommonDialogConfig();
        config.message = msg;
        config.cancelText = "取消";
        config.confirmText = "去AI口语陪练";
        config.clickListener = this::onBackToCenterClick;
        // The dismiss listener runs however the dialog closes. It asks EnergyCenterActivity to
        // refresh and reloads page 1 of this list.
        CommonDialogUtils.showSimpleDialog(context, config).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new EnergyRefreshEvent("energyCenterRefresh"));
                page = 1;
                getData();
            }
        });
    }

    @Override
    public void confirmExchangeSuccess(ConfirmExchangeSuccessBean bean, String msg) {
        // Status 1 shows the success dialog. Statuses 10 and 2 show the server message in a plain
        // dialog, and 11 shows the download dialog. Any other status, such as 3, shows a fixed
        // retry message and ignores msg.
        int status = bean.exchangeRes;
        if (status == 1) {
            showGoAiDialog(msg);
        } else if (status == 10) {
            showErrorDialog(msg);
        } else if (status == 11) {
            showDownloadDialog(msg);
        } else if (status == 2) {
            showErrorDialog(msg);
        } else {
            showErrorDialog("兑换失败，请稍后重试");
        }
    }

    @Override
    public void confirmExchangeField() {
        // When the exchange request itself fails, the same fixed retry message is shown.
        showErrorDialog("兑换失败，请稍后重试");
    }

    public void getData() {
        // The loading dialog is created on first use and reused afterwards.
        if (loading) {
            if (dataLoader == null) {
                dataLoader = new LoadingDialogUtils2();
            }
            dataLoader.show(this);
        }
        presenter.loadPage(page);
    }

    @Override
    public void getDataField() {
        // The error view uses type 0 when a network is connected and type 2 when it is not.
        // Passing true to finishLoading makes the next retry show the loading dialog.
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
            // Only groups that existed before this page are searched, because itemCount is fixed
            // before anything is appended.
            int itemCount = tempList.size();
            // Example: the list holds groups 05-01 and 05-02, and the new page brings 05-02 and
            // 05-03. The 05-02 records join the existing group and that entry is removed. 05-03 is
            // appended as a new group.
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
                            // Stepping back keeps the element that shifted into slot i from being
                            // skipped.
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
            // A first page with exactly one entry counts as having no records. Load-more is turned
            // off and the entry is flagged isEmpty.
            if (this.items.size() == 1) {
                refreshLayout.setEnableLoadMore(false);
                //有且只能有isEmpty属性的EnergyCenterBean
                Object obj = this.items.get(0);
                if(obj instanceof EnergyCenterBean){
                    ((EnergyCenterBean) obj).isEmpty = true;
                }
            } else {
                // Otherwise load-more stays enabled unless the page ends with the footer bean.
                refreshLayout.setEnableLoadMore(!list.get(list.size() - 1).isFooter);
            }
        }
        // Any ExchangeChildBean at the top level is removed before the adapter receives the list.
        List<Object> exchangeChildBeanList = new ArrayList<>();
        for (Object obj : this.items) {
            if (obj instanceof EnergyCenterBean.ExchangeChildBean) {
                exchangeChildBeanList.add(obj);
            }
        }
        this.items.removeAll(exchangeChildBeanList);
        adapter.setData(this.items);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Stops any load-more in progress, and resets page so the result replaces the list.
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

    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        // Sets loading to true so the dialog shows, and hides both views until the result arrives.
        loading = true;
        getData();
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onOpenAppClick(View v) {
        // startActivity throws ActivityNotFoundException when nothing handles the scheme. The
        // download page then opens only if the package is absent; if the package is installed, no
        // further action is taken.
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(appScheme));
            context.startActivity(intent);
        } catch (Exception e) {
            if (!AppInstalledUtils.isAppInstalled(context, appPackageName)) {
                NavigationService.getInstance().goH5(appDownloadUrl);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackToCenterClick(View v) {
        // Closes EnergyCenterActivity through the event and then finishes this screen as well.
        EventBus.getDefault().post(new EnergyRefreshEvent("energyCenterFinish"));
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
