/*
 * Bottom-anchored, full-screen dialog that loads the score report for one report id and shows it
 * as a star rating, a radar chart and written feedback. onCreate inflates the layout, sets up the
 * window, finds the views and creates the label and score lists. loadReport uses all of these, so
 * it must run after the dialog has been created. loadReport shows the loading view, clears the
 * lists and enqueues a Retrofit request; the callback then either binds the report or shows a
 * status message in the error view. dismiss cancels any request still running and clears the radar
 * data.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.RadarData;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;
import com.cyvonex.aichat.vipenglish.ketpetchoose.view.RadarView;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 定制练英语的评分弹窗
 */
@Instrumented
public class MarkReportDialog extends Dialog {
    /**
     * loadingView, emptyView and scrollView are switched between to show loading, a status message
     * or the report content.
     */
    public RelativeLayout loadingView;
    public CommonErrorView emptyView;
    public ScrollView scrollView;
    public RelativeLayout feedbackLayout;
    public RatingBar ratingBar;
    public TextView feedbackText;

    public ImageView cancelImage;
    public RadarView radarView;//蜘蛛网
    public List<String> vertexLabels;//蜘蛛网各顶点文字 例如 词汇&语法 80分
    public List<Integer> scores;//对应着网格顶点的数值

    /**
     * The last report received; bindStarRating and fillRadarChart read it, so it must be set
     * before they run.
     */
    public ReportMarkBean report;
    public long reportId;
    public Context context;
    /**
     * Stored so that dismiss can cancel a request still in flight; each loadMarkData call replaces
     * it.
     */
    public Call<CommonResponse<ReportMarkBean>> markCall;

    /**
     * 获取报告成功
     *
     * @param report 评分数据
     */
    public final void bindReport(ReportMarkBean report) {
        // Status -1 means failure and status 1 means scoring is still in progress, and each is
        // shown as a message. Any other status is treated as ready and fills the content.
        this.report = report;
        loadingView.setVisibility(View.GONE);
        if (this.report.status == -1) {
            showStatusMessage("哟，出了点小问题，再试试");
        } else if (this.report.status == 1) {
            showStatusMessage("正在烧脑打分中，请稍等");
        } else {
            scrollView.setVisibility(View.VISIBLE);
            bindStarRating();
            fillRadarChart();
            if (TextUtils.isEmpty(this.report.specificFeedback)) {
                feedbackLayout.setVisibility(View.GONE);
            } else {
                feedbackLayout.setVisibility(View.VISIBLE);
                feedbackText.setText(this.report.specificFeedback);
            }
        }
    }

    /**
     * 网络异常
     */
    public final void showNetworkError(String msg) {
        showStatusMessage("网络异常，请检查WiFi网络或移动网络");
    }

