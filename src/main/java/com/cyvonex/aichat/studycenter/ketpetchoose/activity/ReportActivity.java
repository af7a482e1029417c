/*
 * Shows the mark report for one exam, fetched through an MVP presenter with the exam id taken from
 * the launching intent. initData reads the intent extras and then starts a query while a loading
 * dialog is shown. The presenter answers through getDataSuccess or getDataField, and both dismiss
 * the dialog first. A status of -1 or 1, or a failed request, brings up the error view, whose
 * retry button queries again with isOneMore set. Any other status fills the scroll view and builds
 * the radar chart from the sub-scores that are above zero.
 */
package com.cyvonex.aichat.studycenter.ketpetchoose.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.RadarData;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.inter.ReportInter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.view.RadarView;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.view.CommonTitleView;
import com.cyvonex.vipenglish.commonui.view.FontTextView;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleHelper;
import unnamed.ChatTracker;
import unnamed.LoadingDialogUtils2;
import unnamed.ReportMarkPresenter;

public class ReportActivity extends MVPBaseActivity<ReportInter, ReportMarkPresenter> implements ReportInter {
    public CommonTitleView activityReportTitle;
    public CommonErrorView activityReportEmpty;
    public ScrollView activityReportScroll;
    public FontTextView activityReportTvResult;
    public TextView activityReportTvManifestation;
    public FontTextView activityReportTvOverall;
    public RadarView activityReportRadarview;
    public LinearLayoutCompat activityReportLinearFeedback;
    public TextView activityReportTvFeedback;
    public long examId;
    public String chatFrom;

    /**
     * Created lazily by queryReport and reused on every retry; it stays null until the first
     * query, which is why hideLoading checks for null.
     */
    public LoadingDialogUtils2 loader;
    /**
     * Rebuilt from scratch on each bindRadar call, and kept index-aligned with scores so that
     * entry i labels score i.
     */
    public List<String> texts;
    public List<Integer> scores;

