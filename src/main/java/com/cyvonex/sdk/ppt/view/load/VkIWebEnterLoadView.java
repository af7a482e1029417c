/*
 * Loading cover contract: set up once, then shown and hidden.
 */
package com.cyvonex.sdk.ppt.view.load;

/**
 * The loading cover shown while a courseware page loads.
 */
public interface VkIWebEnterLoadView {
    void initialize();

    void showEnterLoading();

    void hiddenEnterLoading();
}
