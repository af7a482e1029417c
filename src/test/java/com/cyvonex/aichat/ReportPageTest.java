/*
 * Checks the exam report screen, opened with examId 42, against the examReport answer of the local
 * server. A finished report (status 2) must show grade, overall score, feedback and the radar
 * labels, and the first request asks with type "query". A report still being scored (status 1)
 * hides the scroll view, shows the waiting message in the empty view, and its retry button sends a
 * second request whose type is empty. No login is made here.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.aichat.vipenglish.ketpetchoose.activity.ReportActivity;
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

/** The exam report page (/app/report) against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class ReportPageTest {
    /**
     * The whole endpoint path, used as the answer's key as it stands.
     */
    private static final String REPORT = "/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examReport";
    private AiChatServer server;

    @Before
    public void setUp() throws Exception {
        server = new AiChatServer(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private ReportActivity open() {
        // The examId extra must reach the request's query as "42".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("examId", 42L);
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    @Test
    public void finishedReportShowsGradeScoresAndRadar() {
        // Scores vocabulary 80, grammar 70 and pronunciation 90 feed the radar labels checked
        // below.
        server.answers.put(REPORT, AiChatServer.ok("{\"title\":\"KET Part 1\",\"status\":2,\"oralGrade\":\"A\",\"oral\":88,"
                + "\"overallPerformance\":\"good\",\"specificFeedback\":\"Nice\",\"vocabulary\":80,\"grammar\":70,\"pronunciation\":90}"));
        ReportActivity report = open();
        // The scroll view turns visible only once a finished report has loaded.
        AiChatServer.waitFor(() -> report.findViewById(R.id.activity_report_scroll).getVisibility() == View.VISIBLE);

        assertEquals("A", ((TextView) report.findViewById(R.id.activity_report_tv_result)).getText().toString());
        // The oral score 88 fills the overall field as text.
        assertEquals("88", ((TextView) report.findViewById(R.id.activity_report_tv_overall)).getText().toString());
        assertEquals("Nice", ((TextView) report.findViewById(R.id.activity_report_tv_feedback)).getText().toString());
        // zero scores are left out; the first vertex moves to the end
        assertEquals(Arrays.asList("语法 70分", "发音 90分", "词汇 80分"),
                ((RadarView) report.findViewById(R.id.activity_report_radarview)).getVertexText());
        assertEquals("query", server.requests.get(0).getRequestUrl().queryParameter("type"));
        assertEquals("42", server.requests.get(0).getRequestUrl().queryParameter("examId"));
    }

    @Test
    public void reportStillScoringShowsTheWaitMessageAndRetryAsksAgain() {
        // Status 1 with no scores: the report is still being scored.
        server.answers.put(REPORT, AiChatServer.ok("{\"title\":\"KET\",\"status\":1}"));
        ReportActivity report = open();
        AiChatServer.waitFor(() -> report.findViewById(R.id.activity_report_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, report.findViewById(R.id.activity_report_scroll).getVisibility());
        assertEquals("正在烧脑打分中，请稍等", ((TextView) report.findViewById(com.cyvonex.vipenglish.commonui.R.id.common_empty_textView)).getText().toString());

        // The empty view's right button asks for the report again.
        report.findViewById(com.cyvonex.vipenglish.commonui.R.id.common_error_right_button).performClick();
        AiChatServer.waitFor(() -> server.requests.size() == 2);
        // The retry's type parameter is present but empty, unlike the first request's "query".
        assertEquals("", server.requests.get(1).getRequestUrl().queryParameter("type"));
    }
}
