/*
 * Switches the courseware area between two views and routes the room's courseware commands: a new
 * courseware hides the page and brings the whiteboard back, and loadUrl shows the page again.
 * current holds the courseware on screen. update, showSlide and the image callbacks share it, and
 * the callbacks use it to drop answers for pages no longer shown. The panel's hooks (tracker,
 * image loader, state listener) can be set at any time, and each event reads them when it arrives,
 * so a later setter still takes effect.
 */
package com.cyvonex.sdk.falcon.ppt.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvonex.sdk.falcon.ppt.interfaces.IPPT;
import com.cyvonex.sdk.falcon.ppt.interfaces.IPPTStateObserver;
import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadCallBack;
import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadListener;
import com.cyvonex.sdk.falcon.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.falcon.ppt.tracker.ITracker;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.ppt.state.PPTStatusCode;
import com.cyvonex.sdk.ppt.tracker.Tracker;
import com.cyvonex.sdk.ppt.view.dynamic.CoursePlayer;
import com.cyvonex.sdk.ppt.view.dynamic.ICourseListener;
import com.cyvonex.sdk.ppt.view.ppt.WhiteBoard;
import com.cyvonex.sdk.ppt.view.webppt.WebPPTLayout;

/**
 * The live panel's courseware area, kept at a fixed aspect ratio: the slide whiteboard and, over
 * it, the courseware container page with its JS bridge player (the sdk/ppt views). Room updates
 * ({@link #update}) go to the whiteboard (courseware, page, scroll, lines, clear: types 0, 10, 3,
 * 5, 6, 4) or to the page (dynamic courseware data and server answers: types 13, 14).
 */
public class PPTLayout extends FrameLayout implements IPPT, IPPTStateObserver {
    /**
     * The width-to-height ratio, for example 16 and 9; a zero or negative value turns off the
     * sizing in onMeasure.
     */
    private final int wRatio;
    private final int hRatio;
    private final WhiteBoard whiteBoard;
    private final WebPPTLayout webPPTLayout;
    private final CoursePlayer coursePlayer;
    /**
     * The courseware and page being shown. It is null before the first courseware update and after
     * a clear, and while it is null, page and scroll updates do nothing.
     */
    private PPTInfo current;
    private PPTBitmapLoadListener bitmapLoadListener;
    private ViewStateListener viewStateListener;

