/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the members the app calls. */
package com.scwang.smartrefresh.layout.api;

/** Handle of the layout given to a header or footer when it is set up. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
