/*
 * As an interface field, ENDING_POSTCARD is public, static and final: one shared instance for
 * every strategy to return.
 */
package com.cyvonex.android.router;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Degrade strategy for a lost route, registered in PageRouter by "/host/path" key ("" is the
 * default). RouterDegradeService navigates to the postcard it returns.
 */
public interface IDegradeStrategy {

    /**
     * Returned by a strategy that handled the route itself: nothing more is opened.
     */
    Postcard ENDING_POSTCARD = new Postcard();

    Postcard resolveDegrade(Uri uri);
}
