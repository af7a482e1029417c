/*
 * Slide area for playback that shows a slide either as a static image with a stroke overlay or
 * through DynamicSlideLayout; showActiveDoc chooses between them through the isDynamic flag.
 * Playback control calls are passed on to the dynamic layout. update feeds static pages: it tries
 * each candidate image URL in turn through Glide and skips reloading while the last shown URL is
 * still among them. A LOADING, ERROR or NORMAL state drives the built-in loading view and an
 * external retry view reached through OnCourseWareLoadListener. The dynamic layout reports its own
 * retry requests to that same listener.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.dbysdk.PlaybackInfo;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.iinterface.IPlayControlCallback;
import com.cyvonex.app.playback.view.web.DynamicSlideLayout;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.Glide;

@Instrumented
public class PPTLayout extends RelativeLayout implements IPlayControlCallback {
    private View mLoadingView;
    private IPlayControlCallback.OnCourseWareLoadListener mOnCourseWareLoadListener;
    private PPTPaintView mPPTPaint;
    private PPTImageView mPPTImage;

    private DynamicSlideLayout mDynamicSlideLayout;

    //是否动态课件
    private boolean isDynamic;

    //自定义loading
    private boolean mOutsideLoading = false;

    /**
     * Null until init calls showContent. After that it tracks the static path only, because every
     * method that sets it returns early while isDynamic is true.
     */
    private State mState;
    public enum State {
        LOADING, ERROR, NORMAL
    }

    /**
     * Holds the array reference passed to update, not a copy; pending Glide callbacks compare
     * against it to drop stale results.
     */
    private String[] mCurrentUrls;  // 当前最新需要展示的图片加载地址
    private String mCacheUrl;   // 最近一次展示出的图片加载地址

    private Callback mCallback;
    public interface Callback {
        void onRefresh();
    }

    public PPTLayout(Context context) {
        super(context);
        init(context);
    }

    public PPTLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PPTLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Ends with showContent so the loading view starts hidden in state NORMAL. The hideRetry
     * inside it does nothing yet, since no listener can have been set during construction.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.m_playback_ppt_view_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.m_playback_ppt_view_layout, this);
        }
        mPPTImage = findViewById(R.id.playback_ppt_view_image);
        mPPTPaint = findViewById(R.id.playback_ppt_view_paint);
        mDynamicSlideLayout = findViewById(R.id.playback_active_doc);
        // Routing the dynamic layout's retry requests through showRetry and hideRetry lets both
        // modes drive one external retry view.
        mDynamicSlideLayout.setOnCourseWareLoadListener(new OnCourseWareLoadListener() {
            @Override
            public void showRetryView() {
                showRetry();
            }

            @Override
            public void hideRetryView( ) { hideRetry(); }
        });
        mLoadingView = findViewById(R.id.playback_ppt_loading);
        showContent();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setOnCourseWareLoadListener(OnCourseWareLoadListener onCourseWareLoadListener) {
        mOnCourseWareLoadListener = onCourseWareLoadListener;
    }

    /**
     * Switching to static also pauses the dynamic slide so it stops while hidden; switching to
     * dynamic does not resume it.
     */
    public void showActiveDoc(boolean activeDoc) {
        isDynamic = activeDoc;
        if (isDynamic) {
            mPPTImage.setVisibility(View.GONE);
            mPPTPaint.setVisibility(View.GONE);
            mDynamicSlideLayout.setVisibility(View.VISIBLE);
        } else {
            mPPTImage.setVisibility(View.VISIBLE);
            mPPTPaint.setVisibility(View.VISIBLE);
            mDynamicSlideLayout.setVisibility(View.GONE);
            mDynamicSlideLayout.onPauseAction();
        }
    }

    public void initActiveDoc(PlaybackInfo playbackInfo, String slideUUID,String slideUrl) {
        mDynamicSlideLayout.onSlideInit(playbackInfo, slideUUID, slideUrl);
    }

    @Override
    public void onStopAction() {
        mDynamicSlideLayout.onStopAction();
    }

    @Override
    public void onPlayAction() {
        mDynamicSlideLayout.onPlayAction();
    }

    @Override
    public void onPauseAction() {
        mDynamicSlideLayout.onPauseAction();
    }

    //前后台切换处理
    @Override
    public void onBackAction() {
        //不对动态课件暂停
    }

    @Override
    public void onResumeAction() {
        mDynamicSlideLayout.onResumeAction();
    }

    /**
     * Dynamic slides reload themselves. For static slides the refresh is left to the Callback
     * owner, and with no callback set the tap does nothing.
     */
    @Override
    public void onCourseWareRefreshClick() {
        if (isDynamic) {
            if (mDynamicSlideLayout != null)
                mDynamicSlideLayout.onCourseWareRefreshClick();
        } else {
            if (mCallback != null) {
                mCallback.onRefresh();
            }
        }

    }

    @Override
    public void onPlayAtTime(long playTime) {
        mDynamicSlideLayout.onPlayAtTime(playTime);
    }

    @Override
    public void onSeekAction(long seekTime) {
        mDynamicSlideLayout.onSeekAction(seekTime);
    }

    /**
     * Re-applies the current state to the new flag. In LOADING only the loading view flips, in
     * ERROR only the retry view flips, and in NORMAL or before any state nothing changes. For
     * dynamic slides the flag is only stored and takes effect at the next showLoading or
     * showError.
     */
    public void setOutsideLoading(boolean outsideLoading) {
        mOutsideLoading = outsideLoading;
        if (isDynamic) {
            return;
        }
        if (mState == State.LOADING && !outsideLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else if (mState == State.LOADING && outsideLoading) {
            mLoadingView.setVisibility(View.GONE);
        } else if (mState == State.ERROR && !outsideLoading) {
            showRetry();
        } else if (mState == State.ERROR && outsideLoading) {
            hideRetry();
        }
    }

    /**
     * Both branches hide the retry view; the flag only decides whether this layout's own loading
     * view appears.
     */
    private void showLoading() {
        if (isDynamic) {
            return;
        }
        mState = State.LOADING;
        if (mOutsideLoading) {
            mLoadingView.setVisibility(View.GONE);
            hideRetry();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            hideRetry();
        }
    }

    private void showRetry() {
        if (mOnCourseWareLoadListener != null) {
            mOnCourseWareLoadListener.showRetryView();
        }
    }

    private void hideRetry() {
        if (mOnCourseWareLoadListener != null) {
            mOnCourseWareLoadListener.hideRetryView();
        }
    }

    /**
     * With outside loading on, an error shows nothing here: the loading view and the retry view
     * both stay hidden for the caller to handle.
     */
    private void showError() {
        if (isDynamic) {
            return;
        }
        mState = State.ERROR;
        if (mOutsideLoading) {
            mLoadingView.setVisibility(View.GONE);
            hideRetry();
        } else {
            mLoadingView.setVisibility(View.GONE);
            showRetry();
        }
    }

    private void showContent() {
        if (isDynamic) {
            return;
        }
        mState = State.NORMAL;
        mLoadingView.setVisibility(View.GONE);
        hideRetry();

    }

    public void scroll(float scrollHeight) {
        mPPTImage.setScrollHeight(scrollHeight);
        mPPTPaint.setScrollHeight(scrollHeight);
    }

    /**
     * Strokes are refreshed on every call, even when the image stays. Example: last shown URL "a"
     * and new images {"b", "a"}: "a" is found, so the current picture stays with no reload. With
     * {"b", "c"} the cache is cleared and loading starts at index 0.
     */
    public void update(String[] images, Path[] studentLines, Path[] teacherLines) {
        if (isDynamic) {
            return;
        }
        // Stored before any early return so callbacks still in flight see the newest list.
        mCurrentUrls = images;
        mPPTPaint.update(studentLines, teacherLines);
        // No images: clear the cache, end any loading or error state and hide the picture, leaving
        // only the strokes.
        if (images == null || images.length == 0) {
            mCacheUrl = null;
            showContent();
            mPPTImage.setVisibility(GONE);
            return;
        }
        boolean isEqual = false;
        if (!TextUtils.isEmpty(mCacheUrl)) {
            for (String url : images) {
                if(TextUtils.equals(mCacheUrl, url)) {
                    isEqual = true;
                    break;
                }
            }
        }
        if (!isEqual) {
            mCacheUrl = null;
            updateImage(images, 0);
        }
    }

    /**
     * Tries urls[idx] and on failure calls itself with idx + 1, so the URLs act as fallbacks in
     * order. Once idx runs past the end, the error state may be shown.
     */
    private void updateImage(String[] urls, int idx) {
        if (isDynamic) {
            return;
        }
        showLoading();
        // The old picture stays hidden for the whole chain of attempts, so a slow load shows the
        // loading view, or nothing with outside loading, rather than the previous slide.
        mPPTImage.setVisibility(GONE);
        if (idx >= 0 && idx < urls.length) {
            CustomViewTarget<PPTLayout, Drawable> target = new CustomViewTarget<PPTLayout, Drawable>(this) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (isDynamic) {
                        return;
                    }
                    // A result is used only while its URL is still in the latest list from update.
                    // Otherwise a newer update has taken over, and the drawable is dropped without
                    // touching state.
                    if (mCurrentUrls == null) {
                        return;
                    }
                    for (String url : mCurrentUrls) {
                        if (TextUtils.equals(url, urls[idx])) {
                            mCacheUrl = url;
                            showContent();
                            mPPTImage.setVisibility(VISIBLE);
                            mPPTImage.setImageDrawable(resource.getCurrent());
                            return;
                        }
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Moves on to the next URL; the recursion depth is bounded by the array
                    // length.
                    updateImage(urls, idx + 1);
                }

                @Override
                public void onResourceCleared(@Nullable Drawable placeholder) {}
            };
            Glide.with(getContext()).load(urls[idx])
                    .priority(Priority.IMMEDIATE).into(target);
        } else {
            // Every URL failed. Example: urls {"a", "b"} both fail, but update has meanwhile set
            // {"c", "d"}; the mismatch at index 0 suppresses the error, leaving the state to the
            // newer load.
            boolean urlsStillCurrent = true;
            if (mCurrentUrls != null && mCurrentUrls.length == urls.length) {
                for (int i = 0; i < urls.length; i++) {
                    if (!TextUtils.equals(urls[i], this.mCurrentUrls[i])) {
                        urlsStillCurrent = false;
                        break;
                    }
                }
            }
            if (urlsStillCurrent) {
                showError();
            }
        }
    }
}
