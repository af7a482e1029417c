/*
 * Provides photo picking and saving to web pages. selectPhoto finds the hosting AppCompatActivity,
 * adds a headless ImageResultFragment carrying the pick arguments and registers this module on
 * EventBus. The result returns as a WebCallbackEvent and becomes a JSON reply in
 * notificationResult; clearData then unregisters the module and removes the fragment. save
 * requests album permission through PermissionHelper, and on success savePic downloads each URL
 * with Glide on an IO thread and stores the bitmaps on the main thread. Both flows share the
 * callback field, so a newer call replaces the callback an earlier one is still waiting on.
 */
package com.cyvonex.vipenglish.web.function;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.vipenglish.web.function.photo.AlbumPermissionListener;
import com.cyvonex.vipenglish.web.function.photo.ImageResultFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.CallbackResult;
import unnamed.EventTracker;
import com.bumptech.glide.Glide;
import unnamed.ImageSaveUtils;
import unnamed.ImageSaver;
import unnamed.LogUtils;
import unnamed.PermissionHelper;
import unnamed.WebCallbackEvent;

@Keep
@Module(name = "photo", forWebView = true, forWeex = false)
public class Photo extends HyperModule {

    private static final String TAG = "Photo";
    /**
     * Set by selectPhoto. clearData and initFragment run fragment transactions on it, so it must
     * be set before they run.
     */
    private AppCompatActivity activity;
    /**
     * Holds the callback of the latest selectPhoto or save call. Asynchronous results and the
     * permission listener answer through it.
     */
    private JSCallback callback;
    /**
     * When save's type equals this value, bitmaps go through ImageSaveUtils.saveBitmap. Any other
     * type uses ImageSaver.save.
     */
    private static final String PHOTO_SAVE_NOUPDATEALBUM = "1";
    /**
     * Holds the type from the latest save call, which savePic's onNext compares for each bitmap.
     */
    private String mType;
    private PermissionHelper mPermissionHelper;

    private ImageResultFragment imageResultFragment;

