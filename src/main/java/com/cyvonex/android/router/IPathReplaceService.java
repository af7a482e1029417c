/*
 * Implementations get the incoming route URI and return the URI to resolve in its place.
 */
package com.cyvonex.android.router;

import android.net.Uri;

/**
 * Rewrites a route URI before ARouter resolves it, registered in PageRouter by "/host/path" key
 * ("" is the default). Used by RouterPathReplaceService.
 */
public interface IPathReplaceService {

    Uri doReplace(Uri uri);
}
