/*
 * Inflates the web slide layout, finds its DynamicSlideView and pairs it with a
 * PPTWebShowPrestener created from this layout. Callers reach the presenter through getPresenter
 * and wire status requests from page script through setRetrieveStatusListener, which forwards to
 * the slide view's bridge; detaching from the window detaches the presenter.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.sdk.falcon.ppt.R;
import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;
import com.cyvonex.sdk.falcon.ppt.presener.PPTWebShowPrestener;

@Instrumented
public class WebPPTLayout extends FrameLayout {

    private DynamicSlideView mWebPPT;

    private PPTWebShowPrestener pptWebShowPrestener;

    public WebPPTLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public WebPPTLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebPPTLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The instanceof test holds for any non-null inflater, so the layout is inflated through
        // XMLParseInstrumentation.inflate.
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.jk_ppt_web_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.jk_ppt_web_layout, this);
        }
        // The layout must contain a DynamicSlideView with id mWebPPT; setRetrieveStatusListener
        // dereferences this field without a check.
        mWebPPT = (DynamicSlideView) findViewById(R.id.mWebPPT);
        pptWebShowPrestener = new PPTWebShowPrestener(this);
    }

    public PPTWebShowPrestener getPresenter() {
        return pptWebShowPrestener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No null check is needed here because init sets the presenter in every constructor.
        pptWebShowPrestener.detachView();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setRetrieveStatusListener(JSCbListener listener){
        mWebPPT.setRetrieveStatusListener(listener);
    }
}
