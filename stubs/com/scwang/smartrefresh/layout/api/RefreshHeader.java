/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the members the app calls. */
package com.scwang.smartrefresh.layout.api;

/** The view shown above the content while refreshing. */
public interface RefreshHeader extends RefreshInternal {
}
