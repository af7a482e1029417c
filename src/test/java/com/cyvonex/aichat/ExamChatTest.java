/*
 * Tests the exam chat screen, opened through the /app/aiExam route, against AiChatServer. The
 * app's oral-evaluation calls also land on it, at the root path. openExam registers common info
 * and a first exam answer, routes there, builds the activity and waits for one settled row. The
 * turn test swaps the exam answer between steps, reads exam-request bodies in order to check what
 * was sent, and moves the looper clock forward so recording and scoring can finish. A history
 * variant opens from getExamDetail instead.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.aichat.vipenglish.chatlist.exam.activity.DKChatExamActivity;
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
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;
import unnamed.UrlRouter;

/** The exam chat (/app/aiExam): common info, the first question and the say button; an answered turn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class ExamChatTest {
    private static final String KP = "/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/";
    /** The oral-evaluation service's path (its base URL; the local server when one is set). */
    private static final String TAI = "/";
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

    private DKChatExamActivity openExam() {
        return openExam("");
    }

    private DKChatExamActivity openExam(String chatMode) {
        // getStudentEnergy is left unanswered: the energy request fails, the buttons are drawn as normal.
        server.answers.put(KP + "commonInfo", AiChatServer.ok("{\"basicInfo\":{\"title\":\"KET Part 1\",\"aiUserName\":\"Tom\"}}"));
        // chatMode is pasted in as a raw JSON fragment ending in a comma, for example
        // "\"chatMode\":\"pic_desc\",", and an empty string leaves it out.
        server.answers.put(KP + "exam", AiChatServer.ok("{\"examId\":77,\"questionId\":5,\"aiChatId\":8," + chatMode
                + "\"replyTurnList\":[{\"message\":\"What is your favourite hobby?\",\"messageRole\":\"kp_exam_teacher\"}]}"));
        // The route's extras (examType, examModel, questionId) become the fields of the first exam
        // request, which the first test checks.
        UrlRouter.getInstance().buildRoute("/app/aiExam").withString("examType", "KET")
                .withString("examModel", "practice").withLong("questionId", 5L).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DKChatExamActivity exam = Robolectric.buildActivity(DKChatExamActivity.class, intent).setup().get();
        // The first question has arrived when exactly one row exists and it has left its loading
        // state.
        AiChatServer.waitFor(() -> exam.chatList.size() == 1 && !exam.chatList.get(0).isChatLoading);
        return exam;
    }

    private static String rowText(DKChatExamActivity exam, int position, int textId) {
        RecyclerView list = exam.findViewById(R.id.ai_chat_ai_list_view);
        list.measure(0, 0);
        // Laying out each time lets rows added since the last call get view holders.
        list.layout(0, 0, 1080, 4000);
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId);
        return text.getText().toString();
    }

    @Test
    public void opensOnTheFirstQuestion() {
        DKChatExamActivity exam = openExam();

        assertEquals("What is your favourite hobby?", rowText(exam, 0, R.id.ai_chat_text_content));
        assertEquals("点击说话", ((TextView) exam.findViewById(R.id.ai_chat_base_right_btn)).getText().toString());
        View say = exam.findViewById(R.id.ai_chat_ai_list_btn);
        // A positive width and height show that the say button was actually laid out, not just
        // present.
        assertTrue(say.getWidth() > 0 && say.getHeight() > 0);
        // This is the first request to the exam path, the one that opened question 5.
        RecordedRequest sent = server.requests.stream().filter(r -> r.getPath().endsWith("kp-speaking/exam")).findFirst().get();
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("\"examType\":\"KET\"") && body.contains("\"mode\":\"practice\"") && body.contains("\"questionId\":5"));
    }

    /** A picture question's answering-time hint (its time in the app's font asset) shows as a device draws it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureQuestionShowsTheAnsweringTimeHint() {
        DKChatExamActivity exam = openExam("\"chatMode\":\"pic_desc\",");

        assertEquals(View.VISIBLE, exam.tipsView.getVisibility());
        assertEquals("本题累计作答时间约1分钟，请继续作答",
                ((TextView) exam.tipsView.findViewById(R.id.ai_exam_tips_content)).getText().toString());
    }

    /** The answer is recorded; the evaluation service hears and scores it; the exam server gets both. */
    @Test
    public void anExamTurnRecordsAndShowsAScore() {
        DKChatExamActivity exam = openExam();
        // The evaluation answer supplies the score and an audio URL on this server; its words are
        // joined into the user's recognised text.
        server.answers.put(TAI, "{\"Response\":{\"SuggestedScore\":86.5,\"AudioUrl\":\"" + server.url("/voice/1.wav")
                + "\",\"Words\":[{\"Word\":\"I\"},{\"Word\":\"like\"},{\"Word\":\"football\"}],\"RequestId\":\"r1\"}}");
        // This answer ends question 5 and names question 6, which turns the main button into the
        // next-question button.
        server.answers.put(KP + "exam", AiChatServer.ok("{\"examId\":77,\"questionId\":5,\"questionFinishFlag\":true,\"nextQuestionId\":6,"
                + "\"questionBriefInfo\":\"Hobbies\",\"replyTurnList\":[{\"message\":\"Thank you.\",\"messageRole\":\"kp_exam_teacher\"}]}"));
        server.answers.put(KP + "examStatusList", AiChatServer.ok("[{\"id\":77,\"status\":1,\"score\":86}]"));

        exam.findViewById(R.id.ai_chat_ai_list_btn).performClick();
        // Moving the clock 16 s lets the timed steps of the recorded turn run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AiChatServer.waitFor(() -> server.requests.stream().filter(r -> r.getPath().endsWith("kp-speaking/exam")).count() == 2
                && exam.chatList.stream().noneMatch(b -> b.isChatLoading));

        assertEquals("I like football", rowText(exam, 1, R.id.ai_chat_user_text));
        // skip(1) picks the answer request, which must carry the joined words, the evaluation
        // score and the audio URL.
        RecordedRequest answer = server.requests.stream().filter(r -> r.getPath().endsWith("kp-speaking/exam")).skip(1).findFirst().get();
        String body = answer.getBody().readUtf8();
        assertTrue(body, body.contains("\"message\":\"I like football\"") && body.contains("\"audioScore\":86.5")
                && body.contains("/voice/1.wav"));

        assertEquals(View.VISIBLE, exam.titleRightView.getVisibility());
        exam.titleRightView.performClick();
        AiChatServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        LinearLayout scores = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's first line joins the question's brief info with the score from
        // examStatusList.
        assertEquals("Hobbies  86分", ((TextView) scores.getChildAt(0)).getText().toString());

        // The question is done: "下一题" opens question 6, which is answered in turn.
        TextView button = exam.findViewById(R.id.ai_chat_base_right_btn);
        assertEquals("下一题", button.getText().toString());
        server.answers.put(KP + "exam", AiChatServer.ok("{\"examId\":78,\"questionId\":6,"
                + "\"replyTurnList\":[{\"message\":\"Where do you live?\",\"messageRole\":\"kp_exam_teacher\"}]}"));
        exam.findViewById(R.id.ai_chat_ai_list_btn).performClick();
        // The third exam request opens question 6; after it the button is back to asking the user
        // to speak.
        AiChatServer.waitFor(() -> examRequests(4).size() == 3 && exam.chatList.stream().noneMatch(b -> b.isChatLoading));
        assertTrue(examRequests(4).get(2).contains("\"questionId\":6"));
        assertEquals("点击说话", button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // else a repeat of the title's tap
        exam.findViewById(R.id.ai_chat_ai_list_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AiChatServer.waitFor(() -> examRequests(4).size() == 4 && exam.chatList.stream().noneMatch(b -> b.isChatLoading));
        String second = examRequests(4).get(3);
        // The second answer reuses the same evaluation answer, so it repeats the text, now for
        // question 6.
        assertTrue(second, second.contains("\"message\":\"I like football\"") && second.contains("\"questionId\":6"));
    }

    /** An exam reopened from the history (its row's route) shows its turns. */
    @Test
    public void aHistoryExamShowsItsTurns() {
        // The history detail has two turns, the teacher's question and the user's spoken answer
        // with its audio.
        server.answers.put(KP + "getExamDetail", AiChatServer.ok("{\"basicInfo\":{\"title\":\"KET Part 1\"},\"historyAiTurnList\":["
                + "{\"showMessage\":\"What is your favourite hobby?\",\"messageRole\":\"kp_exam_teacher\",\"messageType\":\"chat\"},"
                + "{\"showMessage\":\"I like football\",\"messageRole\":\"user\",\"messageType\":\"chat\",\"audioUrl\":\"" + server.url("/voice/1.wav")
                + "\",\"audioDuration\":5}]}"));
        // The chat_from extra marks a history open, and examId 9 picks the record.
        UrlRouter.getInstance().buildRoute("/app/aiExam").withString("chat_from", "chat_from_history").withString("examModel", "practice")
                .withString("examType", "KET").withLong("examId", 9L).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DKChatExamActivity exam = Robolectric.buildActivity(DKChatExamActivity.class, intent).setup().get();
        AiChatServer.waitFor(() -> exam.chatList.size() == 2);

        assertEquals("What is your favourite hobby?", rowText(exam, 0, R.id.ai_chat_text_content));
        assertEquals("I like football", rowText(exam, 1, R.id.ai_chat_user_text));
        // The detail request must carry examId 9 from the route.
        assertEquals("9", server.requests.stream().filter(r -> r.getPath().contains("getExamDetail")).findFirst().get()
                .getRequestUrl().queryParameter("examId"));
    }

    private java.util.List<String> examRequests(int max) {
        // Each body is cloned before reading, so the recorded buffer stays unread and repeated
        // polls return the same text; limit(max) caps the list at the first max exam requests.
        return server.requests.stream().filter(r -> r.getPath().endsWith("kp-speaking/exam")).limit(max)
                .map(r -> r.getBody().clone().readUtf8()).collect(java.util.stream.Collectors.toList());
    }
}