    public PPTLayout(Context context, int wRatio, int hRatio) {
        super(context);
        this.wRatio = wRatio;
        this.hRatio = hRatio;
        whiteBoard = new WhiteBoard(context);
        addView(whiteBoard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webPPTLayout = new WebPPTLayout(context);
        // Added after the whiteboard, so the page draws over it when both are visible.
        addView(webPPTLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The listener reads viewStateListener when a callback fires, so a listener set after
        // construction still gets course errors and the shown signal.
        coursePlayer = new CoursePlayer(webPPTLayout.getDynamicCourseView(), webPPTLayout.getIWebEnterLoadView(),
                new ICourseListener() {
                    @Override
                    public void onCourseError(int code) {
                        if (viewStateListener != null) {
                            viewStateListener.onError(code);
                        }
                    }

                    @Override
                    public void onCourseShown() {
                        if (viewStateListener != null) {
                            viewStateListener.onSucc();
                        }
                    }
                });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With a 16:9 ratio, a width of 1600 and an exact height of 800 give ratioHeight 900,
        // which is too tall, so the width shrinks to 800*16/9 = 1422. With a height of 1000, the
        // height becomes 900 instead. An unspecified height always takes ratioHeight.
        if (wRatio > 0 && hRatio > 0 && width > 0) {
            int ratioHeight = width * hRatio / wRatio;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > 0 && ratioHeight > height) {
                width = height * wRatio / hRatio;
            } else {
                height = ratioHeight;
            }
            // Both sizes are made exact so the children fill the ratio box.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Hands out the same object under a narrower interface.
     */
    public IPPT getIPPT() {
        return this;
    }

    public IPPTStateObserver getViewStateListener() {
        return this;
    }

    public CoursePlayer getCoursePlayer() {
        return coursePlayer;
    }

    @Override
    public void setTracker(ITracker tracker) {
        // The sink is set through a static call on Tracker, so this layout does not hold it;
        // release sets it back to null.
        Tracker.setSink(tracker == null ? null : tracker::onTrack);
    }

    @Override
    public void setPPTBitmapLoadListener(PPTBitmapLoadListener listener) {
        bitmapLoadListener = listener;
    }

    @Override
    public void setViewStateListener(ViewStateListener listener) {
        viewStateListener = listener;
        // The whiteboard presenter takes its own listener type, so the panel's listener is wrapped
        // to forward loading, dismiss and errors. A null listener clears the presenter's listener.
        whiteBoard.getPresenter().setViewStateListener(listener == null ? null : new com.cyvonex.sdk.ppt.interfaces.ViewStateListener() {
            @Override
            public void onLoading() {
                listener.onLoading();
            }

            @Override
            public void onLoadingDismiss() {
                listener.onLoadingDismiss();
            }

            @Override
            public void onError(int code) {
                listener.onError(code);
            }
        });
    }

    @Override
    public void loadUrl(int loadCount, String sn, String classId) {
        // Undoes the hiding done by a new courseware update, making the page and its course view
        // visible before the load starts.
        webPPTLayout.setVisibility(VISIBLE);
        webPPTLayout.getDynamicCourseView().setVisibility(VISIBLE);
        coursePlayer.loadUrl(loadCount, sn, classId);
    }

    @Override
    public void update(PPTInfo info) {
        if (info == null) {
            return;
        }
        switch (info.type) {
            case 0:
            // New courseware: it replaces current, wipes the whiteboard and shows it in place of
            // the page, then loads its current page.
            case 10:
                current = info;
                whiteBoard.getPresenter().clean();
                whiteBoard.setVisibility(VISIBLE);
                webPPTLayout.setVisibility(GONE);
                showSlide();
                break;
            case 3:
                if (current != null) {
                    // The page number is taken from the update's slideCount.
                    current.pageId = info.slideCount;
                    showSlide();
                }
                break;
            case 5:
                if (current != null) {
                    // The scroll is stored as well, so a later page load through showSlide
                    // restores it; the cast to int drops any fraction.
                    current.scrolledHeight = info.scrolledHeight;
                    whiteBoard.scroll((int) info.scrolledHeight);
                }
                break;
            case 6:
                // Lines are drawn even when no courseware is current.
                whiteBoard.draw(info.getLines());
                break;
            case 4:
                // Clear: dropping current makes page and scroll updates ignored until the next new
                // courseware, and makes pending image answers stale.
                current = null;
                whiteBoard.getPresenter().clean();
                break;
            case 13:
                // Types 13 and 14 pass the update's courseJs text to the course player.
                coursePlayer.callJsUpdate(info.courseJs);
                break;
            case 14:
                coursePlayer.callApck(info.courseJs);
                break;
            default:
                break;
        }
    }

    /**
     * The current page through the panel's own image loader when it gave one (primary URL, then
     * each backup), else through the whiteboard's.
     */
    private void showSlide() {
        // Without the panel's loader, the page goes to the presenter as a whole.
        if (bitmapLoadListener == null) {
            whiteBoard.getPresenter().update(current);
            return;
        }
        // The stored scroll is applied before the image arrives, so the new page opens at the same
        // position.
        whiteBoard.scroll((int) current.scrolledHeight);
        if (viewStateListener != null) {
            viewStateListener.onLoading();
        }
        // The uuid/pageId key identifies the page: uuid "a" with page 3 gives "a/3". Any result
        // whose key no longer matches is dropped.
        loadSlide(current.uuid + "/" + current.pageId, current.getUrls(), 0);
    }

    private boolean isCurrent(String page) {
        return current != null && page.equals(current.uuid + "/" + current.pageId);
    }

    /**
     * Requests urls[index], so urls must hold at least one entry. On error it moves to the next
     * URL: with three URLs failing in turn it tries 0, 1 and 2, and only then dismisses loading
     * and reports the image error. Without a state listener, the last failure is silent.
     */
    private void loadSlide(final String page, final String[] urls, final int index) {
        bitmapLoadListener.loadBitmap(urls[index], new PPTBitmapLoadCallBack() {
            @Override
            public void bitmapLoadedSuccess(String url, Drawable drawable) {
                // A stale answer, where the page changed or was cleared meanwhile, must not
                // replace the image of the page now shown.
                if (!isCurrent(page)) {
                    return;
                }
                whiteBoard.show(drawable);
                if (viewStateListener != null) {
                    viewStateListener.onLoadingDismiss();
                }
            }

            @Override
            public void bitmapLoadedError(String url) {
                if (!isCurrent(page)) {
                    return;
                }
                // Staleness is checked first, so a backup is never requested for a page that is no
                // longer shown.
                if (index + 1 < urls.length) {
                    loadSlide(page, urls, index + 1);
                } else if (viewStateListener != null) {
                    viewStateListener.onLoadingDismiss();
                    viewStateListener.onError(PPTStatusCode.STATUS_CODE_LOAD_PPTIMAGE_ERROR);
                }
            }
        });
    }

    @Override
    public void release() {
        // Stops the course player, wipes the whiteboard and detaches the tracker sink; the image
        // loader and state listener stay set.
        coursePlayer.release();
        whiteBoard.clean();
        Tracker.setSink(null);
    }
}
