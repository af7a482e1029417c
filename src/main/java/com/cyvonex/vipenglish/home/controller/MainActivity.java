/*
 * Hosts the home screen: a four-tab bar whose tabs swap routed fragments inside one container, and
 * a queue of home popups shown one at a time. Tab taps go through selectTab, which applies login
 * and visibility rules, reloads popups on the home tab and then calls switchFragment to hide the
 * other fragments and show or add the chosen one. Popup data from the presenter is added to the
 * PopupManager queue; each message 4355 on the handler takes one item and passes it to
 * handlePopupData, and most dialog buttons, dismissals and skip paths post 4355 again to move on.
 * onResume copies account values into several stores and reloads popups, tab messages and paid
 * state, while EventBus events change the home tab's header state, open pending routes or react to
 * account changes.
 */
package com.cyvonex.vipenglish.home.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.upgrade.api.UpgradeManager;
import com.cyvonex.app.upgrade.model.UpgradeInfo;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;
import com.cyvonex.vipenglish.home.R;
import com.cyvonex.vipenglish.home.inter.MainInter;
import com.cyvonex.vipenglish.home.net.bean.TabMsg;
import com.cyvonex.vipenglish.home.net.model.CommonPopupBeanModel;
import com.cyvonex.vipenglish.home.net.model.SubClassMessageModel;
import com.cyvonex.vipenglish.home.popup.view.AdsView;
import com.cyvonex.vipenglish.home.presenter.MainPresenter;
import com.cyvonex.vipenglish.home.view.HomeTabItemView;
import com.cyvonex.vipenglish.home.view.HomeTabLayout;
import com.cyvonex.vipenglish.qin.fragment.QinFragment;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountChangedEvent;
import unnamed.AccountSession;
import unnamed.ActivityLifecycleHelper;
import unnamed.ActivityLogger;
import unnamed.ActivityStackManager;
import unnamed.AppContextHolder;
import unnamed.BackPressGuard;
import unnamed.CollectionUtils;
import unnamed.CommonDialogConfig;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import unnamed.EnergyRefreshEvent;
import unnamed.HomeTrack;
import unnamed.Logger3;
import unnamed.PageRouter;
import unnamed.ParentIdStore;
import unnamed.PendingRouteHandler;
import unnamed.PopupManager;
import unnamed.SpUtils;
import unnamed.StringUtils;
import unnamed.TabHelper;
import unnamed.ToastUtils;
import unnamed.TokenStore;
import unnamed.UrlRouter;

@Route(path = "/app/home")
@AndroidEntryPoint
@Instrumented
public class MainActivity extends Hilt_MainActivity<MainInter, MainPresenter> implements MainInter {
    /**
     * Debounce window for refreshStudentData: a call less than 1500 ms after the last accepted one
     * is ignored.
     */
    public static final int CLICK_INTERVAL_MS = 1500;
    public static final String TAG = "MainActivity";
    /**
     * Static, so every MainActivity instance shares it. It is set when a class-type-1 popup is
     * shown and cleared only by the AccountChangedEvent handler, so later type-1 items are skipped
     * until the account changes.
     */
    public static boolean popupShowing = false;
    /**
     * Read in onCreate; when false, selectTab ignores index 2.
     */
    public boolean aiChatTagShow;
    public ImageView centerTipsView;
    /**
     * Stays -1 until switchFragment first commits, so the first selectTab call is never treated as
     * a reselection.
     */
    public int currentIndex = -1;
    public HomeTabItemView tabItemView;
    public HomeTabLayout tabLayout;
    /**
     * Toggled by the returnHeaderTrue and returnHeaderFlase events. While false,
     * updateTabSelection does nothing and re-tapping the current non-home tab is ignored.
     */
    public boolean returnHeaderShown = false;
    public final int tabCount = 4;
    /**
     * Maps tab index to fragment and is filled by switchFragment. Entry 0 is cast to QinFragment
     * in several places.
     */
    public final Map<Integer, Fragment> fragments = new HashMap(4);
    public long lastClickTime = 0;
    /**
     * Route from the launching or new intent; handleRouterUrl opens it once and then clears it.
     */
    public String pendingRouterUrl;

