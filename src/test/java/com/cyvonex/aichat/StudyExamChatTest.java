/*
 * Drives the study-centre exam screen under Robolectric with the same AiChatServer helper. setUp
 * resets process-wide statics and stores the course info and a first exam answer holding one
 * teacher question. openExam routes to the screen and waits for that question. The tests grant or
 * withhold the microphone permission, press the record control, advance the main-looper clock to
 * move the countdown, and feed speech results to Robolectric's shadow recognizer. They then check
 * the exam request bodies, the score list and the record view's visibility.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.studycenter.chatlist.exam.activity.AiStudyExamActivity;
import com.cyvonex.app.permissions.activity.PermissionRequestActivity;
import com.cyvonex.vipenglish.account.AccountTestApp;
import com.cyvonex.vipenglish.aichat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;
import unnamed.ClickFilter;
import unnamed.StudyMarkDialog;
import unnamed.UrlRouter;

/** The study-centre exam chat (/studyAi/aiExam): a recorded answer and its score list; the mic refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class StudyExamChatTest {
    /**
     * Prefix of the kp-speaking endpoints; answers are keyed by it plus the endpoint name.
     */
    private static final String KP = "/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/";
    private AiChatServer server;

    @Before
    public void setUp() throws Exception {
        server = new AiChatServer(RuntimeEnvironment.getApplication());
        server.login();
        // Must run before openExam, whose route call passes no context.
        freshStatics();
        server.answers.put(KP + "commonInfo", AiChatServer.ok("{\"basicInfo\":{\"title\":\"KET 口语\",\"secTitle\":\"Part 1\"}}"));
        // The opening exam answer: question 5 with one teacher question row.
        server.answers.put(KP + "exam", AiChatServer.ok("{\"examId\":77,\"questionId\":5,\"aiChatId\":8,\"chatMode\":\"qa_communication\","
                + "\"replyTurnList\":[{\"message\":\"What is your favourite hobby?\",\"messageRole\":\"kp_exam_teacher\"}]}"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private AiStudyExamActivity openExam() {
        // navigation() is called without a context, so it relies on the Application that
        // freshStatics stored in the router.
        UrlRouter.getInstance().buildRoute("/studyAi/aiExam").withString("examType", "KET").withLong("questionId", 5L).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AiStudyExamActivity exam = Robolectric.buildActivity(AiStudyExamActivity.class, intent).setup().get();
        AiChatServer.waitFor(() -> exam.messages.size() == 1 && !exam.messages.get(0).isChatLoading);
        // The title comes from commonInfo's basicInfo.title.
        assertEquals("KET 口语", ((TextView) exam.findViewById(R.id.ai_chat_study_title_ch)).getText().toString());
        return exam;
    }

    @Test
    public void recordedAnswerIsScoredAndListed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AiStudyExamActivity exam = openExam();  // getStudentEnergy unanswered: the energy request fails
        // Recording is allowed only once the record control is enabled.
        AiChatServer.waitFor(() -> exam.recordParent.isEnabled());
        exam.findViewById(R.id.ai_study_chat_record_parent).performClick();
        // 300 ms of looper time lets the recording view open and the countdown start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView timer = exam.findViewById(R.id.center_study_tv_timer);
        assertEquals(View.VISIBLE, exam.recordView.getVisibility());
        assertEquals("剩余 15s", timer.getText().toString());
        View send = exam.findViewById(R.id.center_study_img_send);
        // At the start of the answer the send control is disabled.
        assertTrue(!send.isEnabled());

        // a KET conversation answer may be sent after 10 s and lasts at most 15 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // 15 s limit minus 11 s elapsed leaves 4 s; past the 10 s minimum, sending is allowed.
        assertEquals("剩余 4s", timer.getText().toString());
        assertTrue(send.isEnabled());
        // Evaluation result with a score of 88, stored before sending so the answer can carry it.
        server.answers.put("/", "{\"Response\":{\"SuggestedScore\":88,\"RequestId\":\"r1\"}}");
        // The answer to the sent turn finishes question 5 and names question 6 as next.
        server.answers.put(KP + "exam", AiChatServer.ok("{\"examId\":77,\"questionId\":5,\"aiChatId\":8,\"chatMode\":\"qa_communication\","
                + "\"questionFinishFlag\":true,\"nextQuestionId\":6,\"questionBriefInfo\":\"My favourite hobby\","
                + "\"replyTurnList\":[{\"message\":\"Great, thank you.\",\"messageRole\":\"kp_exam_teacher\"}]}"));
        // The recognizer the screen created for this recording; its results are fed in right after
        // the send.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        send.performClick();
        shadowOf(recognizer).triggerOnResults(results("I like playing football"));
        AiChatServer.waitFor(() -> exam.presenter.getScoreList().size() == 1);

        // reduce keeps the last kp-speaking/exam request, the answer just sent.
        RecordedRequest answer = server.requests.stream().filter(r -> r.getPath().endsWith("kp-speaking/exam"))
                .reduce((a, b) -> b).get();
        String body = answer.getBody().readUtf8();
        // audioDuration 11 matches the 11 s recorded, audioScore 88 is the SuggestedScore, and the
        // message is the recognised text.
        assertTrue(body, body.contains("\"message\":\"I like playing football\"") && body.contains("\"audioDuration\":11")
                && body.contains("\"audioScore\":88"));
        assertEquals(View.GONE, exam.recordView.getVisibility());

        // One more second of looper time before the score icon is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        exam.findViewById(R.id.ai_study_kp_score_icon).performClick();
        StudyMarkDialog list = (StudyMarkDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());

        // A finished question turns the right button into the next-question button.
        assertEquals("下一题", exam.rightButton.getText().toString());
        exam.rightButton.performClick();
        // Three exam calls: the opening one, the answer and the one for the next question.
        AiChatServer.waitFor(() -> server.requests.stream().filter(r -> r.getPath().endsWith("kp-speaking/exam")).count() == 3);
        String next = server.requests.stream().filter(r -> r.getPath().endsWith("kp-speaking/exam")).reduce((a, b) -> b).get().getBody().readUtf8();
        // The next question's id comes from nextQuestionId.
        assertTrue(next, next.contains("\"questionId\":6"));
    }

    /** The mock's energy warning stops no study exam (only partner and free chats spend energy). */
    @Test
    public void theMockEnergyWarningLeavesTheAnswerOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The flag read by the screen as the mock energy warning.
        server.answers.put(KP + "getStudentEnergy", AiChatServer.ok("{\"kp_mock_energyWarnFlag\":true}"));
        AiStudyExamActivity exam = openExam();
        // The presenter reports the warning as the status "lack".
        AiChatServer.waitFor(() -> "lack".equals(exam.presenter.getEnergyWarnStatus()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The warning leaves the record control enabled.
        assertTrue(exam.recordParent.isEnabled());
        exam.findViewById(R.id.ai_study_chat_record_parent).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, exam.recordView.getVisibility());
    }

    @Test
    public void recordViewRefusesWithoutMicPermission() {
        // No microphone permission is granted here, so the click asks for it.
        AiStudyExamActivity exam = openExam();
        exam.findViewById(R.id.ai_study_chat_record_parent).performClick();
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), ask.getComponent().getClassName());
        // Builds the permission screen from the intent the click started.
        Activity permissions = Robolectric.buildActivity(PermissionRequestActivity.class, ask).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Answers the request as denied.
        permissions.onRequestPermissionsResult(PermissionRequestActivity.REQUEST_CODE,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        // Two seconds of looper time let the denial reach the exam screen before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, exam.recordView.getVisibility());
    }

    @Test
    public void addedMessagesFollowTheShownOnes() {
        AiStudyExamActivity exam = openExam();
        ChatBean question = exam.messages.get(0);
        // A new bean of the question row's type, passed in a mutable list.
        ChatBean added = new ChatBean(question.type);
        exam.addMessage(new ArrayList<>(Collections.singletonList(added)));
        // Order counts: the added bean follows the question.
        assertEquals(Arrays.asList(question, added), exam.messages);
    }

    /**
     * Process-wide state an earlier test (its own Application and clock) leaves behind: the click
     * filter's last click would drop our first click, and ARouter keeps the Application it was first
     * started with for context-less navigations.
     */
    public static void freshStatics() throws Exception {
        java.lang.reflect.Field lastClick = ClickFilter.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // The null receiver works because the field is static; zero as the last click means the
        // first click is not filtered.
        lastClick.setLong(null, 0L);
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // Context-less navigations after this use the current test's Application.
        context.set(null, RuntimeEnvironment.getApplication());
    }

    static Bundle results(String text) {
        Bundle bundle = new Bundle();
        // SpeechRecognizer delivers recognised text as a string list under RESULTS_RECOGNITION;
        // this list has one entry.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        return bundle;
    }
}
