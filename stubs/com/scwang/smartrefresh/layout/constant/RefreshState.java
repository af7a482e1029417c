/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the members the app calls. */
package com.scwang.smartrefresh.layout.constant;

/** States of a refresh layout as its header and footer see them. */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, Refreshing, Loading,
    RefreshFinish, LoadFinish
}