    /**
     * Runs the popup queue on the looper of the thread that constructs the activity.
     */
    public final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            // 4355: show the next queued popup, if any
            if (msg.what == 4355) {
                // When the queue is empty, the home fragment is told the popup sequence has
                // closed. The early return still ends the instrumentation span begun above.
                if (!PopupManager.getInstance().isEmpty()) {
                    // Each message shows at most one item; the next message comes from that item's
                    // dialog or skip path.
                    MainActivity.forwardData(MainActivity.this, PopupManager.getInstance().poll());
                } else {
                    QinFragment qinFragment = (QinFragment) MainActivity.this.fragments.get(0);
                    if (qinFragment != null) {
                        qinFragment.setCommonPopClose(true);
                    }
                    AsynchronousInstrumentation.handlerMessageEnd();
                    return;
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public static Map getFragments(MainActivity activity) {
        return activity.fragments;
    }

    private void showCenterTips() {
        this.centerTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Only reports the click to analytics; the bubble has no other action.
     */
    @SensorsDataInstrumented
    public static void onCenterTipsClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onTabClick(View v, int position) {
        selectTab(position);
    }

    /**
     * Cancel button of the class-type-1 dialog: moves on to the next queued popup.
     */
    @SensorsDataInstrumented
    private void onSeeAgainClick(View v) {
        if (!(this.handler instanceof Handler)) {
            this.handler.sendEmptyMessage(4355);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(this.handler, 4355);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPopupLinkClick(SubClassMessageModel data, View v) {
        String url = data.getLinkUrl();
        if (StringUtils.isNotEmpty(url)) {
            UrlRouter.open(url, this.context);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onStayClick(View v) {
        if (!(this.handler instanceof Handler)) {
            this.handler.sendEmptyMessage(4355);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(this.handler, 4355);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEnterScheduleClick(Set recordSubClassIdSet, SubClassMessageModel data, View v) {
        Set recordCopy = new HashSet(recordSubClassIdSet);
        recordCopy.add(data.getId());
        SpUtils.putStringSet(this.context, "subclassId", recordCopy);
        String url = data.getLinkUrl();
        if (StringUtils.isNotEmpty(url)) {
            UrlRouter.open(url, this.context);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onKnowClick(View v) {
        if (!(this.handler instanceof Handler)) {
            this.handler.sendEmptyMessage(4355);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(this.handler, 4355);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Dismiss listener of the operation ad dialog; any dismissal, including one through the close
     * button, advances the queue.
     */
    private void onPopupDismiss(DialogInterface dialog) {
        if (!(this.handler instanceof Handler)) {
            this.handler.sendEmptyMessage(4355);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(this.handler, 4355);
        }
    }

    /**
     * Close button of AdsView: the dismissal fires onPopupDismiss, which posts 4355.
     */
    private void onPopupClose(Dialog dialog) {
        CommonDialogUtils.dismissDialog(this.context, dialog);
    }

    public void updateTabState(boolean isSelected) {
        // Restyles tab 0 through TabHelper; isSelected comes from the header events or from
        // whether the home tab is being chosen.
        this.tabItemView = (HomeTabItemView) this.tabLayout.getView(0);
        TabHelper.getInstance().updateHomeTab(this.tabItemView, isSelected);
    }

    public final void updateTabSelection(int index) {
        // Header handling applies only while the return header is shown.
        if (!this.returnHeaderShown) {
            return;
        }
        QinFragment qinFragment = null;
        // Re-tapping the home tab asks the home fragment to set its return header and re-runs
        // TabHelper's selection. Any other call restyles tab 0 as selected only when index is 0.
        if (this.currentIndex == index && index == 0) {
            qinFragment = (QinFragment) this.fragments.get(0);
            if (qinFragment != null) {
                qinFragment.setReturnHeader();
            }
            TabHelper.getInstance().onTabSelected(this.tabLayout, index);
            return;
        }
        updateTabState(index == 0);
    }

    public void refreshStudentData() {
        // Example: a call at t=10000 ms sets lastClickTime; a call at t=11000 returns (1000 <
        // 1500); a call at t=11600 runs.
        if (System.currentTimeMillis() - this.lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        this.lastClickTime = System.currentTimeMillis();
        // A non-empty queue is drained first instead of loading more popups.
        if (!PopupManager.getInstance().isEmpty()) {
            if (!(this.handler instanceof Handler)) {
                this.handler.sendEmptyMessage(4355);
            } else {
                AsynchronousInstrumentation.sendEmptyMessage(this.handler, 4355);
            }
            return;
        }
        String studentId = AccountAccessor.getInstance().getCurrentStudentId();
        // Without a student id nothing is loaded.
        if (StringUtils.isNotEmpty(studentId)) {
            this.presenter.loadHomePopups(studentId);
        }
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void initView() {
        setContentView(R.layout.home_activity_main);
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initTabs();
        Intent intent = getIntent();
        int index = 0;
        if (intent != null) {
            // Tab index defaults to 0 when the extra is missing. The router URL is handled before
            // the first tab is selected.
            index = intent.getIntExtra("index", 0);
            this.pendingRouterUrl = intent.getStringExtra("routerUrl");
            handleRouterUrl();
        }
        selectTab(index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_main;
    }

    public final Fragment createFragment(int index) {
        // Maps tab index to a routed fragment: 0 qing, 1 shen, 2 aichat, 3 my. Any other index
        // gives null, which switchFragment treats as a no-op.
        if (index == 0) {
            return (Fragment) PageRouter.getInstance().build("/app/qing").navigation();
        }
        return 1 == index ? (Fragment) PageRouter.getInstance().build("/app/shen").navigation() : 2 == index ? (Fragment) PageRouter.getInstance().build("/app/aichat").navigation() : 3 == index ? (Fragment) PageRouter.getInstance().build("/app/my").navigation() : null;
    }

    public final void initTabs() {
        this.tabLayout = findViewById(R.id.home_tabs);
        this.centerTipsView = findViewById(R.id.home_tab_center_tips);
        this.centerTipsView.setOnClickListener(view -> onCenterTipsClick(view));
        this.tabLayout.setCount(tabCount);
        this.tabLayout.setOnTabClickListener((view, index) -> onTabClick(view, index));
        // Builds one HomeTabItemView per tab, each configured by TabHelper for its index.
        for (int i = 0; i < tabCount; i++) {
            HomeTabItemView tabItem = new HomeTabItemView(this);
            TabHelper.getInstance().initTabItem(tabItem, i);
            this.tabLayout.setView(i, tabItem);
        }
    }

    public final void handleRouterUrl() {
        // The URL is used once; afterwards the field is null, so a later "routerUrl" event goes to
        // PendingRouteHandler instead.
        if (!TextUtils.isEmpty(this.pendingRouterUrl)) {
            UrlRouter.open(this.pendingRouterUrl, this);
        } else {
            PendingRouteHandler.INSTANCE.handle(this);
        }
        this.pendingRouterUrl = null;
    }

    public final void switchFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Tags are the tab index as text ("0" to "3"), so a fragment the FragmentManager restored
        // after recreation is reused rather than added twice.
        Fragment tabFragment = fragmentManager.findFragmentByTag(String.valueOf(index));
        if (tabFragment == null) {
            tabFragment = createFragment(index);
        }
        // Reached for an index outside 0..3 or a route that yields no fragment.
        if (tabFragment == null) {
            return;
        }
        this.fragments.put(Integer.valueOf(index), tabFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every other fragment the manager holds, not only tab fragments.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (tabFragment != fragment) {
                transaction.hide(fragment);
            }
        }
        if (!tabFragment.isAdded()) {
            transaction.add(R.id.rlMainContainer, tabFragment, String.valueOf(index));
        }
        transaction.show(tabFragment);
        // Commits synchronously, so the visible fragment and currentIndex change together. It also
        // does not throw if the activity state was already saved.
        transaction.commitNowAllowingStateLoss();
        this.currentIndex = index;
    }

    public final void selectTab(int index) {
        // The AI chat tab cannot be chosen while its entrance is turned off.
        if (!this.aiChatTagShow && index == 2) {
            return;
        }
        // Re-tapping the current tab is ignored, except for the home tab (which reloads popups)
        // and while the return header is shown.
        if (!this.returnHeaderShown && index != 0 && this.currentIndex == index) {
            return;
        }
        if (index == 3) {
            // this tab needs a logged-in user
            if (StringUtils.isEmpty(AccountAccessor.getInstance().getToken())) {
                // Opens login with jump_next set and leaves the current tab selected.
                PageRouter.getInstance().build("/app/oneLogin").withBoolean("jump_next", true).navigation(this.context);
                return;
            }
        } else if (index == 0) {
            // Choosing the home tab, including re-tapping it, tries to reload popups, subject to
            // the 1500 ms debounce.
            refreshStudentData();
        }
        updateTabSelection(index);
        // A reselection ends here, after the header handling.
        if (this.currentIndex == index) {
            return;
        }
        TabHelper.getInstance().onTabSelected(this.tabLayout, index);
        switchFragment(index);
        // Marks only the chosen tab view as selected.
        for (int i = 0; i < tabCount; i++) {
            View view = this.tabLayout.getView(i);
            if (view != null) {
                view.setSelected(i == index);
            }
        }
        HomeTrack.trackTabClick(index);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Fragment fragment = this.fragments.get(0);
        // While the home fragment's guide is shown, every touch is consumed here and reaches no
        // view.
        if (fragment != null && ((QinFragment) fragment).isGuideShow) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger3.debug(TAG, "home page onNewIntent");
        if (getIntent() != null) {
            // Unlike initView, a missing index gives -1. Only 0..3 select a tab, so other values
            // leave the current tab unchanged.
            int index = intent.getIntExtra("index", -1);
            this.pendingRouterUrl = intent.getStringExtra("routerUrl");
            handleRouterUrl();
            if (index >= 0 && index < tabCount) {
                selectTab(index);
            }
        }
        if (intent != null) {
            Logger3.verbose(TAG, "intent = " + intent);
        } else {
            Logger3.verbose(TAG, "intent = null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger3.debug(TAG, "home page onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger3.debug(TAG, "home page onResume");
        refreshUserInfo();
    }

    public final void refreshUserInfo() {
        // An empty parent id is not written to the "parentId" preference, but ParentIdStore and
        // AccountSession still receive it.
        String parentId = AccountAccessor.getInstance().getParentId();
        if (!TextUtils.isEmpty(parentId)) {
            SpUtils.putString(AppContextHolder.getContext(), "parentId", parentId);
        }
        // Copies the student id and token into the shared stores on every resume.
        AEAccount.StudentId = AccountAccessor.getInstance().getCurrentStudentId();
        ParentIdStore.save(this.context, AccountAccessor.getInstance().getParentId());
        TokenStore.save(this.context, AccountAccessor.getInstance().getToken());
        AccountSession.getInstance().setToken(AccountAccessor.getInstance().getToken());
        AccountSession.getInstance().setParentId(AccountAccessor.getInstance().getParentId());
        // Popups reload only while the home tab is current.
        if (this.currentIndex == 0) {
            refreshStudentData();
        }
        fetchTabMessages();
        this.presenter.refreshPaidState();
    }

    public final void fetchTabMessages() {
        String studentId = AccountAccessor.getInstance().getCurrentStudentId();
        // Without a student id, the bubble is hidden through getTabError.
        if (!TextUtils.isEmpty(studentId)) {
            this.presenter.loadHomeTabMsg(studentId);
        } else {
            getTabError("not login");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter.loadConstant(this);
    }

    @Override
    public void getTabMsg(List<TabMsg> tabMsgList) {
        if (this.centerTipsView == null) {
            return;
        }
        // Only the break below leaves isShowBubble true, because the else branch resets it. So the
        // bubble shows only when a tab-1 item with this label is found and the layout has a second
        // child.
        if (tabMsgList != null && tabMsgList.size() != 0) {
            boolean isShowBubble = false;
            Iterator<TabMsg> it = tabMsgList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                TabMsg tabMsg = it.next();
                Logger3.info(TAG, "MSG:" + tabMsg.labelName);
                if (tabMsg.position == 1 && "限时体验".equals(tabMsg.labelName)) {
                    if (this.tabLayout.getChildCount() > 1) {
                        View animView = this.tabLayout.getChildAt(1).findViewById(R.id.mTabImg);
                        int[] location = new int[2];
                        animView.getLocationOnScreen(location);
                        float imgWidth = getResources().getDimension(R.dimen.home_tab_tips_width);
                        // Inset that centres the bubble over the tab image. Example: a tips width
                        // of 120 px and an image width of 60 px give an inset of 30; with the
                        // image at x=300 and 10 dp = 30 px, the margin is 300 - 30 - 30 = 240.
                        float imgBetweenWidth = (imgWidth - getResources().getDimension(R.dimen.home_tab_img_width)) / 2.0f;
                        float leftMargin = (location[0] - imgBetweenWidth) - DensityUtils.dp2px(this.context, 10.0f);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.centerTipsView.getLayoutParams();
                        layoutParams.leftMargin = (int) leftMargin;
                        this.centerTipsView.requestLayout();
                        runOnUiThread(() -> showCenterTips());
                        isShowBubble = true;
                        break;
                    }
                } else {
                    // Other items only update the red dot, and only for tab 2.
                    if (tabMsg.position == 2) {
                        TabHelper.getInstance().setRedDot(this.tabLayout, tabMsg.position, tabMsg.redDotFlag);
                    }
                    isShowBubble = false;
                }
            }
            if (!isShowBubble) {
                this.centerTipsView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // A null or empty list hides the bubble.
        this.centerTipsView.setVisibility(View.GONE);
    }

    @Override
    public void getTabError(@NonNull String error) {
        Logger3.info(TAG, "MSG error:" + error);
        if (this.centerTipsView != null) {
            this.centerTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Static bridge the handler uses to reach handlePopupData.
     */
    public static void forwardData(final MainActivity activity, Object object) {
        activity.handlePopupData(object);
    }

    public final void handlePopupData(Object object) {
        if (object == null) {
            return;
        }
        // Upgrade info is handled only when ActivityStackManager does not list this activity. If
        // no upgrade dialog is shown, the queue moves on.
        if ((object instanceof UpgradeInfo) && !ActivityStackManager.getInstance().contains(this)) {
            UpgradeInfo info = (UpgradeInfo) object;
            boolean upgradeShown = UpgradeManager.getInstance(this).checkAndShowUpgrade(this, info);
            if (!upgradeShown) {
                if (!(this.handler instanceof Handler)) {
                    this.handler.sendEmptyMessage(4355);
                } else {
                    AsynchronousInstrumentation.sendEmptyMessage(this.handler, 4355);
                }
            }
        }
        if (object instanceof SubClassMessageModel) {
            final SubClassMessageModel data = (SubClassMessageModel) object;
            // Class type 1 is skipped while popupShowing is set.
            if (data.getClassType() == 1) {
                if (popupShowing) {
                    if (!(this.handler instanceof Handler)) {
                        this.handler.sendEmptyMessage(4355);
                        return;
                    } else {
                        AsynchronousInstrumentation.sendEmptyMessage(this.handler, 4355);
                        return;
                    }
                }
                // Set before showing, so later type-1 items are skipped until an account change
                // clears it.
                popupShowing = true;
                CommonDialogConfig config = new CommonDialogConfig();
                config.title = data.getTypeName();
                config.content = data.getContent();
                config.cancelText = "再看看";
                config.confirmText = "立即约课";
                config.cancelable = false;
                config.cancelListener = view -> onSeeAgainClick(view);
                config.confirmListener = view -> onPopupLinkClick(data, view);
                CommonDialogUtils.showSimpleDialog(this.context, config);
            } else {
                // Other class types are shown once per id, and an id is recorded only when the
                // user enters the schedule.
                Set<?> recordSubClassId = SpUtils.getStringSet(this.context, "subclassId", new ArraySet<>());
                boolean isRecord = recordSubClassId.contains(data.getId());
                if (!isRecord) {
                    CommonDialogConfig config = new CommonDialogConfig();
                    config.title = data.getTypeName();
                    config.content = data.getContent();
                    config.cancelText = "留在此页";
                    config.confirmText = "进入课表";
                    config.cancelable = false;
                    config.cancelListener = view -> onStayClick(view);
                    config.confirmListener = view -> onEnterScheduleClick(recordSubClassId, data, view);
                    CommonDialogUtils.showSimpleDialog(this.context, config);
                    return;
                }
                if (!(this.handler instanceof Handler)) {
                    this.handler.sendEmptyMessage(4355);
                    return;
                } else {
                    AsynchronousInstrumentation.sendEmptyMessage(this.handler, 4355);
                    return;
                }
            }
        } else if (object instanceof CommonPopupBeanModel) {
            final CommonPopupBeanModel popupModel = (CommonPopupBeanModel) object;
            String business = popupModel.business;
            // Shows the notice and, in the same step, asks the presenter to send coffee beans for
            // the current student, without waiting for the tap.
            if ("nineThousandBean".equals(business)) {
                CommonDialogConfig config = new CommonDialogConfig();
                config.content = popupModel.getContent();
                config.confirmText = "知道了";
                config.headTitle = popupModel.getTypeName();
                config.confirmListener = view -> onKnowClick(view);
                CommonDialogUtils.showSimpleDialog(this.context, config);
                this.presenter.sendCoffeeBean(AccountAccessor.getInstance().getCurrentStudentId());
            } else if ("operation".equals(business)) {
                // Operation popups are shown once per popup id and student.
                Set<String> storedPopupKeys = SpUtils.getStringSet(this.context, "sp_popup_common_key", new HashSet());
                Set<String> shownPopupKeys = new HashSet<>(storedPopupKeys);
                // Example: popup id "12" and student "345" give the key "12000345".
                String popId = popupModel.getId() + "000" + AccountAccessor.getInstance().getCurrentStudentId();
                if (shownPopupKeys.contains(popId)) {
                    if (!(this.handler instanceof Handler)) {
                        this.handler.sendEmptyMessage(4355);
                        return;
                    } else {
                        AsynchronousInstrumentation.sendEmptyMessage(this.handler, 4355);
                        return;
                    }
                }
                // The key is saved before showing, so the popup counts as seen even if no dialog
                // appears.
                shownPopupKeys.add(popId);
                Logger3.info(TAG, "setData save:" + shownPopupKeys);
                SpUtils.putStringSet(this.context, "sp_popup_common_key", shownPopupKeys);
                AdsView adsView = new AdsView(this);
                adsView.setData(popupModel);
                final Dialog dialog = CommonDialogUtils.showDefaultDialog(this.context, adsView);
                // The dismiss and close hooks and the show tracking are set only when a dialog was
                // created.
                if (dialog != null) {
                    dialog.setOnDismissListener(dialogInterface -> onPopupDismiss(dialogInterface));
                    adsView.setOnCloseListener(() -> onPopupClose(dialog));
                    HomeTrack.trackPopupShow(popupModel.getId());
                }
            }
        }
    }

    @Override
    public void getAppBusinessPopupFailed(String errorMsg) {
        // Advances the queue even on failure, so items already queued still show, then displays
        // the error text.
        if (!(this.handler instanceof Handler)) {
            this.handler.sendEmptyMessage(4355);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(this.handler, 4355);
        }
        ToastUtils.show(this.context, errorMsg);
    }

    @Override
    public void getAppBusinessPopupSuccess(List<Object> objectList) {
        // Appends to the shared queue and posts 4355 to start showing its items.
        PopupManager.getInstance().addAll(objectList);
        if (!(this.handler instanceof Handler)) {
            this.handler.sendEmptyMessage(4355);
        } else {
            AsynchronousInstrumentation.sendEmptyMessage(this.handler, 4355);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to each tab fragment created so far.
        if (CollectionUtils.isEmpty(this.fragments)) {
            return;
        }
        for (Integer key : this.fragments.keySet()) {
            Fragment fragment = this.fragments.get(key);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // BackPressGuard can consume the press before the default handling.
        if (BackPressGuard.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate builds the views.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Read before super.onCreate: it runs initView, which selects the start tab (2: AI chat).
        this.aiChatTagShow = SpUtils.getBoolean(AppContextHolder.getContext(), "aiChatTagEntranceShow", true);
        super.onCreate(savedInstanceState);
        ActivityLogger.log(this, "main onCreate");
        SpUtils.putBoolean(this, "isKetPetHintShow", true);
    }

    @Override
    public void registerEventBus() {
        // Registers the lifecycle helper before the base class registration.
        ActivityLifecycleHelper.register(this);
        super.registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNativeUrl(EnergyRefreshEvent events) {
        // setRefreshTab receives the same event class; each handler acts only on its own type
        // strings.
        if (TextUtils.equals("routerUrl", events.getType())) {
            handleRouterUrl();
            return;
        }
        if (TextUtils.equals("returnHeaderTrue", events.getType())) {
            this.returnHeaderShown = true;
            updateTabState(true);
        } else if (TextUtils.equals("returnHeaderFlase", events.getType())) {
            this.returnHeaderShown = false;
            updateTabState(false);
        } else if (TextUtils.equals("login_success", events.getType())) {
            QinFragment qinFragment = (QinFragment) this.fragments.get(0);
            if (qinFragment != null) {
                qinFragment.changeKidData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRefreshTab(EnergyRefreshEvent events) {
        // Reloads the tab messages, which drive the bubble and the tab-2 red dot.
        if (TextUtils.equals("refreshAiChatTab", events.getType())) {
            fetchTabMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNativeUrl(AccountChangedEvent events) {
        // Lets a class-type-1 popup show again for the new account, reloads the home fragment's
        // child data and resyncs the account stores.
        popupShowing = false;
        QinFragment qinFragment = (QinFragment) this.fragments.get(0);
        if (qinFragment != null) {
            qinFragment.changeKidData();
        }
        refreshUserInfo();
    }
}