    @Override
    public void initView() {
        LinearLayoutCompat activityReportRoot = findViewById(R.id.activity_report_root);
        activityReportTitle = findViewById(R.id.activity_report_title);
        activityReportEmpty = findViewById(R.id.activity_report_empty);
        activityReportScroll = findViewById(R.id.activity_report_scroll);
        activityReportTvResult = findViewById(R.id.activity_report_tv_result);
        activityReportTvOverall = findViewById(R.id.activity_report_tv_overall);
        activityReportTvManifestation = findViewById(R.id.activity_report_tv_manifestation);
        activityReportRadarview = findViewById(R.id.activity_report_radarview);
        activityReportLinearFeedback = findViewById(R.id.activity_report_linear_feedback);
        activityReportTvFeedback = findViewById(R.id.activity_report_tv_feedback);

        // Adds top padding equal to the status bar height, so the root's content is pushed down by
        // exactly that amount.
        activityReportRoot.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initData() {
        // loadParams must run first because the query sends examId, which would otherwise still be
        // 0.
        loadParams();
        queryReport(false);
    }

    @Override
    public void registerEventBus() {
        ActivityLifecycleHelper.register(this);
        super.registerEventBus();
    }

    @Override
    public ReportMarkPresenter createPresenter() {
        return new ReportMarkPresenter();
    }

    public final void loadParams() {
        // A missing extra leaves examId at 0, and that value is still passed to the presenter.
        examId = getIntent().getLongExtra("examId", 0L);
        chatFrom = getIntent().getStringExtra("chat_from");
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        ChatTracker.trackRetry();
        // The error view is hidden here because the report branch of getDataSuccess never hides
        // it; without this it could stay over a successful result.
        activityReportEmpty.setVisibility(View.GONE);
        queryReport(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void queryReport(boolean isOneMore) {
        if (loader == null) {
            loader = new LoadingDialogUtils2();
        }
        // The same dialog is shown for each query, and hideLoading dismisses it in both the
        // success and the failure callback.
        loader.show(this);
        //获取是否存在报告，isOneMore是否重新跑一次
        if (isOneMore) {
            // The second argument is the only difference between the two calls: a retry sends an
            // empty string and the first load sends "query".
            presenter.loadMarkData(examId, "");
        } else {
            presenter.loadMarkData(examId, "query");
        }
    }

    @Override
    public void getDataSuccess(ReportMarkBean data) {
        // The dialog is dismissed before branching, so it closes whatever status comes back.
        hideLoading();
        activityReportTitle.setTitle(data.title);

        // Status -1 and 1 both lead to the retry view with different messages; every other status
        // is treated as a finished report.
        if (data.status == -1) {
            showError(R.drawable.ai_chat_reportt_mark_empty_bg, "哟，出了点小问题，再试试");
        } else if (data.status == 1) {
            showError(R.drawable.ai_chat_reportt_mark_empty_bg, "正在烧脑打分中，请稍等");
        } else {
            activityReportScroll.setVisibility(View.VISIBLE);
            activityReportTvResult.setText(data.oralGrade);
            activityReportTvOverall.setText(String.valueOf(data.oral));
            activityReportTvManifestation.setText("整体表现分：" + data.overallPerformance);

            bindRadar(data);
            // The feedback block is hidden for null or empty text, so no empty box is shown.
            if (TextUtils.isEmpty(data.specificFeedback)) {
                activityReportLinearFeedback.setVisibility(View.GONE);
            } else {
                activityReportLinearFeedback.setVisibility(View.VISIBLE);
                activityReportTvFeedback.setText(data.specificFeedback);
            }
        }
    }

    @Override
    public void getDataField(String errorInfo) {
        hideLoading();
        // Every failure lands on the same network error view, and that view offers retry.
        showError(R.drawable.common_ui_default_data_error, "网络异常，请检查WiFi网络或移动网络");
    }

    public void hideLoading() {
        if (loader != null) {
            loader.dismiss();
        }
    }

    public void showError(int iconId, String errorInfo) {
        activityReportEmpty.setVisibility(View.VISIBLE);
        // Each call rebuilds the empty view with type 0 and wires its right button to
        // onRetryClick.
        activityReportEmpty.builder().setCommonType(0)
                .setRightClickListener(this::onRetryClick)
                .build();
    }

    public final void bindRadar(ReportMarkBean data) {
        texts = new ArrayList<>();
        scores = new ArrayList<>();

        // Only dimensions scoring above zero become vertices, so the chart has between zero and
        // six of them. For example, vocabularyAndGrammar 6, pronunciation 5 and interaction 7 give
        // three vertices.
        if (data.vocabularyAndGrammar > 0) {
            texts.add("词汇&语法 " + data.vocabularyAndGrammar + "分");
            scores.add(data.vocabularyAndGrammar);
        }
        if (data.vocabulary > 0) {
            texts.add("词汇 " + data.vocabulary + "分");
            scores.add(data.vocabulary);
        }
        if (data.grammar > 0) {
            texts.add("语法 " + data.grammar + "分");
            scores.add(data.grammar);
        }
        if (data.logic > 0) {
            texts.add("语篇 " + data.logic + "分");
            scores.add(data.logic);
        }
        if (data.pronunciation > 0) {
            texts.add("发音 " + data.pronunciation + "分");
            scores.add(data.pronunciation);
        }
        if (data.interaction > 0) {
            texts.add("互动 " + data.interaction + "分");
            scores.add(data.interaction);
        }

        // Moves the first label to the end. With the example above, [词汇&语法 6分, 发音 5分, 互动 7分]
        // becomes [发音 5分, 互动 7分, 词汇&语法 6分]; the size check skips the move when no dimension
        // scored.
        if (texts != null && texts.size() != 0) {
            texts.add(texts.get(0));
            texts.remove(0);
        }

        // Applies the same rotation to the scores, [6,5,7] to [5,7,6], so each score still sits
        // under its own label.
        if (scores != null && scores.size() != 0) {
            scores.add(scores.get(0));
            scores.remove(0);
        }

        //多层配置色彩
        List<Integer> layerColors = new ArrayList<>();
        // The five layer colours alternate white and color_f1f5f9, starting and ending with white.
        layerColors.add(this.context.getColor(R.color.white));
        layerColors.add(this.context.getColor(R.color.color_f1f5f9));
        layerColors.add(this.context.getColor(R.color.white));
        layerColors.add(this.context.getColor(R.color.color_f1f5f9));
        layerColors.add(this.context.getColor(R.color.white));

        activityReportRadarview.setLayerColor(layerColors);
        //顶点文字内容
        activityReportRadarview.setVertexText(texts);
        //顶点文字颜色
        activityReportRadarview.setVertexTextColor(this.context.getColor(R.color.color_69768c));
        //填充区域色彩文字分数颜色
        activityReportRadarview.setNumberTextColor(this.context.getColor(R.color.color_e1523c));
        //顶点文字与坐标轴的距离
        activityReportRadarview.setVertexTextOffset(60f);
        //填充区域范围色彩
        activityReportRadarview.setContentColor(new int[]{this.context.getColor(R.color.color_e1523c), this.context.getColor(R.color.color_3de1523c)});
        //添加雷达图数据
        // The scores list is passed in the same order as the labels given to setVertexText.
        activityReportRadarview.addData(new RadarData(scores));
    }

}
