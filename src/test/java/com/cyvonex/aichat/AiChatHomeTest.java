/*
 * Drives the AI chat home activity under Robolectric against an AiChatServer, which setUp builds
 * with the exam-type list already answered and tearDown closes. Each test sets a login state and,
 * optionally, the apply-result answer, then builds the activity. It polls with
 * AiChatServer.waitFor until a view turns visible, and then checks visibilities, the recorded
 * requests or the intent a click started. Because waitFor keeps pumping the main looper, the
 * assertions only run once the server's answers have reached the views.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyvonex.aichat.vipenglish.home.activity.AIChatHomeActivity;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.login.ui.OneLoginActivity;
import com.cyvonex.vipenglish.account.AccountTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The AI chat home (/app/aitalking hosting /app/aichat) against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class AiChatHomeTest {
    /**
     * Every test answers this path. APPLY_RES is answered only in the logged-in success test, so
     * in the other tests the dispatcher returns 404 for it.
     */
    private static final String TYPES = "/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examType";
    private static final String APPLY_RES = "/adult-gw/adult-ai-energy/api/adult-ai-energy/userapply/getAiEnergyApplyRes";
    private AiChatServer server;

    @Before
    public void setUp() throws Exception {
        server = new AiChatServer(RuntimeEnvironment.getApplication());
        // The list is wrapped by ok in the code-200 envelope. It is registered before any activity
        // is built, so the home's first requests already find it.
        server.answers.put(TYPES, AiChatServer.ok("[{\"id\":11,\"name\":\"KET\"},{\"id\":12,\"name\":\"PET\"}]"));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void loggedInUserSeesEntrancesWithItsApplyState() throws Exception {
        // login stores an account whose last constructor argument is "1001", the value the
        // studentId assertion below expects.
        server.login();
        // With applyRes 1 and isHide true, the test expects the details layout to be shown and the
        // image entrance to be hidden.
        server.answers.put(APPLY_RES, AiChatServer.ok("{\"applyRes\":1,\"isHide\":true}"));
        AIChatHomeActivity home = Robolectric.buildActivity(AIChatHomeActivity.class).setup().get();

        AiChatServer.waitFor(() -> home.findViewById(R.id.fragment_ai_chat_data_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_ai_chat_linear_details).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fragment_ai_chat_image_entrance).getVisibility());
        // requests keeps arrival order, so index 0 is the home's first call; it must carry the
        // logged-in account's studentId as a query parameter.
        assertEquals("1001", server.requests.get(0).getRequestUrl().queryParameter("studentId"));
    }

    @Test
    public void guestTappingAnEntranceIsSentToLogin() {
        // There is no login here, and the previous test's close cleared the account, so the home
        // opens as a guest.
        AIChatHomeActivity home = Robolectric.buildActivity(AIChatHomeActivity.class).setup().get();
        AiChatServer.waitFor(() -> home.findViewById(R.id.fragment_ai_chat_data_view).getVisibility() == View.VISIBLE);
        // A guest home is expected to reach the server exactly once before its data view shows.
        assertEquals(1, server.requests.size());

        // performClick works without a delay because the server's constructor reset the click
        // filter's last-click time, so this first click is not taken as a repeat.
        home.findViewById(R.id.fragment_details_liberty_view_free).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("jump_next", false));
    }

    @Test
    public void failedLoadShowsTheErrorPage() throws Exception {
        // The user is logged in but the apply-result path has no answer, so it gets a 404; the
        // test expects the empty view in place of the data view.
        server.login();
        AIChatHomeActivity home = Robolectric.buildActivity(AIChatHomeActivity.class).setup().get();
        AiChatServer.waitFor(() -> home.findViewById(R.id.qin_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.fragment_ai_chat_data_view).getVisibility());
    }
}
