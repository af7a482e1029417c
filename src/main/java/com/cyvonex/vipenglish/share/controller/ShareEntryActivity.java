/*
 * Lets the user pick a share channel and then routes to that channel's share page. The picker is
 * skipped when a channel is already fixed or only one channel remains. Share data lives in
 * ShareManager's singleton and is re-read through getShareData on every access; the chosen channel
 * is written back into it before routing. The no-network and missing-client paths report FAILED
 * through ShareManager's result callback, then hide the loading view and finish. An unsupported
 * channel shows a toast, reports FAILED and finishes. initData relies on initView having bound
 * loadingView, channelList and channelContainer.
 */
package com.cyvonex.vipenglish.share.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.share.R;
import com.cyvonex.vipenglish.share.adapter.ShareChannelAdapter;
import com.cyvonex.vipenglish.share.model.ShareChannel;
import com.cyvonex.vipenglish.share.model.ShareDataBean;
import com.cyvonex.vipenglish.share.model.ShareResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageRouter;
import unnamed.EventTracker;
import unnamed.ToastUtils;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import unnamed.ShareManager;
import unnamed.NetworkUtils5;

/**
 * app 内选择分享渠道和落地页实现
 */
@Route(path = "/share/selector")
public class ShareEntryActivity extends BaseActivity {
    /**
     * Request code passed to every routed share page; onActivityResult does not check it.
     */
    public static final int SHARE_REQUEST_CODE = 1000;
    /**
     * Result code a share page returns to make this activity close as well.
     */
    public static final int SHARE_BACK_CODE = 2000;

    public View      loadingView;
    public RecyclerView  channelList;
    public View      channelContainer;

    /**
     * Filled from the "shareChannels" extra by the generated injector; stays null when the extra
     * is absent or cannot be parsed.
     */
    @Autowired(name = "shareChannels")
    public ArrayList<ShareChannel> shareChannels;

    @Autowired
    public boolean isLandscape = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Disables the enter animation; finish suppresses the exit animation the same way.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // On Android 8.0 (API 26) the requested orientation is left as it is. isLandscape is read
        // after super.onCreate, so the extra must already be injected by then to have any effect.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Landscape is requested only when not already requested; portrait is requested
            // unconditionally in the other case.
            if (isLandscape && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (!isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must come after super.finish so that the closing transition is also suppressed.
        overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_share_activity_share;
    }

    @Override
    public void initView() {
        loadingView   = findViewById(R.id.share_loading);
        channelList   = findViewById(R.id.channel_recycleview);
        channelContainer = findViewById(R.id.rl_choose_channel);
        // Tapping the dimmed background cancels the share.
        findViewById(R.id.share_background).setOnClickListener(this::onBackgroundClicked);
    }

    @Override
    public void initData() {
        // A null bean means there is nothing to share, so the activity closes before any view is
        // shown.
        if (getShareData() == null) {
            finish();
            return;
        }
        // Falls back to every channel only when neither the bean nor the extra names one; the cast
        // assumes the companion returns an ArrayList.
        if (getShareData().getShareChanel() == null && shareChannels == null) {
            shareChannels = (ArrayList<ShareChannel>) ShareChannel.Companion.getShareAllChannels();
        }

        // The flag set through setHasShareChannel, not a non-null getShareChanel, decides whether
        // the picker is skipped.
        if (getShareData().hasShareChannel()) {
            showLoading();
            shareByChannel(getShareData().getShareChanel());
        } else {
            // Only the first source link is checked: for example, ["", "x"] still removes DouYin,
            // while ["x"] keeps it.
            if (getShareData().getSourcelinks() == null || getShareData().getSourcelinks().size() == 0
                    || TextUtils.isEmpty(getShareData().getSourcelinks().get(0))) {
                if (shareChannels != null) {
                    shareChannels.remove(ShareChannel.DouYin);
                }
            }
            setupChannels();
        }
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * With no channels nothing is shown, and the activity stays open until back or a background
     * tap.
     */
    public final void setupChannels() {
        if (shareChannels == null || shareChannels.isEmpty()) {
            return;
        }
        // A single remaining channel is shared at once, and is stored in the bean just as a user
        // pick would be.
        if (shareChannels.size() == 1) {
            showLoading();
            getShareData().setShareChanel(shareChannels.get(0));
            shareByChannel(shareChannels.get(0));
            return;
        }

        // The cancel button is wired only when the picker is actually shown.
        findViewById(R.id.share_cancel).setOnClickListener(this::onCancelClicked);
        channelContainer.setVisibility(View.VISIBLE);
        initChannelList();
        trackChannelTrigger();
    }

    /**
     * Reports the offered channels, as the list's toString text, under the
     * app_sharechannel_trigger event.
     */
    public final void trackChannelTrigger() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", shareChannels.toString());
            EventTracker.track("app_sharechannel_trigger", shareChannels.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 渠道选择
    @SensorsDataInstrumented
    private void onCancelClicked(View v) {
        // Closes first and then records the click for the analytics SDK.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackgroundClicked(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stores the pick in the shared bean before routing, so that share pages and result callbacks
     * see the chosen channel, then hides the picker.
     */
    private void onChannelSelected(ShareChannel channel) {
        getShareData().setShareChanel(channel);
        shareByChannel(channel);
        channelContainer.setVisibility(View.GONE);
    }

    /**
     * Lays the channels out horizontally, each with 16dp on both sides, so adjacent icons sit 32dp
     * apart. Each call adds another decoration; setupChannels calls this only once.
     */
    public final void initChannelList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        channelList.setLayoutManager(layoutManager);
        channelList.setAdapter(new ShareChannelAdapter(this, shareChannels, this::onChannelSelected));
        channelList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DensityUtils.dp2px(ShareEntryActivity.this, 16.0F);
                outRect.right = DensityUtils.dp2px(ShareEntryActivity.this, 16.0F);
            }
        });
    }

