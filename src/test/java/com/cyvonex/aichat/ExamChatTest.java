package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import okhttp3.mockwebserver.RecordedRequest;
import unnamed.UrlRouter;

/** The exam chat (/app/aiExam): common info, then the first question and the say button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class ExamChatTest {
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
    public void opensOnTheFirstQuestion() {
        server.answers.put(KP + "commonInfo", AiChatServer.ok("{\"basicInfo\":{\"title\":\"KET Part 1\",\"aiUserName\":\"Tom\"}}"));
        server.answers.put(KP + "exam", AiChatServer.ok("{\"examId\":77,\"questionId\":5,\"aiChatId\":8,"
                + "\"replyTurnList\":[{\"message\":\"What is your favourite hobby?\",\"messageRole\":\"kp_exam_teacher\"}]}"));
        UrlRouter.getInstance().buildRoute("/app/aiExam").withString("examType", "KET")
                .withString("examModel", "practice").withLong("questionId", 5L).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DKChatExamActivity exam = Robolectric.buildActivity(DKChatExamActivity.class, intent).setup().get();
        AiChatServer.waitFor(() -> exam.chatList.size() == 1 && !exam.chatList.get(0).isChatLoading);

        RecyclerView list = exam.findViewById(R.id.ai_chat_history);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView question = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ai_chat_text_content);
        assertEquals("What is your favourite hobby?", question.getText().toString());
        assertEquals("点击说话", ((TextView) exam.findViewById(R.id.ai_chat_base_right_btn)).getText().toString());
        RecordedRequest sent = server.requests.stream().filter(r -> r.getPath().endsWith("kp-speaking/exam")).findFirst().get();
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("\"examType\":\"KET\"") && body.contains("\"mode\":\"practice\"") && body.contains("\"questionId\":5"));
    }
}
