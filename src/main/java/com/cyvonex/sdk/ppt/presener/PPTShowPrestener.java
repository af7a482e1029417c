/*
 * Shows a slide image and its drawn lines on a WhiteBoard. update draws the lines, scrolls, and
 * then loads the page image with Glide, trying each candidate URL in turn. Two fields drive the
 * loading: currentPPT, the URL being loaded or shown, and index, the position in urls. Callbacks
 * from an earlier page compare their URL with currentPPT, so a stale result is neither shown nor
 * allowed to advance the retry. The view listener gets onLoading when a load starts, then either
 * onLoadingDismiss after success or onLoadingDismiss plus onError once every URL has failed.
 */
package com.cyvonex.sdk.ppt.presener;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.cyvonex.sdk.ppt.interfaces.SCDrawLineListener;
import com.cyvonex.sdk.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.ppt.state.PPTStatusCode;
import com.cyvonex.sdk.ppt.tracker.Tracker;
import com.cyvonex.sdk.ppt.view.ppt.WhiteBoard;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DrawableTarget;

public class PPTShowPrestener {
    private final static String TAG = "PPTShowPrestener";
    private Handler mhandler = new Handler(Looper.getMainLooper());
    private WhiteBoard whiteBoardView;
    private SCDrawLineListener drawLineListener;
    private String[] urls;
    private int index;
    private ViewStateListener viewStateListener;
    private String currentPPT;

    public PPTShowPrestener(WhiteBoard whiteBoardView) {
        this.whiteBoardView = whiteBoardView;
        // The board stays hidden from construction onward; this class never sets it visible
        // itself.
        this.whiteBoardView.setVisibility(View.GONE);
    }

    public void clean(){
        // Clearing currentPPT means the next update reloads its image even when its URLs match the
        // page shown before.
        currentPPT = "";
        whiteBoardView.clean();
    }

    public void setSCDrawLineListener(SCDrawLineListener drawLineListener) {
        this.whiteBoardView.setDrawLineListener(drawLineListener);
    }

    public void setViewStateListener(ViewStateListener viewStateListener) {
        this.viewStateListener = viewStateListener;
    }

    public void update(PPTInfo updateInfo) {
        Log.d(TAG, "updateInfo:" + updateInfo.toString());
        if (whiteBoardView != null) {
            whiteBoardView.draw(updateInfo.getLines());
            // The scrolled height is truncated to an int, so 120.9 scrolls to 120.
            whiteBoardView.scroll((int) updateInfo.getScrolledHeight());
            showPPT(updateInfo);
        }
    }

    private void showPPT(PPTInfo updateInfo) {
        urls = updateInfo.getUrls();
        if (urls == null || urls.length == 0) {
            return;
        }
        Log.d(TAG, Arrays.toString(urls));
        // If any candidate equals the URL already loading or shown, the same page is being
        // updated, so the image is not fetched again and only the lines and scroll change.
        if (!TextUtils.isEmpty(currentPPT)) {
            for (String url : urls) {
                if (TextUtils.equals(currentPPT, url)) {
                    return;
                }
            }
        }
        // Records the candidate URLs, the type "load_image" and the vendor in one tracking event
        // before loading starts; a JSON failure is only printed and tracking still runs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", urls);
            jsonObject.put("type", "load_image");
            jsonObject.put("vendor", updateInfo.vendor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Tracker.track(jsonObject);

        if (viewStateListener != null)
            viewStateListener.onLoading();

        // Resetting index starts the retry chain at the first URL of the new page.
        index = 0;
        loadBitmap(urls);
    }

    private void loadBitmap(final String[] urls) {
        if (index >= urls.length) {
            return;
        }
        String url = urls[index];
        // currentPPT is set before the request starts, so the callbacks of any earlier request see
        // a mismatch and ignore their own results.
        currentPPT = url;

        loadPPTResource(url);
    }

    private void loadPPTResource(String url) {
            Glide.with(whiteBoardView.getContext())
                    .load(url)
                    .into(new DrawableTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // ignore failures of a page that is no longer current
                            if (!url.equals(currentPPT)) {
                                return;
                            }

                            // try the next url; report an error once all have failed
                            index = index + 1;
                            if (index >= urls.length) {
                                if (viewStateListener != null) {
                                    viewStateListener.onLoadingDismiss();
                                    viewStateListener.onError(PPTStatusCode.STATUS_CODE_LOAD_PPTIMAGE_ERROR);
                                }
                            } else {
                                loadBitmap(urls);
                            }
                            // The error event is recorded for each failed attempt, including stale
                            // ones that returned above.
                            Tracker.trackEvent(Arrays.toString(urls), "load_image", "error");
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                            // ignore results of a page that is no longer current
                            if (currentPPT.equals(url)) {
                                whiteBoardView.show(resource);
                                if (viewStateListener != null)
                                    viewStateListener.onLoadingDismiss();
                            }
                            Tracker.trackEvent(Arrays.toString(urls), "load_image", "succ");
                        }
                    });
    }

    public void detachView() {
        // Clears any pending callbacks on the main-thread handler when the view detaches.
        mhandler.removeCallbacksAndMessages(null);
    }
}
