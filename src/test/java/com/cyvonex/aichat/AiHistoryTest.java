/*
 * Exercises the AI chat history activity for a logged-in user against AiChatServer. The first test
 * loads one exam record, opens its score dialog from the row and checks the rating, the radar
 * labels and the examId sent, then switches to the daily tab and waits for its list. The second
 * test fails a load-more page by removing its answer, then retries from the error view. The item
 * counts checked include one end row after the records, so n records give n + 1 items.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.aichat.vipenglish.ketpetchoose.activity.AiHistoryActivity;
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

import java.util.Arrays;

/** The AI chat history (/app/aihistory): exam records with their score, daily chats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class AiHistoryTest {
    /**
     * This is the shared kp-speaking prefix; getExamRecords, examReport and getDailyChatRecords
     * are appended to it.
     */
    private static final String KP = "/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/";
    private AiChatServer server;

    @Before
    public void setUp() throws Exception {
        server = new AiChatServer(RuntimeEnvironment.getApplication());
        server.login();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void examRecordOpensItsScoreAndTheDailyTabLoadsItsChats() {
        server.answers.put(KP + "getExamRecords", AiChatServer.ok("{\"records\":[{\"content\":\"KET Part 1\",\"examType\":\"KET\","
                + "\"status\":1,\"mode\":\"practice\",\"examId\":9,\"createTime\":0}]}"));
        server.answers.put(KP + "examReport", AiChatServer.ok("{\"status\":2,\"overallPerformanceStar\":\"3.7\",\"specificFeedback\":\"Good\","
                + "\"vocabulary\":80,\"grammar\":70,\"pronunciation\":90}"));
        server.answers.put(KP + "getDailyChatRecords", AiChatServer.ok("{\"records\":[{\"content\":\"Pets\",\"chatMode\":\"free\",\"chatId\":3,\"createTime\":0}]}"));
        AiHistoryActivity history = Robolectric.buildActivity(AiHistoryActivity.class).setup().get();
        View examPage = history.findViewById(R.id.fragment_exam_recyclerview);
        // One record plus the end row gives 2 items.
        AiChatServer.waitFor(() -> ((RecyclerView) examPage).getAdapter() != null && ((RecyclerView) examPage).getAdapter().getItemCount() == 2);
        RecyclerView exams = (RecyclerView) examPage;
        exams.measure(0, 0);
        // Measuring and laying out the list creates view holders, which
        // findViewHolderForAdapterPosition needs.
        exams.layout(0, 0, 1080, 2000);
        TextView look = exams.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_history_exam_tv_look);
        assertEquals("智能打分", look.getText().toString());

        look.performClick();
        AiChatServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mark_scroll) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mark_scroll).getVisibility() == View.VISIBLE);
        Dialog mark = ShadowDialog.getLatestDialog();
        // The report's "3.7" is expected to show as 3.5 on the rating bar, with zero tolerance.
        assertEquals(3.5f, ((android.widget.RatingBar) mark.findViewById(R.id.dialog_mark_scroll_ratingbar)).getRating(), 0f);
        // The labels come in grammar, pronunciation, vocabulary order, not the answer's field
        // order, each with its score from the report.
        assertEquals(Arrays.asList("语法 70分", "发音 90分", "词汇 80分"), ((RadarView) mark.findViewById(R.id.dialog_mark_scroll_radarview)).getVertexText());
        // The report request is the last one recorded, and it carries the record's examId 9 as a
        // query parameter.
        assertEquals("9", server.requests.get(server.requests.size() - 1).getRequestUrl().queryParameter("examId"));
        mark.dismiss();

        // The daily tab loads getDailyChatRecords; its one record plus the end row gives the 2
        // items waited for.
        history.findViewById(R.id.ai_history_tab_everyday).performClick();
        AiChatServer.waitFor(() -> history.findViewById(R.id.fragment_everyday_recyclerview) != null
                && ((RecyclerView) history.findViewById(R.id.fragment_everyday_recyclerview)).getAdapter() != null
                && ((RecyclerView) history.findViewById(R.id.fragment_everyday_recyclerview)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void retryOfAFailedLaterPageShowsTheListAgain() {
        // StudyHistoryTest.records(10, "") answers a first page of 10 records.
        server.answers.put(KP + "getExamRecords", StudyHistoryTest.records(10, ""));
        AiHistoryActivity history = Robolectric.buildActivity(AiHistoryActivity.class).setup().get();
        RecyclerView exams = history.findViewById(R.id.fragment_exam_recyclerview);
        AiChatServer.waitFor(() -> StudyHistoryTest.count(exams) == 10);
        // With the answer removed, the next page gets a 404, so loading more fails.
        server.answers.remove(KP + "getExamRecords");
        ((SmartRefreshLayout) history.findViewById(R.id.fragment_exam_refresh)).autoLoadMore();
        View error = history.findViewById(R.id.fragment_exam_empty);
        AiChatServer.waitFor(() -> error.getVisibility() == View.VISIBLE);

        // The retry gets an empty data object, so no records are added and the list only gains its
        // end row: 10 + 1 = 11.
        server.answers.put(KP + "getExamRecords", AiChatServer.ok("{}"));
        error.findViewById(R.id.common_error_right_button).performClick();
        AiChatServer.waitFor(() -> StudyHistoryTest.count(exams) == 11); // the end row
        // After a successful retry, the refresh layout is shown again in place of the error view.
        assertEquals(View.VISIBLE, history.findViewById(R.id.fragment_exam_refresh).getVisibility());
    }
}
