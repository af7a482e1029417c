/*
 * Drives the KET/PET chooser against the local AiChatServer, whose answers map request paths to
 * canned JSON and whose requests list records everything sent. Each test puts the kp-speaking
 * answers in place before building the activity, waits for the list to reach an expected row
 * count, clicks rows by adapter position, then checks the UI state and the query parameters or
 * bodies the activity sent. The mock test carries on past the energy warning into
 * DKChatExamActivity, resetting process-wide statics first, and uploads a spoken answer.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.aichat.vipenglish.chatlist.exam.activity.DKChatExamActivity;
import com.cyvonex.aichat.vipenglish.ketpetchoose.activity.KetPetChooseActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.HttpUrl;
import unnamed.ChatPresenter;

/** The KET/PET chooser (/app/choose): edition, test, part, question, then start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class KetPetChooseTest {
    /**
     * Shared prefix of the kp-speaking endpoints; tests append the endpoint name, and the result
     * must equal the path the activity requests for the canned answer to be served.
     */
    private static final String KP = "/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/";
    /**
     * A new server for each test, created in setUp and closed in tearDown, so answers and recorded
     * requests never carry over between tests.
     */
    private AiChatServer server;

    @Before
    public void setUp() throws Exception {
        server = new AiChatServer(RuntimeEnvironment.getApplication());
        server.login();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after a failing test as well, so the next test's server does not collide with this
        // one.
        server.close();
    }

    @Test
    public void walksEditionTestPartToAQuestionAndEnablesStart() {
        // One edition (id 1) holding one test (id 11, kind 1) holding one part (id 111); only
        // edition and test show at first, which is why the wait below expects 2 rows.
        server.answers.put(KP + "examDirectory", AiChatServer.ok("[{\"id\":1,\"name\":\"KET 2020\",\"level\":1,\"children\":["
                + "{\"id\":11,\"name\":\"Test 1\",\"level\":2,\"kind\":1,\"children\":[{\"id\":111,\"name\":\"Part 1\",\"level\":3,\"kind\":1}]}]}]"));
        // One question, id 1111 with examFormat "talk"; once loaded the list holds edition, test,
        // part and question, 4 rows.
        server.answers.put(KP + "examPart", AiChatServer.ok("{\"editionId\":11,\"testId\":111,\"partList\":["
                + "{\"id\":1111,\"name\":\"Q1\",\"level\":4,\"kind\":1,\"examFormat\":\"talk\"}]}"));
        // The examTypeId extra of 7L is expected to reach the directory request as the query value
        // "7".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KetPetChooseActivity.class)
                .putExtra("examTypeChoose", "KET").putExtra("examTypeId", 7L);
        // setup() runs the activity through create, start and resume, which is where its first
        // directory request goes out.
        KetPetChooseActivity choose = Robolectric.buildActivity(KetPetChooseActivity.class, intent).setup().get();
        RecyclerView list = choose.findViewById(R.id.key_choose_recyclerview);
        // Waits until the adapter is attached and shows 2 rows; by then request 0 is the directory
        // call.
        AiChatServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("7", server.requests.get(0).getRequestUrl().queryParameter("examTypeId"));

        click(list, 1);                       // the test opens to its part
        assertEquals(3, list.getAdapter().getItemCount());
        click(list, 2);                       // the part loads its questions
        AiChatServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The last recorded request is the examPart call; its editionId carries the test id (11)
        // and its testId the part id (111).
        HttpUrl part = server.requests.get(server.requests.size() - 1).getRequestUrl();
        assertEquals("11", part.queryParameter("editionId"));
        assertEquals("111", part.queryParameter("testId"));
        View start = choose.findViewById(R.id.ket_choose_text);
        // Start stays disabled while only edition, test and part are chosen; a question row is
        // needed.
        assertFalse(start.isEnabled());

        click(list, 3);                       // the question is chosen
        assertTrue(start.isEnabled());
        // Choosing the question copies its id and examFormat into the activity's public fields.
        assertEquals(1111L, choose.questionId);
        assertEquals("talk", choose.examFormat);
    }

    @Test
    public void mockExamWarnsAboutEnergyBeforeStarting() throws Exception {
        // A single mock (id 21, kind 2) with no children, so the list again shows 2 rows and the
        // mock row itself becomes the choice.
        server.answers.put(KP + "examDirectory", AiChatServer.ok("[{\"id\":1,\"name\":\"KET 2020\",\"level\":1,\"children\":["
                + "{\"id\":21,\"name\":\"Mock 1\",\"level\":2,\"kind\":2}]}]"));
        // The energy answer sets the warning flag and the text the dialog must show.
        server.answers.put(KP + "getStudentEnergy", AiChatServer.ok("{\"kp_mock_energyWarnFlag\":true,\"kp_mock_energyWarnText\":\"能量不足\"}"));
        KetPetChooseActivity choose = Robolectric.buildActivity(KetPetChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KetPetChooseActivity.class).putExtra("examTypeChoose", "KET")).setup().get();
        RecyclerView list = choose.findViewById(R.id.key_choose_recyclerview);
        AiChatServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        click(list, 1);                       // a mock exam is itself the choice
        // With the flag set, start shows a warning dialog rather than opening the exam at once.
        choose.findViewById(R.id.ket_choose_text).performClick();
        // The dialog appears only after the asynchronous energy answer, so the wait covers both
        // the dialog and its right button.
        AiChatServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.cyvonex.vipenglish.commonui.R.id.dialog_right_btn) != null);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("能量不足", ((TextView) warning.findViewById(com.cyvonex.vipenglish.commonui.R.id.dialog_common_desc)).getText().toString());
        assertEquals("继续模考", ((TextView) warning.findViewById(com.cyvonex.vipenglish.commonui.R.id.dialog_right_btn)).getText().toString());
        // The mock's id 21 becomes questionId even though no question row exists.
        assertEquals(21L, choose.questionId);

        // "继续模考": the mock opens and, with the warning flag still set, takes an answer
        server.answers.put(KP + "commonInfo", AiChatServer.ok("{\"basicInfo\":{\"title\":\"KET Mock\"}}"));
        // The first exam turn: one teacher message, so the exam's chatList should hold exactly one
        // row.
        server.answers.put(KP + "exam", AiChatServer.ok("{\"examId\":90,\"questionId\":21,"
                + "\"replyTurnList\":[{\"message\":\"What is your name?\",\"messageRole\":\"kp_exam_teacher\"}]}"));
        // Served at the root path: an evaluation Response whose Words give the recognised text
        // "Tom", which the uploaded answer must carry.
        server.answers.put("/", "{\"Response\":{\"SuggestedScore\":80,\"Words\":[{\"Word\":\"Tom\"}],\"RequestId\":\"r1\"}}");
        // Clears the click filter's last click and the router's stored Application, so the dialog
        // click below is not dropped and the exam screen starts in this test's Application.
        StudyExamChatTest.freshStatics();
        warning.findViewById(com.cyvonex.vipenglish.commonui.R.id.dialog_right_btn).performClick();
        // Robolectric records started intents rather than launching them, so the exam activity is
        // built from the intent the dialog click produced.
        DKChatExamActivity exam = Robolectric.buildActivity(DKChatExamActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits for the teacher row to finish loading and for the presenter to report "lack", the
        // status the warning flag leads to.
        AiChatServer.waitFor(() -> exam.chatList.size() == 1 && !exam.chatList.get(0).isChatLoading
                && "lack".equals(((ChatPresenter) DKChatExamActivity.getPresenter(exam)).getEnergyWarnStatus()));
        View say = exam.findViewById(R.id.ai_chat_ai_list_btn);
        assertTrue(say.isEnabled());
        say.performClick();
        // Lets the main-looper clock run 16 seconds so the timed recording ends and its answer is
        // sent without further input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // Two exam requests are expected: the one that opened the mock and the answer.
        AiChatServer.waitFor(() -> server.requests.stream().filter(r -> r.getPath().endsWith("kp-speaking/exam")).count() == 2);
        String answer = server.requests.stream().filter(r -> r.getPath().endsWith("kp-speaking/exam")).skip(1).findFirst().get().getBody().readUtf8();
        assertTrue(answer, answer.contains("\"message\":\"Tom\"") && answer.contains("\"mode\":\"mock\""));
    }

    /**
     * Measures and lays the list out at a fixed 1080 by 4000 size so view holders are bound;
     * without a layout findViewHolderForAdapterPosition returns null and the click throws.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
