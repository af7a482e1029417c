package com.cyvonex.vipenglish.web.view;

/**
 * The web screen as its helpers see it (the container implements it).
 */
public interface ComWebActivityView {

    /** The page's web view (the JS bridge). */
    VKCommonWebView getHyperView();
}
