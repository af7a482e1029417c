/*
 * Shows an exam report screen. On start it reads an exam id from the launching intent, shows a
 * loading dialog and asks the presenter for the mark data. The presenter answers through
 * getDataSuccess or getDataField, and each of these first dismisses that dialog. A successful
 * answer either fills the grade, overall score, performance line, radar chart and optional
 * feedback, or shows the error view for the scoring-failed and still-scoring statuses. The error
 * view's retry button hides the view and requests again, so the screen can move between loading,
 * error and report any number of times.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import unnamed.LoadingDialogUtils2;
import unnamed.NetworkUtils5;
import unnamed.ReportMarkPresenter;
import unnamed.StatisticsUtils;

/**
 * 报告界面
 */
@Route(path = "/app/report")
public class ReportActivity extends MVPBaseActivity<ReportInter, ReportMarkPresenter> implements ReportInter{

    public CommonTitleView titleView;
    public CommonErrorView errorView;

    public ScrollView scrollView;
    public FontTextView gradeText, overallScoreText;
    public TextView performanceText, feedbackText;
    public RadarView radarView;
    public LinearLayoutCompat feedbackLayout;

    /**
     * Created lazily by requestReport and reused for every later request, so a retry shows the
     * same dialog instance; dismissLoading tolerates it still being null.
     */
    public LoadingDialogUtils2 dataLoader;

    /**
     * Falls back to 0 when the intent carries no "examId" extra, and that 0 is still sent to the
     * presenter.
     */
    public long examId;
    public String chatFrom;

    /**
     * Rebuilt on each showRadar call; index i of these labels matches index i of vertexValues,
     * because both lists are filled and rotated by the same steps.
     */
    public List<String> vertexTexts;
    public List<Integer> vertexValues;


    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initView() {
        ViewGroup root = findViewById(R.id.activity_report_root);
        titleView = findViewById(R.id.activity_report_title);
        errorView = findViewById(R.id.activity_report_empty);

        scrollView = findViewById(R.id.activity_report_scroll);
        gradeText = findViewById(R.id.activity_report_tv_result);
        overallScoreText = findViewById(R.id.activity_report_tv_overall);
        performanceText = findViewById(R.id.activity_report_tv_manifestation);
        radarView = findViewById(R.id.activity_report_radarview);
        feedbackLayout = findViewById(R.id.activity_report_linear_feedback);
        feedbackText = findViewById(R.id.activity_report_tv_feedback);

        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        root.setPadding(0, DensityUtils.getStatusBarHeight(this), 0,0 );
    }

    @Override
    public void initData() {
        // The extras must be read first: requestReport sends examId, which stays 0 until
        // readIntentExtras runs.
        readIntentExtras();
        requestReport(false);
    }

    @Override
    public void registerEventBus() {
        // The lifecycle helper is registered before the base class does its own event-bus
        // registration.
        ActivityLifecycleHelper.register(this);
        super.registerEventBus();
    }

    @Override
    public ReportMarkPresenter createPresenter() {
        return new ReportMarkPresenter();
    }

    @Override
    public void getDataSuccess(ReportMarkBean bean) {
        dismissLoading();

        // The title is set from the response before the status check, so it also shows in the two
        // error cases.
        titleView.setTitle(bean.title);
        //1打分中，-1打分失败
        if (bean.status == -1) {
            showError("哟，出了点小问题，再试试");
        } else if (bean.status == 1) {
            showError("正在烧脑打分中，请稍等");
        } else {
            // Only this branch makes the report visible; the error branches leave the scroll view
            // as it was.
            scrollView.setVisibility(View.VISIBLE);
            gradeText.setText(bean.oralGrade);
            // oral is shown as plain digits, with no unit or formatting.
            overallScoreText.setText(String.valueOf(bean.oral));

            performanceText.setText("整体表现分：" + bean.overallPerformance);

            showRadar(bean);

            // A null or empty feedback hides the whole feedback block instead of showing an empty
            // text.
            if (TextUtils.isEmpty(bean.specificFeedback)) {
                feedbackLayout.setVisibility(View.GONE);
            } else {
                feedbackLayout.setVisibility(View.VISIBLE);
                feedbackText.setText(bean.specificFeedback);
            }
        }
    }

    @Override
    public void getDataField(String message) {
        dismissLoading();

        // Passing null keeps whatever error text the error view already has, because showError
        // only sets text that is non-empty; the message received here is not shown.
        showError(null);
    }

    public final void readIntentExtras() {
        examId = getIntent().getLongExtra("examId", 0L);
        chatFrom = getIntent().getStringExtra("chat_from");
    }

