/*
 * Bottom-anchored full-screen dialog that fetches a conversation score report by id and shows it
 * as a star rating, a radar chart of per-skill scores and optional written feedback. open(id)
 * resets the views and lists, then starts loadMarkData. Its callback routes a good response to
 * bindReport and every failure to showFailure. bindReport either shows the error view or fills
 * stars, radar and feedback. The error view offers a retry that reloads through
 * loadMarkData(false), and dismiss cancels the pending request and clears the radar.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.RadarData;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.view.RadarView;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 对话的评分弹出框
 */
@Instrumented
public class MarkDialog extends Dialog {
    /**
     * Context given to the constructor; used for theme attributes, drawables and the connectivity
     * check.
     */
    public Context context;
    public RadarView radarView;
    public ImageView cancelImage;
    public RatingBar ratingBar;
    public RelativeLayout feedbackLayout;
    public TextView feedbackText;

    /**
     * Report id stored by open and reused by every reload, including retries from the error view.
     */
    public long markId;
    public CommonErrorView errorView;
    public RelativeLayout loadingLayout;
    public ScrollView scrollView;
    /**
     * Last report handed to bindReport; bindStars and bindRadarChart read it, so they only run
     * after it is assigned.
     */
    public ReportMarkBean report;
    /**
     * Most recent request, kept so dismiss can cancel it; each loadMarkData call replaces it.
     */
    public Call<CommonResponse<ReportMarkBean>> markCall;
    /**
     * Parallel to numberValues: index i of both lists describes the same vertex. bindRadarChart
     * appends to them and only open empties them.
     */
    public List<String> vertexLabels;//多边形顶点的标识符
    public List<Integer> numberValues;//多边形顶点的数值

    /**
     * Static entry points used by the request callback in loadMarkData; both just forward to the
     * instance methods.
     */
    public static void onReportLoaded(MarkDialog dialog, ReportMarkBean reportMarkBean) {
        dialog.bindReport(reportMarkBean);
    }

    public static void onReportFailed(MarkDialog dialog, String message) {
        dialog.showFailure(message);
    }

