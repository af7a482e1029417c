/*
 * Tests the new-user questionnaire against a MockWebServer bound to loopback. Its dispatcher
 * answers the two grade requests with fixed JSON, records each saveResult request in a queue, and
 * returns 404 for every other path. setUp points AppEnvironment at the server and stores an
 * account whose student id is s1, the value the dispatcher's paths require. Each test opens the
 * page through PageRouter, waits until the first question is rendered, and then clicks Compose
 * nodes by their text.
 */
package com.cyvonex.vipenglish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cyvonex.vipenglish.R;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.user.ui.UserQuestionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppEnvironment;
import unnamed.PageRouter;

/** The new-user questionnaire at /user/informationinput against the local server. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so the whole questionnaire list (with its button) is laid out
@Config(application = HiltTestApp.class, qualifiers = "w400dp-h1400dp")
public class UserQuestionActivityTest {
    /**
     * The first page has one group holding question 11 (four options; the first test shows it
     * takes at most three answers) and question 12 (two options).
     */
    private static final String INFO = "{\"code\":0,\"data\":{\"hasGrade\":false,\"assessmentUrl\":\"\",\"questionnaireDTO\":{\"children\":[{\"id\":1,\"content\":\"About you\",\"remark\":\"\",\"children\":["
            + "{\"id\":11,\"content\":\"Why English?\",\"type\":2,\"columns\":1,\"options\":[{\"id\":1,\"content\":\"Work\"},{\"id\":2,\"content\":\"Travel\"},{\"id\":3,\"content\":\"Exams\"},{\"id\":4,\"content\":\"Fun\"}]},"
            + "{\"id\":12,\"content\":\"Age?\",\"type\":1,\"columns\":2,\"options\":[{\"id\":5,\"content\":\"Under 30\"},{\"id\":6,\"content\":\"30 and over\"}]}]}]}}}";
    /**
     * The second page ("Your level") lists its options directly on the group rather than under
     * child questions.
     */
    private static final String RANK = "{\"code\":0,\"data\":{\"hasGrade\":false,\"assessmentUrl\":\"\",\"questionnaireDTO\":{\"children\":[{\"id\":2,\"content\":\"Your level\",\"remark\":\"\","
            + "\"options\":[{\"id\":21,\"content\":\"Beginner\"},{\"id\":22,\"content\":\"Fluent\"}]}]}}}";

    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher runs on the server's thread, so saved requests go into a thread-safe queue
     * that the test thread reads.
     */
    private final LinkedBlockingQueue<RecordedRequest> saved = new LinkedBlockingQueue<>();
    /**
     * Code 0 is the success answer; a test that wants another answer must overwrite this before
     * open(), because the dispatcher reads it when the save arrives.
     */
    private String saveAnswer = "{\"code\":0,\"data\":true}";

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Matching uses the path with its query string, so these lines match only when id
                // comes before studentId=s1.
                if (path.startsWith("/api/adult-app/questionnaire/grade?id=1&studentId=s1")) {
                    return new MockResponse().setBody(INFO);
                }
                if (path.startsWith("/api/adult-app/questionnaire/grade?id=2&studentId=s1")) {
                    return new MockResponse().setBody(RANK);
                }
                if (path.startsWith("/api/adult-app/questionnaire/saveResult/1?studentId=s1")) {
                    saved.add(request);
                    return new MockResponse().setBody(saveAnswer);
                }
                // A 404 for any unmatched path makes an unexpected request fail visibly instead of
                // getting a page's data.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system choose a free port; server.url() then reports the port that was
        // chosen.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        HiltTestApp app = (HiltTestApp) RuntimeEnvironment.getApplication();
        AccountInfo account = new AccountInfo("p1", "token", Collections.emptyList(), Collections.emptyList(), null, "s1");
        // saveAccountInfo is a suspend function, so it is called through runBlocking; the account
        // is stored before any page reads it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> app.accountStore.saveAccountInfo(account, cont));
    }

    @After
    public void tearDown() throws Exception {
        // Restoring the online environment keeps later tests from sending requests to a server
        // that has been shut down.
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    private View open() throws Exception {
        // Navigation only records the intent on the shadow application, so the next line collects
        // it and builds the activity by hand.
        PageRouter.getInstance().build("/user/informationinput").navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(UserQuestionActivity.class, intent).setup().get();
        View window = activity.getWindow().getDecorView();
        // The questions arrive over the network, so the test waits until the first question's text
        // is in the tree before clicking.
        ComposeTree.await(() -> ComposeTree.find(window, "Why English?") != null);
        return window;
    }

    private Activity activity;

    @Test
    public void answersAreLimitedToThreeAndSubmittedBeforeTheLevelPage() throws Exception {
        View window = open();
        // The fourth click is dropped because of the three-answer limit: Work, Travel and Exams
        // stay selected and Fun does not.
        for (String option : new String[]{"Work", "Travel", "Exams", "Fun"}) {
            ComposeTree.click(window, option);
        }
        assertTrue(ComposeTree.isSelected(window, "Exams"));
        assertFalse(ComposeTree.isSelected(window, "Fun"));
        ComposeTree.click(window, "Under 30");

        // "下一步" sends the answers and, after that, moves on to the level page.
        ComposeTree.click(window, "下一步");
        ComposeTree.await(() -> ComposeTree.find(window, "Your level") != null);

        // The save must already have arrived by the time the level page is shown; poll() does not
        // wait, so it would return null otherwise.
        JSONObject body = new JSONObject(saved.poll().getBody().readUtf8());
        // Answers go out as one pair per chosen option, in question order: options 1, 2 and 3 for
        // question 11 and option 5 for question 12, with option 4 absent.
        assertEquals("[{\"questionId\":11,\"optionId\":1},{\"questionId\":11,\"optionId\":2},{\"questionId\":11,\"optionId\":3},"
                + "{\"questionId\":12,\"optionId\":5}]", body.getJSONArray("answers").toString());
        assertNotNull(ComposeTree.find(window, "完成"));
    }

    @Test
    public void alreadyAnsweredQuestionnaireCloses() throws Exception {
        // An error code 20100 is returned in place of success, which the page treats as a
        // questionnaire that is already done.
        saveAnswer = "{\"code\":20100,\"msg\":\"done\"}";
        View window = open();
        ComposeTree.click(window, "Work");
        ComposeTree.click(window, "Under 30");
        ComposeTree.click(window, "下一步");
        ComposeTree.await(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipAsksBeforeLeavingTheQuestions() throws Exception {
        View window = open();
        // "跳过" only opens a confirmation dialog; the level page stays hidden until the dialog is
        // answered.
        ComposeTree.click(window, "跳过");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(ComposeTree.find(window, "Your level"));

        // The dialog's right button confirms the skip, and the questionnaire then moves on to the
        // level page.
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        ComposeTree.await(() -> ComposeTree.find(window, "Your level") != null);
        assertNotNull(ComposeTree.find(window, "Your level"));
    }
}