    /**
     * Undoes what selectPhoto set up: it unregisters from EventBus and removes the fragment if it
     * is still attached. It then drops the reference so the next initFragment builds a new
     * fragment. Both steps are guarded, so a second call does nothing more.
     */
    private void clearData() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (imageResultFragment != null && imageResultFragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().remove(imageResultFragment).commit();
        }
        imageResultFragment = null;
    }

    private void handleErrorResult(JSCallback jsCallback) {
        // Reports under the same key that selectPhoto passes to trackStart, then replies with
        // result false and no image.
        EventTracker.reportError("photo/selectPhoto", "压缩失败", "");
        notificationResult(jsCallback, false, null);
    }

    /**
     * Always answers the stored callback, because it runs from the EventBus event after
     * selectPhoto has returned.
     */
    private void handleSuccessResult(String[] imageData) {
        notificationResult(callback, true, imageData);
    }

    /**
     * Reuses an existing fragment only if it is not attached. An attached one from an earlier pick
     * is removed through clearData, which also unregisters, and a new fragment replaces it. The
     * four strings become fragment arguments under their own names.
     */
    private void initFragment(String channel, String quality, String count,String message) {
        if (imageResultFragment == null) {
            imageResultFragment = new ImageResultFragment();
        }
        if (imageResultFragment.isAdded()) {
            clearData();
            imageResultFragment = new ImageResultFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        bundle.putString("quality", quality);
        bundle.putString("count", count);
        bundle.putString("message",message);
        imageResultFragment.setArguments(bundle);
        // Added with no container under the tag Photo. commit is asynchronous, so the fragment
        // attaches on a later main-thread pass.
        activity.getSupportFragmentManager().beginTransaction().add(imageResultFragment, TAG).commit();
    }

    /**
     * Builds {result, image}, where image is a JSON array of the strings with CRLF or LF removed.
     * For example, ["ab\ncd"] becomes ["abcd"]. A null callback only triggers cleanup. The reply
     * always carries code 200; success is given by result.
     */
    private void notificationResult(JSCallback jsCallback, boolean result, String[] imgData) {
        if (jsCallback == null) {
            clearData();
            return;
        }
        JSONObject resultData = new JSONObject();
        try {
            resultData.put("result", result);
            JSONArray jsonArray = new JSONArray();
            if (imgData != null && imgData.length >= 1) {
                for (int i = 0; i < imgData.length; i++) {
                    // Line breaks are removed in place, so the caller's array is changed as well.
                    imgData[i] = imgData[i].replaceAll("(\r\n|\n)", "");
                    jsonArray.put(imgData[i]);
                }
                resultData.put("image",jsonArray);
            } else {
                // JSONObject.put with a null value removes the key, so this reply has no image
                // entry at all.
                resultData.put("image", null);
            }
        } catch (Exception e) {
            // On a JSON error, cleanup runs here and again after invoke. The callback still gets
            // whatever was put before the error.
            clearData();
        }
        jsCallback.invoke(new CallbackResult(200, "", resultData));
        // Every reply ends the selectPhoto session by unregistering and removing the fragment.
        clearData();
    }

    /**
     * Replies {result, message} with code 200 and does no cleanup, since save neither registers
     * nor adds a fragment.
     */
    private void notificationSaveResult(JSCallback jsCallback, boolean result, String message) {
        JSONObject resultData = new JSONObject();
        try {
            resultData.put("result", result);
            resultData.put("message", message);
        } catch (JSONException e) {

        }
        jsCallback.invoke(new CallbackResult(200, "", resultData));
    }

    /**
     * Runs on the main thread, where clearData's fragment transaction is allowed. It reads the
     * list stored under imageData; if the list is missing, the reply is still a success, with no
     * image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onControlImgCompress(WebCallbackEvent event) {
        Map<String, Object> data = event.getData();
        ArrayList<String> imageData = (ArrayList<String>) data.get("imageData");
        if (imageData == null) {
            handleSuccessResult(null);
        } else {
           handleSuccessResult(imageData.toArray(new String[]{}));
        }
    }

    @JSMethod
    public void selectPhoto(@Param("channel") String channel, @Param("quality") String quality,
                            @Param("count") String count, @Param("message") String message, JSCallback jsCallback) {
        // Stored first so that the later event, or the error path below, answers this call.
        this.callback = jsCallback;
        Context context = getContext();
        // Peels wrappers down to an AppCompatActivity; a context chain without one fails the check
        // below.
        while (!(context instanceof AppCompatActivity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (!(context instanceof AppCompatActivity)) {
            handleErrorResult(jsCallback);
            return;
        }
        activity = (AppCompatActivity) context;
        initFragment(channel, quality, count, message);
        // Guarded so repeated picks do not register the module twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts tracking under the key that handleErrorResult reports failures to.
        EventTracker.trackStart("photo/selectPhoto");
    }

    /**
     * 保存图片
     */
    @JSMethod
    public void save(@Param("url") List<String> url, @Param("type") String type, JSCallback jsCallback) {
        // Kept in fields because the permission result and the download stream answer later.
        this.callback = jsCallback;
        this.mType = type;
        Context context = getContext();
        // If no Activity is found, the method returns without invoking the callback.
        while (!(context instanceof AppCompatActivity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            // A null or empty list fails at once and never asks for permission.
            if (url == null || url.size() == 0) {
                notificationSaveResult(jsCallback, false, "保存失败:图片资源缺失");
            } else {
                // The listener keeps the URL list until permission is granted, then hands it to
                // savePic.
                mPermissionHelper = new PermissionHelper((Activity) context, new AlbumSaveListener(url));
                mPermissionHelper.requestPermission(null);
            }
        }
    }

    private void savePic(Context context, List<String> urls) {
        // Each URL is loaded by Glide as a full-size bitmap, waiting up to 5 seconds. The blocking
        // get runs on the IO scheduler because of subscribeOn. A blank URL or a failed load
        // becomes an error with the download-failure message, which ends the whole stream, so
        // later URLs are not saved. onCompleted replies success only after every bitmap has been
        // delivered.
        Observable.from(urls)
                .flatMap(new Func1<String, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(String url) {
                        Observable observable = null;
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // Integer.MIN_VALUE requests the original image size
                                Bitmap bitmap = Glide.with(context).asBitmap().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get(5, TimeUnit.SECONDS);
                                observable = Observable.just(bitmap);
                            } catch (Exception e) {
                                observable = Observable.error(new RuntimeException("下载失败"));
                            }
                        } else {
                            observable = Observable.error(new RuntimeException("下载失败"));
                        }
                        return observable;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                        notificationSaveResult(callback, true, "保存成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are told apart by message. The download-failure text is passed
                        // through, and any other error is reported as a save failure.
                        if("下载失败".equals(e.getMessage())){
                            notificationSaveResult(callback, false, "下载失败");
                        }else {
                            notificationSaveResult(callback, false, "保存失败");
                        }
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Both branches name the file with the current epoch milliseconds followed
                        // by .jpg.
                        if (mType.equals(PHOTO_SAVE_NOUPDATEALBUM)) {
                            Context target = context;
                            while (!(target instanceof Activity) && (target instanceof ContextWrapper)) {
                                target = ((ContextWrapper) target).getBaseContext();
                            }
                            // If no Activity is reached, this bitmap is skipped silently and
                            // onCompleted can still report success.
                            if (target instanceof Activity) {
                                ImageSaveUtils.saveBitmap(target, bitmap, System.currentTimeMillis() + ".jpg");
                            }
                        } else {
                            ImageSaver.save(bitmap, context, System.currentTimeMillis() + ".jpg", "", 75);
                        }
                    }
                });
    }

    /**
     * A non-static inner class, so its methods read the module's current callback field, which a
     * newer save call may have replaced.
     */
    public class AlbumSaveListener implements AlbumPermissionListener {
        public List<String> urls;

        public AlbumSaveListener(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public void photoAlbumPermissionSucceed() {
            LogUtils.d(TAG, "photoAlbumPermissionSucceed");
            // Passes getContext() rather than the Activity found in save. savePic resolves an
            // Activity from it only for the type-1 path.
            savePic(getContext(), urls);
        }

        @Override
        public void photoAlbumPermissionFailed() {
            LogUtils.d(TAG, "photoAlbumPermissionFailed");
            notificationSaveResult(callback, false, "未开启相册权限");
        }

        @Override
        public void photoAlbumPermissionAskAgain() {
            // A permanent denial gets its own message, distinct from the single refusal above.
            notificationSaveResult(callback, false, "权限禁止且不再提醒");
        }
    }
}