    @SensorsDataInstrumented
    private void onCancelClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only records the click: taps handled here do not dismiss the dialog, unlike taps on the root
     * layout.
     */
    @SensorsDataInstrumented
    public static void onBackgroundClicked(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Retry from the error view: returns to the loading state, then reloads with initial=false,
     * which sends "query" instead of an empty string as the second request argument.
     */
    @SensorsDataInstrumented
    private void onRetryClicked(View view) {
        AiEventTracker.refreshReportClick();
        loadingLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadMarkData(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public MarkDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public MarkDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public MarkDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Cancelling markCall stops a fetch that is still running, and clearing the radar drops its
     * chart data; the two lists are emptied later by open. The radarView null check covers a
     * dismiss before onCreate has bound the views.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (markCall != null) {
            markCall.cancel();
        }
        if (radarView!=null){
            radarView.clearRadarData();
        }
    }

    /**
     * Loading is hidden first in every branch. Status -1 and status 1 both go to the error view,
     * each with its own text and a retry; any other status shows the scroll content and binds
     * stars, radar and feedback.
     */
    public final void bindReport(ReportMarkBean reportMarkBean) {
        report = reportMarkBean;
        loadingLayout.setVisibility(View.GONE);
        if (report.status == -1) {
            showErrorState("哟，出了点小问题，再试试");
            return;
        }
        if (report.status == 1) {
            showErrorState("正在烧脑打分中，请稍等");
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        bindStars();
        bindRadarChart();
        // The feedback block appears only for a non-empty specificFeedback; null or an empty
        // string hides it.
        if (TextUtils.isEmpty(report.specificFeedback)) {
            feedbackLayout.setVisibility(View.GONE);
        } else {
            feedbackLayout.setVisibility(View.VISIBLE);
            feedbackText.setText(report.specificFeedback);
        }
    }

    /**
     * Reached by every failed fetch; it passes null, so showErrorState sets the error type and
     * retry but leaves the view's text as it already is.
     */
    public final void showFailure(String message) {
        showErrorState(null);
    }

    /**
     * Builds the service from the "common" host on every call. initial=true, which comes from
     * open, passes an empty string as the second getMarkData argument; a retry passes "query".
     */
    public void loadMarkData(boolean initial) {
        AiChatService aiChatService = RetrofitFactory.getClient(AppContextHolder2.getHost("common")).create(AiChatService.class);
        Call<CommonResponse<ReportMarkBean>> call;
        if (initial) {
            call = aiChatService.getMarkData(markId, "");
        } else {
            call = aiChatService.getMarkData(markId, "query");
        }
        markCall = call;
        // A response counts as loaded only when the HTTP call succeeded, the body and its data are
        // non-null and the body reports success. A body whose isSuccess is false reports its own
        // message with code 0; anything else reports "server error" with -1.
        ApiCallback<CommonResponse<ReportMarkBean>> callback = new ApiCallback<CommonResponse<ReportMarkBean>>() {

            @Override
            public void onFailure(String message, int code) {
                MarkDialog.onReportFailed(MarkDialog.this, message);
            }

            @Override
            public void handleResponse(Call<CommonResponse<ReportMarkBean>> call, Response<CommonResponse<ReportMarkBean>> response) {
                if (response.body() != null && response.body().getData() != null && response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        MarkDialog.onReportLoaded(MarkDialog.this, response.body().getData());
                    } else {
                        onFailure(response.body().getMessage(), 0);
                    }
                } else {
                    onFailure("server error", -1);
                }
            }
        };
        // 经由监控SDK发起请求
        if (!(call instanceof Call)) {
            call.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(call, callback);
        }
    }

    /**
     * The lists must exist before open clears them, which is why onCreate creates them.
     */
    public final void initLists() {
        vertexLabels = new ArrayList();
        numberValues = new ArrayList();
    }

    /**
     * Looks up every view the other methods use, so none of them may touch views before onCreate.
     * The header drawable is resolved from a theme attribute, so each theme can supply its own
     * image.
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public final void initViews() {
        RelativeLayout rootLayout = findViewById(R.id.dialog_mark_rela_root);
        RelativeLayout backgroundLayout = findViewById(R.id.dialog_mark_rela_bg);
        scrollView = findViewById(R.id.dialog_mark_scroll);
        cancelImage = findViewById(R.id.dialog_mark_img_cancel);
        ratingBar = findViewById(R.id.dialog_mark_scroll_ratingbar);
        radarView = findViewById(R.id.dialog_mark_scroll_radarview);
        feedbackLayout = findViewById(R.id.dialog_mark_scroll_rela_feedback);
        feedbackText = findViewById(R.id.dialog_mark_scroll_tv_feedback);
        errorView = findViewById(R.id.dialog_mark_scroll_empty);
        loadingLayout = findViewById(R.id.dialog_mark_scroll_load);
        RoundedImageView headerImage = findViewById(R.id.dialog_mark_img_bg);
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ai_attrs_dialog_mark_header_bg, typedValue, true);
        headerImage.setImageDrawable(context.getDrawable(typedValue.resourceId));
        // Both the cancel icon and the root layout dismiss the dialog.
        cancelImage.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                MarkDialog.this.onCancelClicked(view);
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                MarkDialog.this.onCloseClicked(view);
            }
        });
        // The background listener only tracks the click, so taps on it do not dismiss.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                MarkDialog.onBackgroundClicked(view);
            }
        });
    }

    /**
     * setContentView must come before initViews, or its findViewById calls find nothing. initViews
     * and initLists must both finish before open, which sets view visibility and clears the lists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_chat_mark_dialog);
        initWindow();
        initViews();
        initLists();
    }

    /**
     * The dialog fills the screen anchored at the bottom.
     */
    public final void initWindow() {
        // The full-screen flag and MATCH_PARENT in both directions make the window cover the
        // screen, with content anchored to the bottom.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialog_animation);
        // The inset fix runs only when getInsetSize returns 1 through 99; zero, negative values
        // and values of 100 or more skip it.
        int insetSize = WindowHelper.getInsetSize(context);
        if (insetSize < 100 && insetSize > 0) {
            WindowHelper.applyInsetFix(getWindow());
        }
    }

    /**
     * Shared by status errors and fetch failures. The retry listener is attached again on every
     * call. A null or empty message keeps the error view's current text.
     */
    public void showErrorState(String message) {
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // The error view type depends on connectivity: a data error when the network is
        // available, a network error when it is not.
        if (NetworkUtils5.isNetworkAvailable(context)) {
            errorView.setCommonType(CommonErrorView.TYPE_DATA_ERROR);
        } else {
            errorView.setCommonType(CommonErrorView.TYPE_NET_ERROR);
        }
        errorView.setRightClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                MarkDialog.this.onRetryClicked(view);
            }
        });
        if (!TextUtils.isEmpty(message)) {
            errorView.setErrorText(message);
        }
        errorView.build();
    }

    /**
     * Stores the id, shows only the loading view and empties the radar lists. Without the clear,
     * the next report would append a second set of vertices to the old ones.
     */
    public void open(long id) {
        markId = id;
        loadingLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        vertexLabels.clear();
        numberValues.clear();
        loadMarkData(true);
    }

    /**
     * Adds one vertex for each skill score above zero, in the fixed order below; scores of zero or
     * less are left off. Both lists are then rotated so the first vertex becomes the last.
     * Example: vocabularyAndGrammar 80, logic 70, pronunciation 60 gives 词汇&语法 80分, 语篇 70分, 发音
     * 60分, rotated to 语篇 70分, 发音 60分, 词汇&语法 80分. The values become 70, 60, 80.
     */
    public final void bindRadarChart() {
        if (report.vocabularyAndGrammar > 0) {
            vertexLabels.add("词汇&语法 " + report.vocabularyAndGrammar + "分");
            numberValues.add(Integer.valueOf(report.vocabularyAndGrammar));
        }
        if (report.vocabulary > 0) {
            vertexLabels.add("词汇 " + report.vocabulary + "分");
            numberValues.add(Integer.valueOf(report.vocabulary));
        }
        if (report.grammar > 0) {
            vertexLabels.add("语法 " + report.grammar + "分");
            numberValues.add(Integer.valueOf(report.grammar));
        }
        if (report.logic > 0) {
            vertexLabels.add("语篇 " + report.logic + "分");
            numberValues.add(Integer.valueOf(report.logic));
        }
        if (report.pronunciation > 0) {
            vertexLabels.add("发音 " + report.pronunciation + "分");
            numberValues.add(Integer.valueOf(report.pronunciation));
        }
        if (report.interaction > 0) {
            vertexLabels.add("互动 " + report.interaction + "分");
            numberValues.add(Integer.valueOf(report.interaction));
        }
        if (!(vertexLabels == null || vertexLabels.size() == 0)) {
            vertexLabels.add(vertexLabels.get(0));
            vertexLabels.remove(0);
        }
        if (!(numberValues == null || numberValues.size() == 0)) {
            numberValues.add(numberValues.get(0));
            numberValues.remove(0);
        }
        // With no positive score at all, the chart is hidden and no colours or data are set.
        if (numberValues == null || numberValues.size() == 0) {
            radarView.setVisibility(View.GONE);
            return;
        }
        if (vertexLabels == null || vertexLabels.size() == 0) {
            radarView.setVisibility(View.GONE);
            return;
        }
        radarView.setVisibility(View.VISIBLE);
        radarView.setVertexText(vertexLabels);
        TypedValue vertexTextColor = new TypedValue();
        // Colours are resolved from theme attributes, so they follow the active theme. The number
        // colour is also used as the first content colour, paired with a separate content colour.
        context.getTheme().resolveAttribute(R.attr.ai_attrs_color_69768c_747d87, vertexTextColor, true);
        radarView.setVertexTextColor(vertexTextColor.data);
        TypedValue numberTextColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ai_attrs_color_759dff_f85415, numberTextColor, true);
        radarView.setNumberTextColor(numberTextColor.data);
        radarView.setVertexTextOffset(60.0f);
        TypedValue contentColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ai_attrs_color_3d759dff_3df85415, contentColor, true);
        radarView.setContentColor(new int[]{numberTextColor.data, contentColor.data});
        radarView.addData(new RadarData(numberValues));
    }

    /**
     * Maps overallPerformanceStar to half-star steps: the integer part is kept, and a fractional
     * part whose integer value is 5 or more adds 0.5. Examples: "3.5" gives 3.5, "3.2" gives 3 and
     * "4" gives 4. A null or empty string leaves the rating bar unchanged, and non-numeric parts
     * make Integer.valueOf throw NumberFormatException.
     */
    public final void bindStars() {
        if (!TextUtils.isEmpty(report.overallPerformanceStar)) {
            ratingBar.setStepSize(0.5f);
            if (report.overallPerformanceStar.contains(".")) {
                String[] parts = report.overallPerformanceStar.split("\\.");
                int wholeStars = Integer.valueOf(parts[0]).intValue();
                if (Integer.valueOf(parts[1]).intValue() < 5) {
                    ratingBar.setRating(wholeStars);
                    return;
                } else {
                    ratingBar.setRating((float) (wholeStars + 0.5d));
                    return;
                }
            } else {
                ratingBar.setRating(Integer.valueOf(report.overallPerformanceStar).intValue());
            }
        }
    }
}
