/*
 * Opens the score link through UrlRouter.open from an AiHistoryActivity screen, waits for the
 * examReport request for exam 7 and checks the dialog shown is a MarkDialog.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertTrue;

import com.cyvonex.aichat.vipenglish.ketpetchoose.activity.AiHistoryActivity;
import com.cyvonex.vipenglish.account.AccountTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MarkDialog;
import unnamed.UrlRouter;

/** The score link /app/aipractice?examId= (a provider route) opens the exam's score over the calling AI chat screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class ScoreRouteTest {

    @Test
    public void scoreLinkOpensTheScoreDialogOfThatExam() throws Exception {
        // Made here rather than in a setUp; the finally block closes it even if the wait or the
        // assertion fails.
        AiChatServer server = new AiChatServer(RuntimeEnvironment.getApplication());
        try {
            server.login();
            AiHistoryActivity screen = Robolectric.buildActivity(AiHistoryActivity.class).setup().get();
            UrlRouter.open("vipenglish://app/aipractice?examId=7", screen);
            // getPath includes the query string, so examId=7 can be matched inside the path.
            AiChatServer.waitFor(() -> server.requests.stream().anyMatch(r -> r.getPath().contains("examReport?examId=7")));
            assertTrue(ShadowDialog.getLatestDialog() instanceof MarkDialog);
        } finally {
            server.close();
        }
    }
}
