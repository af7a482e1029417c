/*
 * Runs as a screen without transition animations that sends the share data held by ShareManager to
 * a WeChat friend or to Moments, then closes. onCreate takes the channel from the share data or
 * from the "shareChannel" extra. shareToWeChat and shareToMoments check connectivity and log a
 * tracking event, then call shareByChannel, which branches on the share type. Images are loaded
 * with Glide or taken from the bean and passed to shareImage. Mini programs and links get their
 * thumbnail from WeChatWrapper and come back to the main thread through mainHandler. Failures
 * report ShareResult.FAILED through ShareManager and finish, and the lifecycle overrides wrap
 * their super calls in ActivityInfo traces.
 */
package com.cyvonex.vipenglish.share.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.transition.Transition;
import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.vipenglish.share.R;
import com.cyvonex.vipenglish.share.model.ShareChannel;
import com.cyvonex.vipenglish.share.model.ShareDataBean;
import com.cyvonex.vipenglish.share.model.ShareResult;
import com.cyvonex.vipenglish.share.model.ShareType;
import com.cyvonex.vipenglish.share.wechat.WeChatWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.BitmapCompressor;
import com.bumptech.glide.request.target.CustomTarget;
import unnamed.EventTracker;
import com.bumptech.glide.Glide;
import unnamed.NetworkUtils5;
import unnamed.PageRouter;
import unnamed.ShareImageHelper;
import unnamed.ShareManager;
import unnamed.ToastUtils;