    public void requestReport(boolean isMock) {
        if (dataLoader == null) {
            dataLoader = new LoadingDialogUtils2();
        }
        dataLoader.show(this);

        // The retry path passes true, which sends an empty second argument to the presenter; the
        // first load passes false and sends "query".
        if (isMock) {
            presenter.loadMarkData(examId, "");
        } else {
            presenter.loadMarkData(examId, "query");
        }
    }

    public void dismissLoading() {
        if (dataLoader != null) {
            dataLoader.dismiss();
        }
    }

    public void showError(String error) {
        errorView.setVisibility(View.VISIBLE);
        // Type 0 is used while a network is connected and type 2 when it is not, so one view
        // covers both cases.
        if(NetworkUtils5.isNetworkConnected(this)) {
            errorView.setCommonType(0);
        } else {
            errorView.setCommonType(2);
        }
        // The listener is set on every call, so retry works no matter which path showed the error.
        errorView.setRightClickListener(this::onRetryClick);
        if (!TextUtils.isEmpty(error)){
            errorView.setErrorText(error);
        }
        // build() runs last, after the type, listener and text are set.
        errorView.build();
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        StatisticsUtils.trackRetryClick();

        // The view is hidden before the request, so a second failure shows it again through
        // showError.
        errorView.setVisibility(View.GONE);
        requestReport(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds the radar chart from up to six sub-scores. A score of 0 or less is left out entirely,
     * so the chart can have fewer vertices, or none, depending on the response.
     */
    public final void showRadar(ReportMarkBean bean) {
        //雷达图
        vertexTexts = new ArrayList<>();
        vertexValues = new ArrayList<>();

        if(bean.vocabularyAndGrammar > 0) {
            vertexTexts.add("词汇&语法 " +  bean.vocabularyAndGrammar + "分");
            vertexValues.add(bean.vocabularyAndGrammar);
        }

        if(bean.vocabulary > 0) {
            vertexTexts.add("词汇 " +  bean.vocabulary + "分");
            vertexValues.add(bean.vocabulary);
        }

        if(bean.grammar > 0) {
            vertexTexts.add("语法 " +  bean.grammar + "分");
            vertexValues.add(bean.grammar);
        }

        if(bean.logic > 0) {
            vertexTexts.add("语篇 " +  bean.logic + "分");
            vertexValues.add(bean.logic);
        }

        if(bean.pronunciation > 0) {
            vertexTexts.add("发音 " +  bean.pronunciation + "分");
            vertexValues.add(bean.pronunciation);
        }

        if(bean.interaction > 0) {
            vertexTexts.add("互动 " +  bean.interaction + "分");
            vertexValues.add(bean.interaction);
        }

        // Moves the first vertex to the end, shifting the order by one. For example, with
        // vocabulary 5, grammar 4 and logic 3, the labels become grammar, logic, vocabulary. With
        // no vertices nothing moves.
        if (vertexTexts != null && vertexTexts.size() != 0) {
	        vertexTexts.add(vertexTexts.get(0));
	        vertexTexts.remove(0);
        }

        // The values are rotated the same way, so they stay paired with their labels: 5, 4, 3
        // becomes 4, 3, 5.
        if (vertexValues != null && vertexValues.size() != 0) {
	        vertexValues.add(vertexValues.get(0));
	        vertexValues.remove(0);
        }

        // 设置雷达图每层颜色
        List<Integer> floorColors = new ArrayList<>();
        floorColors.add(context.getColor(R.color.white));
        floorColors.add(context.getColor(R.color.color_f1f5f9));
        floorColors.add(context.getColor(R.color.white));
        floorColors.add(context.getColor(R.color.color_f1f5f9));
        floorColors.add(context.getColor(R.color.white));
        radarView.setLayerColor(floorColors);

        // 设置辐射线上文字
        radarView.setVertexText(vertexTexts);
        // 设置辐射线上文字颜色
        radarView.setVertexTextColor(context.getColor(R.color.color_69768c));
        // 设置数值文字颜色
        radarView.setNumberTextColor(context.getColor(R.color.color_e1523c));
        // 设置辐射出文本相对雷达图标的偏移
        radarView.setVertexTextOffset(60f);

        // 设置雷达图填充颜色
        radarView.setContentColor(new int[]{context.getColor(R.color.color_e1523c),context.getColor(R.color.color_3de1523c)});

        // The data is added after every style setter and uses the rotated values.
        RadarData radarData = new RadarData(vertexValues);
        radarView.addData(radarData);
    }

}
