package com.cyvonex.vipenglish.web.view;

import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvonex.libs.hyper.webview.HyperWebViewClient;

import unnamed.ShareManager;

/**
 * The web container's page client: once a page has loaded, its title goes to the title bar (the
 * bar and its divider show only while the page has a title of its own). A share link of the
 * pages' older protocol ({@code <scheme>://share?...}) goes to the share picker instead of loading.
 */
public class CustomWebViewClient extends HyperWebViewClient {
    private final View titleParent;
    private final TextView titleView;

    public CustomWebViewClient(View titleParent, TextView titleView) {
        this.titleParent = titleParent;
        this.titleView = titleView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return ShareManager.getInstance().handleSchemeUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String title = view.getTitle();
        boolean hasTitle = !TextUtils.isEmpty(title) && !URLUtil.isNetworkUrl(title) && !TextUtils.equals(title, url);
        if (hasTitle) {
            titleView.setText(title);
        }
        if (titleParent != null) {
            titleParent.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        }
    }
}
