/*
 * Shows a popup advertisement by inflating an image and a cancel button into itself. setData loads
 * a model's icon into the image and makes a tap on it open the model's link, record a popup click
 * by id, and then notify the close listener. The cancel button calls the same OnCloseListener, so
 * the host decides how to dismiss in both cases. Each click handler reads the listener field when
 * the click happens, so setOnCloseListener may be called before or after setData.
 */
package com.cyvonex.vipenglish.home.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.vipenglish.home.R;
import com.cyvonex.vipenglish.home.net.model.CommonPopupBeanModel;

import unnamed.HomeTrack;
import unnamed.ImageLoader;
import unnamed.UrlRouter;

@Instrumented
public class AdsView extends RelativeLayout {


    private ImageView adsImage;
    private OnCloseListener mCloseListener;
    private Context mContext;

    public AdsView(Context context) {
        super(context);
        init();
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        // The application context is used for inflating and loading the image, while setData opens
        // links with getContext(), the view's own context.
        mContext = getContext().getApplicationContext();
        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(mContext), R.layout.home_ads_view_layout, this);
        adsImage = view.findViewById(R.id.home_ad_img);
        ImageButton cancelButton = view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener((v -> {
            if (mCloseListener != null) {
                mCloseListener.onClose();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }));
    }

    public void setData(CommonPopupBeanModel beanModel) {
        // With a null model the image gets no click handler and no picture, and the cancel button
        // still works.
        if (beanModel == null)
            return;
        adsImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The lambda captures this beanModel, so a later setData call replaces the handler with
        // one bound to the new model.
        adsImage.setOnClickListener(v -> {
            UrlRouter.openUrl(beanModel.getLinkUrl(), getContext());
            HomeTrack.trackPopupClick(beanModel.getId());
            // Closing comes after routing and tracking, so the popup is dismissed only once the
            // link has been opened.
            if (mCloseListener != null) {
                mCloseListener.onClose();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ImageLoader.loadImage(mContext, beanModel.getIconUrl(), adsImage);
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        mCloseListener = closeListener;
    }

    public interface OnCloseListener{
        void onClose();
    }
}
