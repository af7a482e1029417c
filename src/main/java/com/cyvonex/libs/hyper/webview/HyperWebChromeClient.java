package com.cyvonex.libs.hyper.webview;

import android.webkit.WebChromeClient;

/**
 * Chrome client of hyper pages; subclasses add titles, video and the like.
 */
public class HyperWebChromeClient extends WebChromeClient {
}
