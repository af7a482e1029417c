/*
 * FrameLayout that inflates web_ppt_layout, looks up its slide, dynamic course and loading views,
 * and creates a PPTWebShowPrestener bound to itself. Every constructor calls init(), so the child
 * views and the presenter exist once construction ends. Setters pass their values to the child
 * views. Detaching from the window detaches the presenter.
 */
package com.cyvonex.sdk.ppt.view.webppt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.sdk.ppt.R;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;
import com.cyvonex.sdk.ppt.presener.PPTWebShowPrestener;
import com.cyvonex.sdk.ppt.view.dynamic.DynamicCourseView;
import com.cyvonex.sdk.ppt.view.load.VkIWebEnterLoadView;
import com.cyvonex.sdk.ppt.view.load.VkWebEnterLoadView;

@Instrumented
public class WebPPTLayout extends FrameLayout {

	private DynamicSlideView mWebPPT;

	private PPTWebShowPrestener pptWebShowPrestener;

	private DynamicCourseView mDynamicCourseView;

    private VkWebEnterLoadView mWebEnterLoadView;

	public WebPPTLayout(@NonNull Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		/* [PaasSDK][ThirdTrace]Instrumentation of Layout ON */
if(!(inflater instanceof LayoutInflater)) {inflater.inflate(R.layout.web_ppt_layout,this); } else { XMLParseInstrumentation.inflate(inflater,R.layout.web_ppt_layout, this);}
/* [PaasSDK][ThirdTrace]Instrumentation of Layout OFF */
		mWebPPT = findViewById(R.id.mWebPPT);
		// findViewById returns null when the layout has no such id; the methods that use this view
		// and the loading view check for null.
		mDynamicCourseView = findViewById(R.id.dynamic_view);
        mWebEnterLoadView = findViewById(R.id.view_web_loading);
		// The presenter is given this layout after the child views have been looked up.
		pptWebShowPrestener = new PPTWebShowPrestener(this);
	}

	public void closeCourseHardWare() {
		if (mDynamicCourseView != null) {
			// Moves the course view off hardware rendering onto a software layer.
			mDynamicCourseView.setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}


	public DynamicCourseView getDynamicCourseView() {
		return mDynamicCourseView;
	}

	public VkIWebEnterLoadView getIWebEnterLoadView() {
		return mWebEnterLoadView;
	}

	public PPTWebShowPrestener getPresenter() {
		return pptWebShowPrestener;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Presenter cleanup is tied to the layout leaving its window.
		pptWebShowPrestener.detachView();
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Only delegates to FrameLayout.
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setRetrieveStatusListener(RetrieveStatusListener listener){
		// No null check, so this fails if the layout has no view with id mWebPPT.
		mWebPPT.setRetrieveStatusListener(listener);
	}

    public void setContainerType(String containerType){
		if(mWebEnterLoadView != null){
			// Ignored when the loading view is missing from the layout.
			mWebEnterLoadView.setContainerType(containerType);
		}
	}

	public WebPPTLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WebPPTLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
}
