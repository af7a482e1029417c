/*
 * Shows a full-screen dialog that lists exam scores and, for the selected exam, a score report
 * made of a star rating, a radar chart of sub-scores and written feedback. onCreate binds the
 * views, creates the radar lists and then calls setupRecyclerView, which selects the first exam
 * and starts loadMarkData; later taps go through onExamSelected. A report comes either from a
 * Retrofit call or from the markBean already cached on the exam entry, and both paths end in
 * showMarkData. showMarkData shows a status message for status -1 or 1 and otherwise fills the
 * rating, radar and feedback and caches the report. resetState runs before each load or cached
 * redraw, so only one request is pending and the radar lists start empty.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.practice.StudyExamScoreBean;
import com.cyvonex.aichat.studycenter.chatlist.exam.adapter.StudyMarkAdapter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;
import com.cyvonex.aichat.studycenter.view.CustomScrollBar;
import com.cyvonex.aichat.studycenter.view.StudyEmptyView;
import com.cyvonex.aichat.studycenter.view.StudyLoadingView;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.RadarData;
import com.cyvonex.aichat.vipenglish.ketpetchoose.view.RadarView;
import com.cyvonex.vipenglish.aichat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

@Instrumented
public class StudyMarkDialog extends Dialog implements View.OnClickListener {

    public Context context;

    public int examId;
    /**
     * Position of the highlighted exam in examScores; it starts at 0, and tapping the same
     * position again does nothing.
     */
    public int selectedIndex;
    public ArrayList<StudyExamScoreBean> examScores;

    public RecyclerView recyclerView;
    public ScrollView scrollView;
    public CustomScrollBar scrollBar;

    public RelativeLayout scrollLayout;
    public StudyEmptyView emptyView;
    public StudyLoadingView loadingView;

    //整体表现部分
    public RatingBar ratingBar;
    //雷达图部分
    public RadarView radarView;
    public LinearLayoutCompat radarLayout;
    /**
     * radarLabels and radarValues are parallel lists rebuilt by updateRadar: the label at index i
     * names the value at index i, and resetState clears both before each redraw.
     */
    public List<String> radarLabels;
    public List<Integer> radarValues;

    /**
     * Report currently on screen; showMarkData reads it and, unless its status is -1 or 1, also
     * stores it on the selected exam entry as a cache.
     */
    public ReportMarkBean markBean;

    public TextView feedbackText;
    public LinearLayoutCompat feedbackLayout;

    /**
     * Chooses the second argument of getMarkData: true sends "query" and false sends an empty
     * string. It is set true on each new selection and after a failed load, and set false once a
     * status -1 or 1 message is shown, so a retry from that message sends the empty string.
     */
    public boolean queryMode;

    /**
     * Pending report request, kept so that cancelMarkRequest can cancel it on reset, cancel or
     * dismiss.
     */
    public Call<CommonResponse<ReportMarkBean>> markCall;

    /**
     * examScores must hold at least one entry, because setupRecyclerView reads index 0 during
     * onCreate and get would throw IndexOutOfBoundsException on an empty list.
     */
    public StudyMarkDialog(@NonNull Context context, ArrayList<StudyExamScoreBean> examScores) {
        super(context, R.style.CommonDialogTheme);
        this.context = context;
        this.examScores = examScores;
        selectedIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ai_study_exam_dialog_mark);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        Objects.requireNonNull(window);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowHelper.applyNavigationBarStyle(getWindow());
        DialogWindowHelper.setupWindow(this);

        bindViews();

        // initLists must run before setupRecyclerView, because the first loadMarkData calls
        // resetState, which clears radarLabels and radarValues.
        initLists();

        setupRecyclerView();
    }

    public final void bindViews() {
        recyclerView = findViewById(R.id.study_exam_dialog_recyclerview);
        scrollView = findViewById(R.id.study_exam_dialog_scrollview);
        scrollBar = findViewById(R.id.scrollbar);
        scrollLayout = findViewById(R.id.study_exam_dialog_Rela_scroll);
        emptyView = findViewById(R.id.study_exam_dialog_emptyview);
        loadingView = findViewById(R.id.study_exam_dialog_loadingview);
        ratingBar = findViewById(R.id.study_exam_dialog_ratingbar);
        radarView = findViewById(R.id.study_exam_dialog_radarview);
        feedbackText = findViewById(R.id.study_exam_dialog_tv_feedback);
        feedbackLayout = findViewById(R.id.study_exam_dialog_layout_feedback);
        radarLayout = findViewById(R.id.study_exam_dialog_linear_radar);
        ImageView closeView = findViewById(R.id.study_exam_dialog_img_close);
        closeView.setOnClickListener(this);
        loadingView.setMsg("打分报告加载中，请稍后");
    }

    public final void initLists() {
        radarLabels = new ArrayList<>();
        radarValues = new ArrayList<>();
    }

    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        StudyMarkAdapter adapter = new StudyMarkAdapter(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setData(examScores);
        adapter.setSelectedIndex(selectedIndex);

        // The first report is always fetched from the network, even if entry 0 already carries a
        // markBean, unlike the cached path in onExamSelected.
        examId = examScores.get(selectedIndex).id;
        queryMode = true;
        loadMarkData();

        adapter.setOnItemClickListener((examId, position) -> {
            onExamSelected(adapter, examId, position);
        });
    }

    /**
     * 测验item点击 -> 处理选中状态、请求数据
     */
    private void onExamSelected(StudyMarkAdapter adapter, int examId, int position) {
        // Tapping the exam that is already selected returns here, so it neither reloads nor
        // redraws.
        if (selectedIndex == position) {
            return;
        }

        selectedIndex = position;
        adapter.setSelectedIndex(selectedIndex);

        this.examId = examId;
        queryMode = true;

        // A cached report skips the network: resetState cancels any request in flight and empties
        // the radar lists, then showMarkData redraws from the cache. Only reports that passed the
        // status check in showMarkData are stored on the entries.
        if (examScores.get(selectedIndex).markBean != null) {

            resetState();

            markBean = examScores.get(selectedIndex).markBean;
            ViewVisibility.show(scrollLayout);

            showMarkData();
        } else {
            loadMarkData();
        }
    }

    /**
     * Called before every load or redraw. It cancels the pending request and clears the radar but
     * does not close the dialog.
     */
    public void resetState() {
        ViewVisibility.hide(scrollLayout);
        ViewVisibility.hide(emptyView);
        ViewVisibility.hide(loadingView);
        radarLabels.clear();
        radarValues.clear();
        cancelMarkRequest();
    }

    public final void loadMarkData() {
        resetState();

        ViewVisibility.show(loadingView);
        AiChatService aiChatService = RetrofitFactory.forBaseUrl(AppContextHolder2.getHost("common")).create(AiChatService.class);
        if (queryMode) {
            markCall = aiChatService.getMarkData((long) examId, "query");
        } else {
            markCall = aiChatService.getMarkData((long) examId, "");
        }

        ApiCallback<CommonResponse<ReportMarkBean>> callback = new ApiCallback<CommonResponse<ReportMarkBean>>() {
            @Override
            public void onFailed(String errMsg, int errCode) {
                // Errors whose message is "Canceled" are skipped, so a call cancelled by
                // resetState that reports that message does not switch the dialog to the error
                // view.
                if (!TextUtils.equals("Canceled", errMsg)) {
                    onLoadError();
                }
            }

            @Override
            public void onResult(Call<CommonResponse<ReportMarkBean>> call, Response<CommonResponse<ReportMarkBean>> response) {
                // A missing body, missing data or a non-2xx HTTP status fails with code -1; a
                // well-formed body whose isSuccess is false fails with the server message. Both
                // paths end in onLoadError.
                if (response.body() == null || response.body().getData() == null || !response.isSuccessful()) {
                    onFailed("server error", -1);
                    return;
                }

                if (response.body().isSuccess()) {
                    markBean = response.body().getData();
                    showMarkData();
                } else {
                    onFailed(response.body().getMessage(), 0);
                }
            }
        };
        if (!(markCall instanceof Call)) {
            markCall.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(markCall, callback);
        }
    }

    public final void onLoadError() {
        ViewVisibility.hide(loadingView);
        showStatus(0);
    }

    public final void showMarkData() {
        ViewVisibility.hide(loadingView);

        // Status 1 shows a please-wait message and -1 a try-again message. Any other status draws
        // the report and caches it on the selected entry, so reports with status -1 or 1 are
        // fetched again on the next selection.
        if (markBean.status == -1 || markBean.status == 1) {
            showStatus(markBean.status);
        } else {
            examScores.get(selectedIndex).markBean = markBean;
            ViewVisibility.show(scrollLayout);

            //整体表现部分 star
            updateRating();

            //雷达图部分
            updateRadar();

            //反馈部分
            updateFeedback();

            setupScrollBar();
        }
    }

    public void showStatus(int status) {
        ViewVisibility.show(emptyView);
        // Every message in the empty view retries through onRetryClick, which reruns loadMarkData
        // with whatever queryMode holds at that moment.
        View.OnClickListener onRetryClick = v -> onRetryClick(v);
        if (status == 1) {
            showEmptyMessage("正在烧脑打分中，请稍等", onRetryClick);
        } else if (status == -1) {
            showEmptyMessage("哟，出了点小问题，再试试", onRetryClick);
        } else {
            // Status 0 comes from onLoadError; the view shows a network error when NetworkUtils5
            // reports no connection and a data error otherwise.
            queryMode = true;
            if (!NetworkUtils5.isConnected(context)) {
                emptyView.showNetError(onRetryClick);
            } else {
                emptyView.showDataError("打分报告暂未加载成功，请刷新重试", onRetryClick);
            }
        }

    }

    public void showEmptyMessage(String msg, View.OnClickListener listener) {
        // Clearing queryMode here is what makes a retry after a status -1 or 1 message call
        // getMarkData with an empty string.
        queryMode = false;
        emptyView.setDataEmptyImage(AppCompatResources.getDrawable(context, R.drawable.ai_study_exam_dialog_mark_img_empty));
        emptyView.showDataNull(msg, listener);
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        AiEventTracker.refreshReportClick();
        loadMarkData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public final void updateFeedback() {
        if (TextUtils.isEmpty(markBean.specificFeedback)) {
            ViewVisibility.hide(feedbackLayout);
            ViewVisibility.hide(feedbackText);
        } else {
            ViewVisibility.show(feedbackLayout);
            ViewVisibility.show(feedbackText);
            feedbackText.setText(markBean.specificFeedback);
        }
    }

    public final void updateRadar() {
        // Only sub-scores above zero become vertices, so a zero or negative dimension is left out;
        // if all six are zero, the radar section is hidden below. Vertices are added in this
        // order: vocabulary and grammar, vocabulary, grammar, logic, pronunciation, interaction.
        if (markBean.vocabularyAndGrammar > 0) {
            radarLabels.add("词汇&语法 " + markBean.vocabularyAndGrammar + "分");
            radarValues.add(markBean.vocabularyAndGrammar);
        }

        if (markBean.vocabulary > 0) {
            radarLabels.add("词汇 " + markBean.vocabulary + "分");
            radarValues.add(markBean.vocabulary);
        }
        if (markBean.grammar > 0) {
            radarLabels.add("语法 " + markBean.grammar + "分");
            radarValues.add(markBean.grammar);
        }
        if (markBean.logic > 0) {
            radarLabels.add("语篇 " + markBean.logic + "分");
            radarValues.add(markBean.logic);
        }
        if (markBean.pronunciation > 0) {
            radarLabels.add("发音 " + markBean.pronunciation + "分");
            radarValues.add(markBean.pronunciation);
        }
        if (markBean.interaction > 0) {
            radarLabels.add("互动 " + markBean.interaction + "分");
            radarValues.add(markBean.interaction);
        }

        // Move the first vertex to the end of the list
        if (radarLabels != null && radarLabels.size() != 0) {
            radarLabels.add(radarLabels.get(0));
            radarLabels.remove(0);
        }
        if (radarValues != null && radarValues.size() != 0) {
            radarValues.add(radarValues.get(0));
            radarValues.remove(0);
        }

        if (radarValues.size() == 0 || radarLabels.size() == 0) {
            radarLayout.setVisibility(View.GONE);
        } else {
            radarLayout.setVisibility(View.VISIBLE);
            radarView.setVertexText(radarLabels);
            radarView.setVertexTextColor(context.getColor(R.color.color_475569));
            radarView.setNumberTextColor(context.getColor(R.color.color_4d87ff));

            // Text sizes and the label offset are given in dp and converted to pixels, so they
            // scale with screen density.
            radarView.setVertexTextSize(DensityUtils.dpToPx(context, 14f));
            radarView.setmNumberTextSize(DensityUtils.dpToPx(context, 16f));
            radarView.setVertexTextOffset(DensityUtils.dpToPx(context, 16f));

            int[] colors = new int[2];
            colors[0] = context.getColor(R.color.color_759);
            colors[1] = context.getColor(R.color.color_80795dff);
            radarView.setContentColor(colors);
            RadarData data = new RadarData(radarValues);
            radarView.addData(data);
        }
    }

    //Rating 即 五角星
    public final void updateRating() {
        // A null or empty star string returns early and leaves the rating bar as it already was.
        if (TextUtils.isEmpty(markBean.overallPerformanceStar)) {
            return;
        }

        ratingBar.setStepSize(0.5f);
        // Rounds down to a half-star step using the digits after the point as one integer: "3.7"
        // gives parts 3 and 7, so 3.5 stars; "3.2" gives 3; "4" gives 4. A non-numeric part makes
        // Integer.valueOf throw NumberFormatException.
        if (markBean.overallPerformanceStar.contains(".")) {
            String[] parts = markBean.overallPerformanceStar.split("\\.");
            int wholeStars = Integer.valueOf(parts[0]);
            int decimal = Integer.valueOf(parts[1]);
            if (decimal < 5) {
                ratingBar.setRating(wholeStars);
            } else {
                ratingBar.setRating((float) (wholeStars + 0.5));
            }
        } else {
            ratingBar.setRating(Integer.valueOf(markBean.overallPerformanceStar));
        }
    }

    public final void setupScrollBar() {
        // The listener removes itself on the first layout pass, so the scroll bar is bound once,
        // after the scroll view has laid out the new content.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollBar.setScrollView(scrollView);
            }
        });
    }

    /**
     * Stops the request, clears the radar and then cancels the dialog as usual.
     */
    @Override
    public void cancel() {
        cancelMarkRequest();
        super.cancel();
    }

    /**
     * Both null checks cover calls that come before any request was made or before bindViews ran.
     */
    private void cancelMarkRequest() {
        if (markCall != null) {
            markCall.cancel();
        }
        if (radarView != null) {
            radarView.clearRadarData();
        }
    }

    @Override
    public void dismiss() {
        // Cancels the request and clears the radar after dismissing, the same work cancel does but
        // in the opposite order.
        super.dismiss();
        cancelMarkRequest();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, StudyMarkDialog.class);
        // Only the close image is registered with this listener, in bindViews.
        if (v.getId() == R.id.study_exam_dialog_img_close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