@Route(path = "/share/wechat")
@Instrumented
public class Share2WeChatActivity extends FragmentActivity
{
    /**
     * Defaults to false, which makes onCreate request portrait.
     */
    @Autowired
    public boolean isLandscape = false;
    /**
     * Holds the name of a ShareChannel constant. onCreate compares it with ShareChannel.name() as
     * a second way to choose the channel.
     */
    @Autowired(name = "shareChannel")
    public String channelName;
    public View loadingView;
    /**
     * Set in onDestroy. The Glide and thumbnail callbacks return early once it is true, because
     * they can arrive after the activity is gone.
     */
    public boolean destroyed = false;
    /**
     * Main-looper handler used to post finishWithLink, finishWithMiniProgram and the image
     * fallback, because these touch views or finish the activity.
     */
    public Handler mainHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Every return path below is paired with an endTraceActivity call.
        ActivityInfo.startTraceActivity(getClass().getName());
        overridePendingTransition(0, 0);
        // Placed before the orientation and channel checks, which read the @Autowired fields
        // isLandscape and channelName.
        PageRouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // On API 26 the requested orientation is left unchanged.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Landscape is requested only when it is not already requested; portrait is set
            // whenever isLandscape is false.
            if (isLandscape && getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (!isLandscape) {
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        setContentView(R.layout.lib_share_activity_share_common);

        loadingView = findViewById(R.id.share_loading);
        // Stays hidden until an asynchronous load starts.
        loadingView.setVisibility(View.GONE);
        mainHandler = new Handler(Looper.getMainLooper());

        // Set at the start so the caller gets SHARE_BACK_CODE however this activity ends.
        setResult(ShareEntryActivity.SHARE_BACK_CODE);

        // With no share data there is nothing to send, and the activity closes without calling the
        // result callback.
        if (ShareManager.getInstance().getShareData() == null)
        {
            finish();
            ActivityInfo.endTraceActivity(this.getClass().getName());
            return;
        }

        // Moments is tested first on both sources, so bean channel WeChat with extra "Moments"
        // shares to Moments. Any other channel finishes without a result callback.
        if (getShareData().getShareChanel() == ShareChannel.Moments || ShareChannel.Moments.name().equals(channelName))
        {
            shareToMoments();
        } else if (getShareData().getShareChanel() == ShareChannel.WeChat || ShareChannel.WeChat.name().equals(channelName))
        {
            shareToWeChat();
        } else
        {
            finish();
        }
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public void finish()
    {
        // Every exit in this class, including the ones in lambdas, goes through this override, so
        // the exit animation is always turned off.
        ActivityInfo.finishActivity(getClass().getName());
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    public void onStart() {
        ActivityInfo
                .onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo
                .endStartTrace(this.getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo
                .resumeActivity(this.getClass().getName());
        super.onResume();
        ActivityInfo
                .endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo
                .onReStartTrace(this.getClass().getName());
        super.onRestart();
        ActivityInfo
                .endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Set after super.onDestroy(). Pending Glide or posted callbacks read this flag and skip
        // their work.
        destroyed = true;
    }

    public final void shareToWeChat()
    {
        // toastIfOffline returns true when there is no connection, so this branch is the offline
        // case.
        if (toastIfOffline(this))
        {
            ShareManager.getInstance().invokeResultCallback(ShareChannel.WeChat, ShareResult.FAILED);
            finish();
            return;
        }

        // 埋点数据采集
        JSONObject info = new JSONObject();
        // A JSONException is swallowed, so the event is still tracked with the keys that were put
        // before the failure.
        try
        {
            info.put("click_id", "parent_app_picksharechannel_click");
            info.put("sharechannel_id", "sharechannel_wechat");
            info.put("click_content", ShareManager.getInstance().getShareLink());
            info.put("$url", ShareManager.getInstance().getUrl());
            info.put("app_kid_id", ShareManager.getInstance().getKidId());
        } catch (JSONException e)
        {

        }
        EventTracker.track(info);

        // shareByChannel maps WX_TO_FRIEND back to ShareChannel.WeChat for its result callbacks.
        shareByChannel(WeChatWrapper.WX_TO_FRIEND);
    }

    /**
     * Same flow as shareToWeChat, with the Moments channel on failure, the "sharechannel_moment"
     * id and the WX_TO_TIMELINE scene.
     */
    public final void shareToMoments()
    {
        if (toastIfOffline(this))
        {
            ShareManager.getInstance().invokeResultCallback(ShareChannel.Moments, ShareResult.FAILED);
            finish();
            return;
        }

        // 埋点数据采集
        JSONObject info = new JSONObject();
        try
        {
            info.put("click_id", "parent_app_picksharechannel_click");
            info.put("sharechannel_id", "sharechannel_moment");
            info.put("click_content", ShareManager.getInstance().getShareLink());
            info.put("$url", ShareManager.getInstance().getUrl());
            info.put("app_kid_id", ShareManager.getInstance().getKidId());
        } catch (JSONException e)
        {

        }
        EventTracker.track(info);

        shareByChannel(WeChatWrapper.WX_TO_TIMELINE);
    }

    // 无网络时提示并返回 true
    public final boolean toastIfOffline(Context context)
    {
        if (!NetworkUtils5.isConnected(context))
        {
            ToastUtils.show(context, getString(R.string.lib_framework_net_error_toast));
            return true;
        }
        return false;
    }

    // scene: 0 微信好友，其他为朋友圈
    public final void shareByChannel(final int scene)
    {
        // Every failure callback in this method reports the channel chosen here.
        final ShareChannel channel;
        if (scene == WeChatWrapper.WX_TO_FRIEND)
        {
            channel = ShareChannel.WeChat;
        } else
        {
            channel = ShareChannel.Moments;
        }
        // For Img, a non-empty thumbnail URL is downloaded first and the bean's bitmap is the
        // fallback. With neither, the share fails.
        if (getShareData().getType() == ShareType.Img)
        {
            if(!TextUtils.isEmpty(getShareData().getThumbnail())){
                //网络图片
                loadingView.setVisibility(View.VISIBLE);
                // The load uses the application context, so it is not tied to this activity's
                // lifecycle, which is why the callbacks check destroyed themselves.
                Glide.with(getApplication()).asBitmap().load(getShareData().getThumbnail()).into(new CustomTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
                    {
                        if (destroyed)
                            return;
                        loadingView.setVisibility(View.GONE);
                        shareImage(scene, resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable e)
                    {
                        if (destroyed)
                            return;
                        loadingView.setVisibility(View.GONE);
                        // A failed download falls back to the in-memory bitmap when the bean has
                        // one.
                        if(getShareData().isHasImgData()){
                            shareImage(scene, getShareData().getImgBitmap());
                        }else{
                            if (getShareData().isShowResultToast()) {
                                ToastUtils.show(Share2WeChatActivity.this, getString(R.string.lib_share_errcode_deny));
                            }
                            ShareManager.getInstance().invokeResultCallback(channel, ShareResult.FAILED);
                            Share2WeChatActivity.this.finish();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder)
                    {

                    }
                });
            }else if(getShareData().isHasImgData()){
                //本地图片
                shareImage(scene, getShareData().getImgBitmap());
            }else{
                if (getShareData().isShowResultToast()) {
                    ToastUtils.show(Share2WeChatActivity.this, getString(R.string.lib_share_errcode_deny));
                }
                ShareManager.getInstance().invokeResultCallback(channel, ShareResult.FAILED);
                finish();
            }
        } else if(getShareData().getType() == ShareType.MiniProgram && channel == ShareChannel.WeChat) {
            loadingView.setVisibility(View.VISIBLE);
            // The callback arrives off the main thread; the mini-program branch posts to
            // finishWithMiniProgram, which calls shareMiniProgram.
            WeChatWrapper.INSTANCE.loadThumbnailAndShare(this, getShareData().getHdImage(), data -> {
                postMiniProgramToMainThread(scene, data);
            }, getShareData().getType());
        }else{//ShareType.Link
            loadingView.setVisibility(View.VISIBLE);
            // With ShareType.Link this reaches finishWithLink, which calls shareByType for a plain
            // link.
            WeChatWrapper.INSTANCE.loadThumbnailAndShare(this, getShareData().getThumbnail(), data -> {
                postLinkToMainThread(scene, data);
            }, ShareType.Link);
        }
    }

    /**
     * Runs on the loader's thread and hands finishWithLink to mainHandler through
     * AsynchronousInstrumentation.handlerPost.
     */
    private void postLinkToMainThread(final int scene, byte[] bytes) {
        AsynchronousInstrumentation.handlerPost(mainHandler, ()-> finishWithLink(bytes, scene));
    }

    private void finishWithLink(byte[] bytes, int scene) {
        if (destroyed)
            return;
        loadingView.setVisibility(View.GONE);
        if(bytes != null) {
            // The bean's own type is passed, not a fixed Link, so a MiniProgram bean sent here for
            // Moments reaches shareByType as MiniProgram.
            WeChatWrapper.INSTANCE.shareByType(scene, bytes, getShareData().getLink(), getShareData().getTitle(), getShareData().getDescription(), getShareData().getType());
            finish();
        }
    }

    /**
     * Same hand-off as postLinkToMainThread, for the mini-program result.
     */
    private void postMiniProgramToMainThread(final int scene, byte[] bytes) {
        AsynchronousInstrumentation.handlerPost(mainHandler, ()-> finishWithMiniProgram(bytes, scene));
    }

    private void finishWithMiniProgram(byte[] bytes, int scene) {
        if (destroyed)
            return;
        loadingView.setVisibility(View.GONE);
        if(bytes != null) {
            // Sends the bean's link, id, path, share-ticket flag, title and description, with the
            // downloaded thumbnail bytes.
            WeChatWrapper.INSTANCE.shareMiniProgram(scene, getShareData().getLink(),
                    getShareData().getId(), getShareData().getPath(), getShareData().isWithShareTicket(),
                    getShareData().getTitle(), getShareData().getDescription(), bytes);
            finish();
        }
    }

    /**
     * Builds the thumbnail and sends it on an io thread, then finishes on the main thread when the
     * stream completes. If createThumbnail or sendToWeChat throws, onError compresses the bitmap
     * on a new thread and sends those bytes from the main thread before finishing.
     */
    public final void shareImage(final int scene, Bitmap bitmap){
        Observable.just(bitmap)
                .map(bmp -> createThumbnail(bitmap, bmp))
                .subscribeOn(Schedulers.io())
                .doOnNext(thumbnail -> {
                    sendToWeChat(scene, bitmap, thumbnail);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        Share2WeChatActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AsynchronousInstrumentation.threadStart(new Thread(()->
                                postImageToMainThread(bitmap, scene)));
                    }

                    private void postImageToMainThread(Bitmap bitmap, int scene) {
                        // Compression runs on the new thread, so the main thread only does the
                        // send.
                        byte[] bytes = BitmapCompressor.compress(bitmap, 32);
                        AsynchronousInstrumentation.handlerPost(mainHandler, ()-> sendImageAndFinish(scene, bitmap, bytes));
                    }

                    private void sendImageAndFinish(int scene, Bitmap bitmap, byte[] bytes) {
                        WeChatWrapper.INSTANCE.shareImage(scene, bitmap, bytes, null);
                        Share2WeChatActivity.this.finish();
                    }

                    @Override
                    public void onNext(Object wxObj) {
                    }
                });
    }

    private Object createThumbnail(Bitmap bitmap, Bitmap bmp) {
        // The ShareImageHelper.wrap result is used only when WeChatWrapper reports timeline
        // support and Nougat or later. Otherwise the thumbnail is the compress(bitmap, 32) bytes,
        // the same as in the onError path.
        if(WeChatWrapper.INSTANCE.isTimelineSupported() && WeChatWrapper.INSTANCE.isApiLevelNougatOrLater())
            return ShareImageHelper.wrap(this, BitmapCompressor.compressWithContext(this, bitmap));
        else
            return BitmapCompressor.compress(bitmap, 32);
    }

    /**
     * Chooses by the thumbnail's runtime type: a byte[] is passed as the third argument and a
     * String as the fourth. Any other value, null included, sends nothing.
     */
    public static void sendToWeChat(int scene, Bitmap bitmap, Object thumbnail) {
        if (thumbnail instanceof byte[])
            WeChatWrapper.INSTANCE.shareImage(scene, bitmap, (byte[]) thumbnail, null);
        else if (thumbnail instanceof String)
            WeChatWrapper.INSTANCE.shareImage(scene, bitmap, null, (String) thumbnail);
    }


    /**
     * Reads ShareManager on every call, so it always returns the current share data and not a copy
     * taken at creation.
     */
    public final ShareDataBean getShareData()
    {
        return ShareManager.getInstance().getShareData();
    }
}
