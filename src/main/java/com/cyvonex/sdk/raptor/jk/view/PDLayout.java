/*
 * Wraps a PDView in a TranslationView side panel. init inflates the content layout, installs it as
 * the panel content, derives the panel width from the given height and sizes the panel before the
 * inner views are looked up. Callers then set the image URL and call showPD, which reveals the
 * panel and starts the image load. Both need init to have run first, since viewPD is only assigned
 * there.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.sdk.raptor.R;

@Instrumented
public class PDLayout extends TranslationView {

    private View pdContent;
    private PDView viewPD;
    private Context context;
    private int mWidth;
    private int mHeight;
    public PDLayout(Context context) {
        super(context);
        this.context = context;
    }

    public PDLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PDLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initView() {
        viewPD = (PDView) pdContent.findViewById(R.id.viewPD);


        // The back view is given the same width and height as the panel.
        View vBack = pdContent.findViewById(R.id.v_pd_back);
        vBack.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));

        viewPD.setErrorMag(context.getResources().getString(R.string.jk_pd_error));
    }

    public void init(int height,boolean isLeft){
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            pdContent = inflater.inflate(R.layout.jk_pd_pop_layout, null);
        } else {
            pdContent = XMLParseInstrumentation.inflate(inflater, R.layout.jk_pd_pop_layout, null);
        }
        setContentView(pdContent);
        mHeight = height;
        // Width follows from height with integer steps applied left to right: a height of 660
        // gives 660*19/22 = 570, then 570*4/3 = 760.
        mWidth = mHeight * 19 / 22 * 4 / 3;
        setSize(mWidth,mHeight,isLeft);
        initView();
    }

    public void setPDUrl(String url){
        viewPD.setPDUrl(url);
    }

    public void showPD(){
        show();
        viewPD.showPD();
    }



}