    public void loadMarkData() {
        // A new client and call are built on every load, pointing at the base URL looked up under
        // the "common" key.
        markCall = RetrofitFactory.getClient(AppContextHolder2.getBaseUrl("common")).create(AiChatService.class).getMarkData(reportId, "");
        ApiCallback<CommonResponse<ReportMarkBean>> callback = new ApiCallback<CommonResponse<ReportMarkBean>>() {
            @Override
            public void handleError(String msg, int code) {
                // Every failure ends here, including a response whose body reports no success, and
                // shows the fixed connectivity message.
                showNetworkError(msg);
            }

            @Override
            public void handleResponse(Call<CommonResponse<ReportMarkBean>> call, Response<CommonResponse<ReportMarkBean>> response) {
                // The report is bound only when the body and its data are present, the HTTP status
                // is successful and the body itself reports success. A body that reports failure
                // passes on its message with code 0; anything else becomes "server error" with
                // code -1.
                if (response.body() != null && response.body().getData() != null && response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        bindReport(response.body().getData());
                    } else {
                        handleError(response.body().getMessage(), 0);
                    }
                } else {
                    handleError("server error", -1);
                }

            }
        };
        if (!(markCall instanceof Call)) {
            markCall.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(markCall, callback);
        }
    }

    /**
     * Fresh empty lists; loadReport and fillRadarChart both need them to be non-null.
     */
    public final void initLists() {
        vertexLabels = new ArrayList<>();
        scores = new ArrayList<>();
    }

    public final void initViews() {
        RelativeLayout rootLayout = findViewById(R.id.dialog_mark_rela_root);
        RelativeLayout bgLayout = findViewById(R.id.dialog_mark_rela_bg);
        scrollView = findViewById(R.id.dialog_mark_scroll);
        cancelImage = findViewById(R.id.dialog_mark_img_cancel);
        ratingBar = findViewById(R.id.dialog_mark_scroll_ratingbar);
        radarView = findViewById(R.id.dialog_mark_scroll_radarview);

        feedbackLayout = findViewById(R.id.dialog_mark_scroll_rela_feedback);
        feedbackText = findViewById(R.id.dialog_mark_scroll_tv_feedback);
        emptyView = findViewById(R.id.dialog_mark_scroll_empty);
        loadingView = findViewById(R.id.dialog_mark_scroll_load);

        RoundedImageView bgImg = findViewById(R.id.dialog_mark_img_bg);
        bgImg.setImageResource(R.drawable.ai_chat_mark_dialog_bg_top);
        // The close icon and the area around the sheet both dismiss the dialog. Clicks on the
        // sheet background are only tracked, and because that layout now has its own listener,
        // those clicks do not reach the root's close handler.
        cancelImage.setOnClickListener(view -> onCancelClick(view));
        rootLayout.setOnClickListener(view -> onCloseClick(view));
        bgLayout.setOnClickListener(view -> trackViewClick(view));
    }

    @Override
    public void dismiss() {
        // Once the dialog closes, the request still in flight is cancelled and the radar data is
        // cleared, so the chart starts empty the next time the dialog opens.
        super.dismiss();
        //取消可能进行中的请求
        if (markCall != null) {
            markCall.cancel();
        }
        //清除蜘蛛图数据
        if (radarView != null) {
            radarView.clearRadarData();
        }
    }

    /**
     * 点击叉叉
     */
    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 点击半透明区域
     */
    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    public static void trackViewClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void setupWindow() {
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置window属性
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialog_animation);
        // The navigation bar style is applied only when the reported height is from 1 to 99; a
        // height of 0 or of 100 and more leaves the window unchanged.
        int navigationHeight = WindowHelper.getNavigationBarHeight(context);
        //设备底部有导航栏时
        if (navigationHeight < 100 && navigationHeight > 0) {
            WindowHelper.applyNavigationBarStyle(getWindow());
        }
    }

    /**
     * 显示各个加载状态
     *
     * @param msg 提示内容
     */
    public void showStatusMessage(String msg) {
        // Only the loading view is hidden here; scrollView was already hidden by loadReport, so
        // the error view appears on its own.
        loadingView.setVisibility(View.GONE);
        emptyView.setErrorText(msg);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must follow setContentView, because it finds views in the inflated layout that
        // later methods depend on.
        setContentView(R.layout.ai_chat_mark_dialog);
        setupWindow();
        initViews();
        initLists();
    }

    public MarkReportDialog(@NonNull Context context) {
        super(context);
        // Kept for the color lookups in fillRadarChart and the navigation bar height check.
        this.context = context;
    }

    public MarkReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public MarkReportDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 某句话对应的对话评分
     *
     * @param reportId 报告id
     */
    public void loadReport(long reportId) {
        // Shows loading and empties the lists before the request, so a repeated call does not add
        // to the previous chart data.
        this.reportId = reportId;
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        vertexLabels.clear();
        scores.clear();
        loadMarkData();
    }

    /**
     * 给蜘蛛图填充数据
     */
    public final void fillRadarChart() {
        // A metric is added only when its score is positive, and its label and score go in at the
        // same index. For example, vocabulary 80 and grammar 70 give labels ["词汇 80分", "语法 70分"]
        // and scores [80, 70].
        if (report.vocabularyAndGrammar > 0) {
            vertexLabels.add("词汇&语法" + " " + report.vocabularyAndGrammar + "分");
            scores.add(report.vocabularyAndGrammar);
        }
        if (report.vocabulary > 0) {
            vertexLabels.add("词汇" + " " + report.vocabulary + "分");
            scores.add(report.vocabulary);
        }
        if (report.grammar > 0) {
            vertexLabels.add("语法" + " " + report.grammar + "分");
            scores.add(report.grammar);
        }
        if (report.logic > 0) {
            vertexLabels.add("语篇" + " " + report.logic + "分");
            scores.add(report.logic);
        }
        if (report.pronunciation > 0) {
            vertexLabels.add("发音" + " " + report.pronunciation + "分");
            scores.add(report.pronunciation);
        }
        if (report.interaction > 0) {
            vertexLabels.add("互动" + " " + report.interaction + "分");
            scores.add(report.interaction);
        }
        //把第一个顶点移到末尾
        if (vertexLabels != null && vertexLabels.size() != 0) {
            vertexLabels.add(vertexLabels.get(0));
            vertexLabels.remove(0);
        }
        if (scores != null && scores.size() != 0) {
            scores.add(scores.get(0));
            scores.remove(0);
        }
        radarView.setVertexText(vertexLabels);
        radarView.setVertexTextColor(context.getColor(R.color.color_69768c));
        radarView.setNumberTextColor(context.getColor(R.color.color_759));
        radarView.setVertexTextOffset(60);
        radarView.setContentColor(new int[]{context.getColor(R.color.color_759),
                context.getColor(R.color.color_3d795dff)});
        final RadarData data = new RadarData(scores);
        radarView.addData(data);
    }

    /**
     * 总体"评级":☆
     */
    public final void bindStarRating() {
        // A null or empty rating leaves the bar as it was.
        if (TextUtils.isEmpty(report.overallPerformanceStar)) {
            return;
        }
        //自定义半星等级 0.5的倍数
        ratingBar.setStepSize(0.5f);
        // The digits after the point are read as an integer. "3.7" splits into 3 and 7, so the bar
        // shows 3.5; "3.2" shows 3; "4" with no point shows 4. A non-numeric part makes
        // Integer.valueOf throw NumberFormatException.
        if (report.overallPerformanceStar.contains(".")) {
            String[] parts = report.overallPerformanceStar.split("\\.");
            int wholeStars = Integer.valueOf(parts[0]);
            int decimal = Integer.valueOf(parts[1]);
            //小数部分小于5看做0,否则看做0.5
            if (decimal < 5) {
                ratingBar.setRating(wholeStars);
            } else {
                ratingBar.setRating((float) (wholeStars + 0.5));
            }
        } else {
            ratingBar.setRating(Integer.valueOf(report.overallPerformanceStar));
        }

    }

}
