/*
 * Holds two guide pages from one inflated layout and forwards their taps through
 * GuidefunctionClick. init inflates the layout, then binds both pages, setting their HTML-styled
 * tip texts and click handlers, so either page can be shown at once. showGuideFirst and
 * showGuideSecond switch which page is visible, and hideFirstView hides the first page without
 * touching the second. Page one reports onNext and onChangeShow; page two reports onChangeWindow.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;

@Instrumented
public class GuideView extends RelativeLayout {

    private Context context;
    private TextView tv_tip;
    private ImageView iv_guide_change;
    private TextView tv_tip_02;
    private LinearLayout ll_next;
    private TextView changeView;
    private RelativeLayout guide_01;
    private RelativeLayout guide_02;
    /**
     * May be null; every handler checks it, so taps before setGuidefunctionClick only get tracked.
     */
    private GuidefunctionClick guidefunctionClick;

    public void setGuidefunctionClick(GuidefunctionClick guidefunctionClick) {
        this.guidefunctionClick = guidefunctionClick;
    }

    public GuideView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * Binds page one: its tip text and two tap targets, the next row and the change icon.
     */
    private void guideFirst(){
        guide_01 =  findViewById(R.id.guide_01);
        iv_guide_change = findViewById(R.id.iv_guide_change);
        tv_tip = findViewById(R.id.tv_tip);
        ll_next = findViewById(R.id.ll_next);
        // Html.fromHtml turns the font tags into colored spans over two lines split by the br tag,
        // with the middle phrase in orange-red and the rest in white.
        tv_tip.setText(Html.fromHtml(
                "<font color='#ffffff'>新增</font><font color='#F85415'>切换视窗</font><font color='#ffffff'>功能</font> <br>" +
                        "<font color='#ffffff'>最大化「老师」或「学生」窗口~</font>"
        ));

        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GuideView.class);
                if (guidefunctionClick!=null)
                    guidefunctionClick.onNext();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        iv_guide_change.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GuideView.class);
                if (guidefunctionClick!=null)
                    guidefunctionClick.onChangeShow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

    }

    /**
     * Binds page two, whose single tap target reports onChangeWindow.
     */
    private void guideSecond(){
        guide_02 =  findViewById(R.id.guide_02);
        changeView= findViewById(R.id.changeView);
        tv_tip_02= findViewById(R.id.tv_tip_02);
        tv_tip_02.setText(Html.fromHtml(
                "<font color='#ffffff'>点击即可</font><font color='#F85415'>放大老师视图哦!</font> <br>" +
                        "<font color='#ffffff'>点击右侧【看老师】按钮试试看吧~</font>"
        ));
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GuideView.class);
                if (guidefunctionClick!=null)
                    guidefunctionClick.onChangeWindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Inflates before binding, because guideFirst and guideSecond look up children of the inflated
     * layout.
     */
    private void init(){
        LayoutInflater inflater = LayoutInflater.from(context);
        int m_playback_layout_guide = R.layout.m_playback_layout_guide;
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(m_playback_layout_guide, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, m_playback_layout_guide, this);
        }
        // Both pages are bound here, so the show and hide methods below never meet null
        // containers.
        guideFirst();
        guideSecond();
    }

    public void showGuideFirst(){
        guide_01.setVisibility(VISIBLE);
        guide_02.setVisibility(GONE);
    }

    public void showGuideSecond(){
        guide_01.setVisibility(GONE);
        guide_02.setVisibility(VISIBLE);
    }

    /**
     * Leaves guide_02 as it was, so both pages can end up hidden.
     */
    public void hideFirstView(){
        guide_01.setVisibility(GONE);
    }

    public interface  GuidefunctionClick{
        void onChangeWindow();
        void onChangeShow();
        void onNext();

    }



}