    // 分享
    public final void shareByChannel(ShareChannel channel) {
        // toastIfOffline returns true when there is no network. In that case report FAILED
        // for this channel and close.
        if (toastIfOffline(this)) {
            // The failure is reported with the requested channel, unlike the unsupported-channel
            // branch below.
            ShareManager.getInstance().invokeResultCallback(channel, ShareResult.FAILED);
            hideLoading();
            finish();
            return;
        }

        // WeChat and Moments share one page, which tells them apart by the channel name extra.
        switch (channel) {
            case WeChat:
                shareToWeChat(ShareChannel.WeChat);
                break;
            case Moments:
                shareToWeChat(ShareChannel.Moments);
                break;
            case QQZone:
                shareToQQZone();
                break;
            case Sina:
                shareToSina();
                break;
            case DouYin:
                shareToDouyin();
                break;
            default:
                ToastUtils.show(this, getString(R.string.lib_share_channel_no_support));
                // Reports a null channel and, unlike the other failure paths, leaves hideLoading
                // uncalled before finishing.
                ShareManager.getInstance().invokeResultCallback(null, ShareResult.FAILED);
                finish();
                break;
        }
    }

    // 微信 & 朋友圈分享
    public final void shareToWeChat(ShareChannel channel) {
        try {
            // getPackageInfo throws NameNotFoundException when the WeChat client is not installed,
            // which selects the failure path.
            getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.show(this, getString(R.string.lib_share_errcode_no_weixin_app));
            ShareManager.getInstance().invokeResultCallback(channel, ShareResult.FAILED);
            hideLoading();
            finish();
            return;
        }
        // The channel travels as its enum name string; the page's result comes back through
        // onActivityResult.
        PageRouter.getInstance().buildPostcardFromPath("/share/wechat")
                .withBoolean("isLandscape", isLandscape)
                .withString("shareChannel", channel.name())
                .navigation(this, SHARE_REQUEST_CODE);
    }

    // 新浪分享
    public final void shareToSina() {
        try {
            // Same installed-client check as WeChat, here for the Weibo client.
            getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.show(this, getString(R.string.lib_share_str_errorcode_no_sina));
            ShareManager.getInstance().invokeResultCallback(ShareChannel.Sina, ShareResult.FAILED);
            hideLoading();
            finish();
            return;
        }

        PageRouter.getInstance().buildPostcardFromPath("/share/sina")
                .withBoolean("isLandscape", isLandscape)
                .navigation(this,SHARE_REQUEST_CODE);
    }

    // QQ 空间分享
    public final void shareToQQZone() {
        try {
            // Same installed-client check, for the QQ client, before opening the Qzone page.
            getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.show(this, getString(R.string.lib_share_str_errorcode_qq));
            ShareManager.getInstance().invokeResultCallback(ShareChannel.QQZone, ShareResult.FAILED);
            hideLoading();
            finish();
            return;
        }

        PageRouter.getInstance().buildPostcardFromPath("/share/qzone")
                .withBoolean("isLandscape", isLandscape)
                .navigation(this, SHARE_REQUEST_CODE);
    }

    // 抖音分享
    public final void shareToDouyin() {
        // Same installed-client check, for the Douyin client.
        try {
            getPackageManager().getPackageInfo("com.ss.android.ugc.aweme", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.show(this, getString(R.string.lib_share_errcode_no_douyin_app));
            ShareManager.getInstance().invokeResultCallback(ShareChannel.DouYin, ShareResult.FAILED);
            hideLoading();
            finish();
            return;
        }
        PageRouter.getInstance().buildPostcardFromPath("/share/douyin")
                .withBoolean("isLandscape", isLandscape)
                .navigation(this, SHARE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a plain cancel, keeps this activity open.
        if (resultCode == SHARE_BACK_CODE) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes this activity and consumes the event, so the base class never sees
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 网络判断：无网络时提示并返回 true
    public final boolean toastIfOffline(Context context) {
        // The toast uses the passed context, but the message text comes from this activity's
        // resources.
        if (!NetworkUtils5.isNetworkAvailable(context)) {
            ToastUtils.show(context, getString(R.string.lib_framework_net_error_toast));
            return true;
        }
        return false;
    }

    /**
     * Not cached: each call returns whatever bean ShareManager currently holds, which may be null.
     */
    public final ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }
}
