/*
 * Shows one remote image in three display states: idle shows the image, loading overlays a
 * progress view on it, and error hides it and shows an error view with a retry control. Each
 * constructor inflates the layout into this view and starts in the idle state. showPD moves to
 * loading and starts a Glide request for the stored URL, and the request listener switches to
 * error or idle when the request finishes. Tapping retry calls showPD again.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.raptor.R;

@Instrumented
public class PDView extends RelativeLayout implements View.OnClickListener {

    private String pdUrl;
    private Context context;
    private ImageView iv_pd;
    private LinearLayout pd_loading;
    private LinearLayout pd_error;
    private TextView pd_load_again;
    private TextView pd_error_msg;

    /**
     * The state field holds one of these three strings and is compared with equals in isError and
     * isLoading.
     */
    private static String STATE_IDLE = "state_idle";
    private static String STATE_LOADING = "state_loading";
    private static String STATE_ERROR = "state_error";

    private String state = STATE_IDLE;

    public PDView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PDView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void initView(){
        iv_pd = findViewById(R.id.iv_pd);
        pd_loading = findViewById(R.id.pd_loading);
        pd_error = findViewById(R.id.pd_error);
        pd_error_msg = findViewById(R.id.pd_error_msg);
        pd_load_again = findViewById(R.id.pd_load_again);
        pd_load_again.setOnClickListener(this);
        // Ending with showImage puts the view in the idle state, with only the image visible,
        // before any load is requested.
        showImage();
    }

    private void showError(){
        state = STATE_ERROR;
        // INVISIBLE rather than GONE keeps the image's space in the layout while the error view is
        // shown.
        iv_pd.setVisibility(View.INVISIBLE);
        pd_loading.setVisibility(View.GONE);
        pd_error.setVisibility(View.VISIBLE);
    }

    private void showImage(){
        state = STATE_IDLE;
        iv_pd.setVisibility(View.VISIBLE);
        pd_loading.setVisibility(View.GONE);
        pd_error.setVisibility(View.GONE);
    }

    private void showLoading(){
        state = STATE_LOADING;
        iv_pd.setVisibility(View.VISIBLE);
        pd_loading.setVisibility(View.VISIBLE);
        pd_error.setVisibility(View.GONE);
    }


    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.jk_pd_view_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.jk_pd_view_layout, this);
        }
        initView();
    }

    public boolean isError(){
        return state.equals(STATE_ERROR);
    }

    public boolean isLoading(){
        return state.equals(STATE_LOADING);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, PDView.class);
        if (view.getId() == R.id.pd_load_again){
            showPD();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    public void setErrorMag(String msg){
        pd_error_msg.setText(msg);
    }

    /**
     * Only stores the URL and loads nothing, so this must be called before showPD or the request
     * is built with a null model.
     */
    public void setPDUrl(String url){
        pdUrl = url;
    }

    public void showPD(){
        showLoading();
        // Glide.with(context) ties the request to that context's lifecycle, and into(iv_pd)
        // replaces any earlier request on the same ImageView, so repeated retries do not stack.
        Glide.with(context)
                .load(pdUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showError();
                        // Returning false lets Glide go on with its normal failure handling on the
                        // target; the listener only updates the state.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        showImage();
                        // Returning false lets Glide still set the drawable on iv_pd once the
                        // state is back to idle.
                        return false;
                    }
                })
                .into(iv_pd);
    }
}
