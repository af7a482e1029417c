/*
 * Opens a mock-exam report from the exam history list and checks the ReportActivity it starts. It
 * reuses StudyHistoryTest's helpers to show one PET mock row, clicks its label, and takes the
 * started intent from the application's shadow. It then builds ReportActivity from that intent and
 * waits for the report's scroll view. The grade, oral score and radar labels must match the canned
 * examReport answer. The last request must carry the row's examId and type=query.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.aichat.studycenter.ketpetchoose.activity.ReportActivity;
import com.cyvonex.aichat.studycenter.ketpetchoose.fragment.ExamHistoryFragment;
import com.cyvonex.aichat.vipenglish.ketpetchoose.view.RadarView;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.account.AccountTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The study-centre exam report, opened from a mock row of the exam history (its own class: the
 * router keeps the first test's application).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class StudyReportTest {
    /**
     * Answers are stored under this prefix plus the endpoint name, the same as in
     * StudyHistoryTest.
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
    public void mockRowOpensTheReportWithGradeAndRadar() {
        // A single finished mock-mode row with examId 42, so the row label should open the full
        // report page instead of the dialog.
        server.answers.put(KP + "getExamRecords", StudyHistoryTest.records(1, ",\"examType\":\"PET\",\"status\":2,\"mode\":\"mock\",\"examId\":42"));
        server.answers.put(KP + "examReport", AiChatServer.ok("{\"title\":\"PET mock\",\"status\":2,\"oralGrade\":\"B1\",\"oral\":140,"
                + "\"overallPerformance\":\"good\",\"specificFeedback\":\"Nice\",\"vocabularyAndGrammar\":60,\"logic\":75,\"interaction\":85}"));
        RecyclerView list = StudyHistoryTest.host(new ExamHistoryFragment(), R.id.fragment_exam_recyclerview);
        // 2 counts the one record plus the end row.
        AiChatServer.waitFor(() -> StudyHistoryTest.count(list) == 2);
        TextView look = StudyHistoryTest.row(list, 0).findViewById(R.id.item_history_exam_tv_look);
        assertEquals("模考报告", look.getText().toString());
        look.performClick();
        // Runs the work posted by the click so the activity start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the pending started intent off the queue; if nothing was started, it is null and
        // the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so the report page gets the row's extras.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        AiChatServer.waitFor(() -> report.findViewById(R.id.activity_report_scroll).getVisibility() == View.VISIBLE);
        assertEquals("B1", ((TextView) report.findViewById(R.id.activity_report_tv_result)).getText().toString());
        // The oral value 140 is shown as plain text.
        assertEquals("140", ((TextView) report.findViewById(R.id.activity_report_tv_overall)).getText().toString());
        // The vertices pair logic 75, interaction 85 and vocabularyAndGrammar 60 with their
        // labels, in the page's own order.
        assertEquals(Arrays.asList("语篇 75分", "互动 85分", "词汇&语法 60分"),
                ((RadarView) report.findViewById(R.id.activity_report_radarview)).getVertexText());
        assertEquals("42", server.requests.get(server.requests.size() - 1).getRequestUrl().queryParameter("examId"));
        // The report page asks with type=query for the same exam as the clicked row.
        assertEquals("query", server.requests.get(server.requests.size() - 1).getRequestUrl().queryParameter("type"));
    }
}
