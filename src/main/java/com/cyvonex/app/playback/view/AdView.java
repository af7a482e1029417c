/*
 * Shows one ad from an AdModel.DataBean, either as an image or as text, and turns the user's taps
 * into OnAdViewClickListener callbacks plus analytics events. setAdData stores the data, picks the
 * image or text panel by resource type and leaves the view hidden. showAdData later records a show
 * event and makes the view visible. Both panels carry a checkbox that sets one shared notTip flag.
 * The go and cancel taps first save that choice through NoTipStore when it is set, then notify the
 * listener.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.net.moudle.AdModel;

import unnamed.AnalyticsTracker2;
import unnamed.GlideOptions;
import com.bumptech.glide.Glide;
import unnamed.NoTipStore;
import unnamed.PlaybackPrefs;

@Instrumented
public class AdView extends RelativeLayout {


    /**
     * Image panel: the picture, its checkbox, a go button and a cancel icon; setAdData shows
     * either this panel or the text panel, not both.
     */
    private RelativeLayout layout_image;
    private ImageView iv_ad;
    private CheckBox cb_tip_image;
    private Button btn_goto;
    private ImageView iv_ad_cancel;

    /**
     * Text panel with the same roles as the image panel: the message, a checkbox, cancel and go.
     */
    private RelativeLayout layout_txt;
    private TextView tv_ad;
    private CheckBox cb_tip_txt;
    private TextView tv_ad_cancel;
    private TextView tv_ad_goto;


    private Context context;
    /**
     * Written by both checkboxes, so the last checked state wins whichever panel is showing;
     * cancelAd and gotoAd read it.
     */
    private boolean notTip = false;
    /**
     * Set only by setAdData with a non-null argument; every click handler reads it for the action
     * URL or the resource id.
     */
    private AdModel.DataBean data;
    private String resourceType;
    private OnAdViewClickListener onAdViewClickListener;

    public void setOnAdViewClickListener(OnAdViewClickListener onAdViewClickListener) {
        this.onAdViewClickListener = onAdViewClickListener;
    }

    /**
     * Implemented by the host: adClick receives the ad's action URL, and exitClick is called when
     * the user dismisses the ad.
     */
    public interface OnAdViewClickListener {

        void adClick(String actionUrl);
        void exitClick();
    }


    public AdView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * Called from every constructor, so the child views and their listeners exist before any
     * setter runs.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        int m_playback_ad_layout = R.layout.m_playback_ad_layout;
        // Both branches inflate with this view as parent, which lets findViewById below reach the
        // children.
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(m_playback_ad_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, m_playback_ad_layout, this);
        }
        layout_image = findViewById(R.id.layout_image);
        iv_ad = findViewById(R.id.iv_ad);
        cb_tip_image = findViewById(R.id.cb_tip_image);
        btn_goto = findViewById(R.id.btn_goto);
        iv_ad_cancel = findViewById(R.id.iv_ad_cancel);

        layout_txt = findViewById(R.id.layout_txt);
        tv_ad = findViewById(R.id.tv_ad);
        cb_tip_txt = findViewById(R.id.cb_tip_txt);
        tv_ad_cancel = findViewById(R.id.tv_ad_cancel);
        tv_ad_goto = findViewById(R.id.tv_ad_goto);

        // Both checkboxes write the same flag, so ticking the one on the image panel has the same
        // effect as ticking the one on the text panel.
        cb_tip_image.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notTip = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        cb_tip_txt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notTip = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // The image, the go button and the text go link all lead to gotoAd with the same action
        // URL; each handler does its work between the MethodInfo enter and end calls and records
        // the tap with the Sensors helper.
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AdView.class);
                gotoAd(data.getActionUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        btn_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AdView.class);
                gotoAd(data.getActionUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Both cancel controls, the image icon and the text link, route to cancelAd.
        iv_ad_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AdView.class);
                cancelAd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        tv_ad_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AdView.class);
                gotoAd(data.getActionUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        tv_ad_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, AdView.class);
                cancelAd();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Saves the opt-out before notifying, so the choice is kept even when no listener is
     * registered; the cancel event is tracked only when a listener exists.
     */
    private void cancelAd() {

        if(notTip) {
            // The key joins the user id and the resource id with a dash, e.g. user 42 and resource
            // 7 give "42-7".
            signResouseIdNotTip(PlaybackPrefs.getUserId()+"-"+data.getResourceId());
            AnalyticsTracker2.track("comments_no_notice");
        }

        if(onAdViewClickListener != null) {
            onAdViewClickListener.exitClick();
            AnalyticsTracker2.track("comments_cancel");
        }
    }

    /**
     * Same opt-out step as cancelAd, then hands the URL to the listener and tracks a jump event
     * only if a listener is registered.
     */
    private void gotoAd(String actionUrl) {
        if(notTip) {
            signResouseIdNotTip(PlaybackPrefs.getUserId()+"-"+data.getResourceId());
            AnalyticsTracker2.track("comments_no_notice");
        }
        if(onAdViewClickListener != null) {
            onAdViewClickListener.adClick(actionUrl);
            AnalyticsTracker2.track("comments_jump");
        }
    }


    /**
     * The types jpg, png and gif select the image panel and txt selects the text panel; any other
     * type leaves both panels as inflated. A null argument keeps the previous data.
     */
    public void setAdData(AdModel.DataBean data) {
        if (data != null) {
            this.data = data;
            resourceType = data.getResourceType();
            if (resourceType.equals("jpg") || resourceType.equals("png") || resourceType.equals("gif")) {
                showImageAd();
            } else if (resourceType.equals("txt")) {
                showTxtAd();
            }

        }
        // Runs on every call, including null input, so the view stays hidden until showAdData is
        // called.
        setVisibility(GONE);
    }

    private void showImageAd() {
        layout_image.setVisibility(View.VISIBLE);
        layout_txt.setVisibility(View.GONE);
        // The resource data is used as an image URL here and as display text in showTxtAd.
        String url = data.getResourceData();
        // Glide first shows a thumbnail at 10% of the full size, then the center-cropped image; if
        // loading fails, the error drawable is shown instead.
        Glide.with(context).load(url).centerCrop().error(R.drawable.m_playback_ad_error_default).apply(GlideOptions.defaultOptions()).thumbnail(0.1f).into(iv_ad);
    }

    private void showTxtAd() {
        layout_image.setVisibility(View.GONE);
        layout_txt.setVisibility(View.VISIBLE);
        tv_ad.setText(data.getResourceData());
    }

    /**
     * Does not bind the passed data: it only returns early on null, logs the show event and
     * reveals whatever setAdData last prepared.
     */
    public void showAdData(AdModel.DataBean data) {
        if (data == null) return;
        AnalyticsTracker2.track("comments_show");
        setVisibility(VISIBLE);
    }

//    保存已选取不再提示的资源
    private void signResouseIdNotTip(String noTipKey) {
        NoTipStore.save(noTipKey,true);
    }

}
