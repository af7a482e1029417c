package com.cyvonex.vipenglish.web.view;

import android.view.View;

import com.cyvonex.vipenglish.h5media.fragment.H5MediaView;

/**
 * The web screen as its helpers see it (the container implements it).
 */
public interface ComWebActivityView {

    /** The page's web view (the JS bridge). */
    VKCommonWebView getHyperView();

    /** Loads the screen's page again. */
    default void loadUrl() {
    }

    /** The page's media view (players of the page's videos, vlogs and reviews); none by default. */
    default H5MediaView getH5MediaView() {
        return null;
    }

    /** The top bar a vlog lays its progress against; none by default. */
    default View getTopProgress() {
        return null;
    }
}
