/*
 * Tests the study-centre history lists and the exam score dialog against AiChatServer. records
 * builds a page of canned history rows, host puts a fragment into a bare themed activity and
 * returns its list, and count and row read and bind that list. The tests trigger
 * SmartRefreshLayout's load-more and refresh, then check row counts and the pageNum or examId
 * query parameter of the last request. They also check what the score dialog shows for finished
 * and still-scoring reports, and that it closes on back.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.aichat.base.bean.practice.StudyExamScoreBean;
import com.cyvonex.aichat.studycenter.ketpetchoose.activity.ReportActivity;
import com.cyvonex.aichat.studycenter.ketpetchoose.fragment.EveryDayHistoryFragment;
import com.cyvonex.aichat.studycenter.ketpetchoose.fragment.ExamHistoryFragment;
import com.cyvonex.aichat.vipenglish.ketpetchoose.view.RadarView;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.account.AccountTestApp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.StudyMarkDialog;

/**
 * The study-centre history pages and exam report. Nothing in the app hosts the two history
 * fragments, so they run in a plain activity here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class StudyHistoryTest {
    /**
     * Prefix of the kp-speaking endpoints; answers are keyed by it plus the endpoint name.
     */
    private static final String KP = "/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/";
    private AiChatServer server;

    public static class HostActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the hosted fragment's views inflate with
            // the app theme's attributes.
            setTheme(com.cyvonex.vipenglish.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new AiChatServer(RuntimeEnvironment.getApplication());
        server.login();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Builds a success page of count rows named Row 0, Row 1 and so on, each with createTime 0
     * plus the extra fields. fields starts with a comma when given; records(2, "") yields two rows
     * with content and createTime only, and records(0, "") an empty records array.
     */
    static String records(int count, String fields) {
        StringBuilder sb = new StringBuilder("{\"records\":[");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"content\":\"Row ").append(i).append("\",\"createTime\":0").append(fields).append('}');
        }
        return AiChatServer.ok(sb.append("]}").toString());
    }

    static RecyclerView host(Fragment page, int listId) {
        FragmentActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list exists when it is looked up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity.findViewById(listId);
    }

    static int count(RecyclerView list) {
        // Before the first page arrives the list may have no adapter; that counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // A very tall layout binds every row of a page without scrolling.
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void dailyHistoryLoadsMoreUntilAShortPageAndRefreshStartsOver() {
        // A full first page of 10 rows adds no end row, so loading more stays possible.
        server.answers.put(KP + "getDailyChatRecords", records(10, ",\"chatMode\":\"free\",\"chatId\":3"));
        RecyclerView list = host(new EveryDayHistoryFragment(), R.id.fragment_everyday_recyclerview);
        AiChatServer.waitFor(() -> count(list) == 10);
        assertEquals("Row 0", ((TextView) row(list, 0).findViewById(R.id.item_history_everyday_tv_title)).getText().toString());
        // The refresh layout is found from the root view because it is not inside the list.
        SmartRefreshLayout refresh = list.getRootView().findViewById(R.id.fragment_everyday_refresh);

        server.answers.put(KP + "getDailyChatRecords", records(2, ""));
        refresh.autoLoadMore();
        AiChatServer.waitFor(() -> count(list) == 13); // 10 + 2 + the end row
        // The load-more request asks for page 2.
        assertEquals("2", server.requests.get(server.requests.size() - 1).getRequestUrl().queryParameter("pageNum"));
        // After a short page, another load-more is refused.
        assertFalse("a short page ends loading more", refresh.autoLoadMore());

        server.answers.put(KP + "getDailyChatRecords", records(1, ""));
        // Refresh drops the loaded pages and starts from page 1.
        refresh.autoRefresh();
        // One row plus the end row, since a one-row page is short.
        AiChatServer.waitFor(() -> count(list) == 2);
        assertEquals("1", server.requests.get(server.requests.size() - 1).getRequestUrl().queryParameter("pageNum"));
    }

    @Test
    public void examHistoryLoadsMoreAndAPracticeRowShowsItsScore() {
        // Practice rows with status 1, all for exam 9.
        server.answers.put(KP + "getExamRecords", records(10, ",\"examType\":\"KET\",\"status\":1,\"mode\":\"practice\",\"examId\":9"));
        // Status 2 is a finished report with a star rating and three skill scores.
        server.answers.put(KP + "examReport", AiChatServer.ok("{\"status\":2,\"overallPerformanceStar\":\"4.5\",\"specificFeedback\":\"Good\","
                + "\"vocabulary\":80,\"grammar\":70,\"pronunciation\":90}"));
        RecyclerView list = host(new ExamHistoryFragment(), R.id.fragment_exam_recyclerview);
        AiChatServer.waitFor(() -> count(list) == 10);
        SmartRefreshLayout refresh = list.getRootView().findViewById(R.id.fragment_exam_refresh);
        server.answers.put(KP + "getExamRecords", records(0, ""));
        refresh.autoLoadMore();
        AiChatServer.waitFor(() -> count(list) == 11); // an empty page adds only the end row
        // After the empty page, load-more is refused.
        assertFalse(refresh.autoLoadMore());

        TextView look = row(list, 0).findViewById(R.id.item_history_exam_tv_look);
        // A practice row with status 1 offers the scoring action.
        assertEquals("智能打分", look.getText().toString());
        look.performClick();
        AiChatServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mark_scroll).getVisibility() == View.VISIBLE);
        Dialog mark = ShadowDialog.getLatestDialog();
        // The rating is parsed from the string "4.5".
        assertEquals(4.5f, ((RatingBar) mark.findViewById(R.id.dialog_mark_scroll_ratingbar)).getRating(), 0f);
        // For this report the radar labels run grammar, pronunciation, vocabulary, each with its
        // score.
        assertEquals(Arrays.asList("语法 70分", "发音 90分", "词汇 80分"),
                ((RadarView) mark.findViewById(R.id.dialog_mark_scroll_radarview)).getVertexText());
        // The report request carries the row's examId.
        assertEquals("9", server.requests.get(server.requests.size() - 1).getRequestUrl().queryParameter("examId"));
    }

    @Test
    public void examReportStillScoringShowsItsMessage() {
        server.answers.put(KP + "getExamRecords", records(10, ",\"examType\":\"KET\",\"status\":1,\"mode\":\"practice\",\"examId\":9"));
        // Status 1 means the report is still being scored.
        server.answers.put(KP + "examReport", AiChatServer.ok("{\"status\":1}"));
        RecyclerView list = host(new ExamHistoryFragment(), R.id.fragment_exam_recyclerview);
        AiChatServer.waitFor(() -> count(list) == 10);
        row(list, 0).findViewById(R.id.item_history_exam_tv_look).performClick();
        AiChatServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mark_scroll_empty).getVisibility() == View.VISIBLE);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.common_empty_textView);
        // The empty view shows the still-scoring message instead of the scores.
        assertEquals("正在烧脑打分中，请稍等", message.getText().toString());
    }

    @Test
    public void examHistoryLaterPageWithoutRecordsEndsTheList() {
        server.answers.put(KP + "getExamRecords", records(10, ""));
        RecyclerView list = host(new ExamHistoryFragment(), R.id.fragment_exam_recyclerview);
        AiChatServer.waitFor(() -> count(list) == 10);
        // A success answer with no records key at all.
        server.answers.put(KP + "getExamRecords", AiChatServer.ok("{}"));
        ((SmartRefreshLayout) list.getRootView().findViewById(R.id.fragment_exam_refresh)).autoLoadMore();
        AiChatServer.waitFor(() -> count(list) == 11); // only the end row
    }

    @Test
    public void studyScoreDialogShowsEachQuestionsReportAndKeepsTheFinishedOne() {
        // A finished report scored on grammar, logic and interaction.
        server.answers.put(KP + "examReport", AiChatServer.ok("{\"status\":2,\"overallPerformanceStar\":\"3\",\"grammar\":70,\"logic\":60,\"interaction\":90}"));
        ArrayList<StudyExamScoreBean> questions = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            StudyExamScoreBean question = new StudyExamScoreBean();
            // The question's id is what the dialog sends as examId.
            question.id = id;
            question.name = "Question " + id;
            questions.add(question);
        }
        StudyMarkDialog dialog = new StudyMarkDialog(Robolectric.buildActivity(HostActivity.class).setup().get(), questions);
        dialog.show();
        AiChatServer.waitFor(() -> dialog.scrollLayout.getVisibility() == View.VISIBLE);
        assertEquals(3f, dialog.ratingBar.getRating(), 0f);
        // For this report the radar labels run logic, interaction, grammar.
        assertEquals(Arrays.asList("语篇 60分", "互动 90分", "语法 70分"), dialog.radarView.getVertexText());
        // Showing the dialog requests the first question's report.
        assertEquals("1", server.requests.get(0).getRequestUrl().queryParameter("examId"));

        // The second question's report is still being scored.
        server.answers.put(KP + "examReport", AiChatServer.ok("{\"status\":1}"));
        dialog.recyclerView.measure(0, 0);
        // The dialog's list is laid out by hand so its view holders exist.
        dialog.recyclerView.layout(0, 0, 400, 2000);
        dialog.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        AiChatServer.waitFor(() -> dialog.emptyView.getVisibility() == View.VISIBLE);
        assertEquals("正在烧脑打分中，请稍等", dialog.emptyView.mTitle.getText().toString());

        dialog.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        AiChatServer.waitFor(() -> dialog.scrollLayout.getVisibility() == View.VISIBLE);
        // Exactly two requests: the first question's on show and the second question's on its
        // click.
        assertEquals("a finished report is shown again without asking", 2, server.requests.size());
    }

    @Test
    public void backKeyClosesTheStudyScoreDialog() {
        server.answers.put(KP + "examReport", AiChatServer.ok("{\"status\":1}"));
        StudyExamScoreBean question = new StudyExamScoreBean();
        question.id = 1;
        question.name = "Question 1";
        StudyMarkDialog dialog = new StudyMarkDialog(Robolectric.buildActivity(HostActivity.class).setup().get(),
                new ArrayList<>(Arrays.asList(question)));
        dialog.show();
        // With a still-scoring report loaded, the back key dismisses the dialog.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }
}
