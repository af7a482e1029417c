package com.cyvonex.widget.pulltorefresh.PullToLoad;

/**
 * Told when the list has been scrolled to its loading footer; page is the page to load
 * (the first page after a refresh is 1, so the first load asks for 2).
 */
public interface OnLoadListener {
    void onStartLoading(int page);
}
