/*
 * Connects the DynamicSlideView found in the layout to its loading cover and to tracking. Page
 * start shows the cover, page ready hides it, and a timeout or error is tracked and triggers a
 * reload. Page finished is only tracked, so the cover stays until the page reports ready.
 * detachView removes the callback and drops both references.
 */
package com.cyvonex.sdk.ppt.presener;

import com.cyvonex.sdk.ppt.R;
import com.cyvonex.sdk.ppt.tracker.Tracker;
import com.cyvonex.sdk.ppt.view.load.VkIWebEnterLoadView;
import com.cyvonex.sdk.ppt.view.webppt.DynamicSlideView;
import com.cyvonex.sdk.ppt.view.webppt.WebPPTLayout;

/**
 * Drives the dynamic slides of a {@link WebPPTLayout}: shows the loading cover while the slides
 * page loads, hides it once the page reports its container ready, and reloads the page when it
 * times out or fails.
 */
public class PPTWebShowPrestener {
    private WebPPTLayout layout;
    private DynamicSlideView slideView;

    public PPTWebShowPrestener(WebPPTLayout layout) {
        this.layout = layout;
        slideView = layout.findViewById(R.id.mWebPPT);
        // Without the slide view, no callback is registered and later calls do nothing.
        if (slideView != null) {
            slideView.setLoadCallback(new DynamicSlideView.WebLoadCallback() {
                @Override
                public void onPageStarted() {
                    VkIWebEnterLoadView loadView = loadView();
                    if (loadView != null) {
                        loadView.showEnterLoading();
                    }
                }

                @Override
                public void onPageFinished(String url) {
                    Tracker.trackEvent(url, "load_dcw", "finished");
                }

                @Override
                public void onPageReady() {
                    VkIWebEnterLoadView loadView = loadView();
                    if (loadView != null) {
                        loadView.hiddenEnterLoading();
                    }
                }

                @Override
                public void onPageTimeOut() {
                    Tracker.trackEvent(slideView == null ? null : slideView.getUrl(), "load_dcw", "timeout");
                    reload();
                }

                @Override
                public void onReceivedError(String description, String failingUrl) {
                    Tracker.trackEvent(failingUrl, "load_dcw", "error:" + description);
                    reload();
                }
            });
        }
    }

    /**
     * The cover is looked up on each call rather than cached, and is null once detached.
     */
    private VkIWebEnterLoadView loadView() {
        return layout == null ? null : layout.getIWebEnterLoadView();
    }

    private void reload() {
        if (slideView != null) {
            slideView.reload();
        }
    }

    public void detachView() {
        if (slideView != null) {
            // Clearing the callback first stops late page events from reaching this presenter
            // after its layout is dropped.
            slideView.setLoadCallback(null);
        }
        slideView = null;
        layout = null;
    }
}
