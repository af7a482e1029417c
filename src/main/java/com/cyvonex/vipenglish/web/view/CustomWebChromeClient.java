package com.cyvonex.vipenglish.web.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvonex.libs.hyper.webview.HyperWebChromeClient;

/**
 * The web container's chrome client: page titles to the title bar, and a page's full-screen
 * video shown in the container's video layer until the page leaves full screen.
 */
public class CustomWebChromeClient extends HyperWebChromeClient {
    private final TextView titleView;
    private final FrameLayout videoParent;
    private View customView;
    private CustomViewCallback customViewCallback;

    public CustomWebChromeClient(TextView titleView, FrameLayout videoParent) {
        this.titleView = titleView;
        this.videoParent = videoParent;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title) && !URLUtil.isNetworkUrl(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        videoParent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        videoParent.removeView(customView);
        videoParent.setVisibility(View.GONE);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }
}
