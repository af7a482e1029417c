/*
 * Checks routes into the AI chat screens using the manifest's Application, because there is no
 * @Config application, so the module's own init runs. setUp builds the server, logs in and calls
 * StudyExamChatTest.freshStatics. The tests cover three things: taps on the home's entrances start
 * the right screens with the right extras; the aitalking link opens MainActivity on its AI chat
 * tab; and the study-centre link reaches AiStudyPracticeActivity. That last test then runs a
 * failed load and its retry, the record panel, and two spoken turns. Recognition results come from
 * ShadowSpeechRecognizer, and the server's holdMillis keeps the waiting row on screen long enough
 * to check it.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvonex.vipenglish.Finger;
import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.studycenter.chatlist.practice.activity.AiStudyPracticeActivity;
import com.cyvonex.aichat.vipenglish.chatlist.practice.activity.DKChatPracticeActivity;
import com.cyvonex.aichat.vipenglish.home.activity.AIChatHomeActivity;
import com.cyvonex.aichat.vipenglish.home.fragment.AIChatFragment;
import com.cyvonex.vipenglish.home.controller.MainActivity;
import com.cyvonex.vipenglish.aichat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;

import unnamed.UrlRouter;

/**
 * /app/aiConversation has no screen of its own: the AI-chat module's init (AppBootstrap, started by
 * the app's init under the manifest's Application) rewrites it to the practice chat.
 */
@RunWith(RobolectricTestRunner.class)
public class AiConversationRouteTest {
    private static final String TYPES = "/adult-gw/adult-ai-chat/api/adult-ai-chat/kp-speaking/examType";
    private static final String APPLY_RES = "/adult-gw/adult-ai-energy/api/adult-ai-energy/userapply/getAiEnergyApplyRes";
    /**
     * This prefix ends in a slash; commonInfo, history and chat are appended to it.
     */
    private static final String CHAT = "/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/";
    private AiChatServer server;

    @Before
    public void setUp() throws Exception {
        server = new AiChatServer(RuntimeEnvironment.getApplication());
        server.login();
        StudyExamChatTest.freshStatics();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void homeEntrancesOpenTheirOwnScreens() {
        // These are the same type list and apply state as in the home test, so the entrances are
        // drawn for a logged-in user.
        server.answers.put(TYPES, AiChatServer.ok("[{\"id\":11,\"name\":\"KET\"},{\"id\":12,\"name\":\"PET\"}]"));
        server.answers.put(APPLY_RES, AiChatServer.ok("{\"applyRes\":1,\"isHide\":true}"));
        AIChatHomeActivity home = Robolectric.buildActivity(AIChatHomeActivity.class).setup().get();
        AiChatServer.waitFor(() -> home.findViewById(R.id.fragment_ai_chat_data_view).getVisibility() == View.VISIBLE);

        Finger.tap(home, home.findViewById(R.id.fragment_details_liberty_view_practice));
        // getNextStartedActivity takes started intents one at a time, so each read after a tap
        // pairs with the activity that tap started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DKChatPracticeActivity.class.getName(), next.getComponent().getClassName());
        // The practice entrance opens the practice chat with chat_type "partner"; the free
        // entrance below passes "free".
        assertEquals("partner", next.getStringExtra("chat_type"));
        // Each entrance, tapped where it is drawn, opens its own screen.
        Finger.tap(home, home.findViewById(R.id.fragment_details_liberty_view_free));
        assertEquals("free", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("chat_type"));
        Finger.tap(home, home.findViewById(R.id.fragment_details_liberty_view_ket));
        // The exam entrances pass the name from the type list (KET or PET) as examTypeChoose.
        assertEquals("KET", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("examTypeChoose"));
        Finger.tap(home, home.findViewById(R.id.fragment_details_liberty_view_pet));
        assertEquals("PET", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("examTypeChoose"));
    }

    /** vipenglish://app/aitalking opens the home on its AI chat tab. */
    @Test
    public void aiTalkingLinkOpensTheHomeOnTheAiChatTab() {
        UrlRouter.open("vipenglish://app/aitalking", RuntimeEnvironment.getApplication());
        // Idling lets any work the router posted run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The AI chat tab is index 2, and its fragment is added under the tag "2".
        assertEquals(2, home.currentIndex);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("2") instanceof AIChatFragment);
    }

    /**
     * The study-centre link opens its chat (a failed load offers 刷新, which a finger's tap reloads); the open
     * record panel covers 录音, and 关闭 closes it; a
     * finger on 录音 records, the recognised text goes out and the reply shows, twice (the fresh free
     * chat gets its id from its first answer); a spoken answer's waiting row shows its placeholder, no chip.
     */
    @Test
    public void studyCentreLinkOpensTheStudyPracticeChat() {
        // The vkstudy link is rewritten by the module init to the study practice chat, keeping the
        // chat_type query as an extra.
        UrlRouter.open("vkstudy://app/aiConversation?chat_type=free", RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AiStudyPracticeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("free", next.getStringExtra("chat_type"));

        AiStudyPracticeActivity chat = Robolectric.buildActivity(AiStudyPracticeActivity.class, next).setup().get();
        View refresh = chat.findViewById(R.id.empty_btn);
        // commonInfo has no answer yet, so the load fails and the refresh button of the error page
        // shows.
        AiChatServer.waitFor(refresh::isShown);
        // The answers are registered only after the failure, so the tap on refresh is what loads
        // the chat.
        server.answers.put(CHAT + "commonInfo", AiChatServer.ok("{\"basicInfo\":{\"aiName\":\"Dodo\",\"aiId\":3,\"welcomeMsg\":\"Hello, what shall we talk about?\"}}"));
        server.answers.put(CHAT + "history", AiChatServer.ok("[]"));
        Finger.tap(chat, refresh);
        // An empty history leaves just the welcome message, built from commonInfo's welcomeMsg.
        AiChatServer.waitFor(() -> chat.messages.size() == 1);
        assertEquals("Hello, what shall we talk about?", chat.messages.get(0).mChatData.showMessage);

        // two spoken turns: while the server holds the reply, the waiting row shows its placeholder and no chip
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        server.answers.put(CHAT + "chat", AiChatServer.ok("{\"aiChatId\":5,\"replyTurnId\":9,\"replyMessage\":\"Cats are lovely!\"}"));
        // Every answered reply is held for 1.5 s, long enough for the waiting row to be seen
        // before the reply lands.
        server.holdMillis = 1500;
        RecyclerView list = chat.findViewById(R.id.ai_chat_ai_list_view);
        // the open panel takes a finger at 录音's place: no second recording, the countdown keeps its pace; 关闭 closes it
        Finger.tap(chat, chat.findViewById(R.id.ai_study_chat_record_parent));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Finger.tap(chat, chat.findViewById(R.id.ai_study_chat_record_icon));
        // After another 4 s the timer text must match this exact value, and the recogniser must
        // still be the first one, which shows that the covered icon started no second recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("剩余 54s", ((TextView) chat.findViewById(R.id.center_study_tv_timer)).getText().toString());
        assertSame(first, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Finger.tap(chat, chat.findViewById(R.id.center_study_img_close));
        // After the close tap, the panel view is no longer shown.
        assertFalse(chat.recordView.isShown());
        // There are two turns with the same reply; the second relies on the chat id the first
        // answer returned.
        for (String said : new String[]{"I like cats", "And dogs"}) {
            Finger.tap(chat, chat.findViewById(R.id.ai_study_chat_record_parent));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            // Send is tapped first, then the shadow delivers the recognised text as the
            // recogniser's results.
            Finger.tap(chat, chat.findViewById(R.id.center_study_img_send));
            shadowOf(recognizer).triggerOnResults(StudyExamChatTest.results(said));
            // The last message must enter the loading state while the server still holds the
            // reply.
            AiChatServer.waitFor(() -> chat.messages.get(chat.messages.size() - 1).contentStatus == ChatBean.CONTENT_STATUS_LOADING);
            list.scrollToPosition(chat.messages.size() - 1);
            // Scrolling and idling 600 ms make the list bind a holder for the last row; without
            // this, findViewHolderForAdapterPosition can return null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            View waiting = list.findViewHolderForAdapterPosition(chat.messages.size() - 1).itemView;
            assertTrue(waiting.findViewById(R.id.ai_chat_loading_lottie).isShown());
            // The waiting row may show neither the reply text nor its translation, only the
            // loading animation.
            assertFalse(waiting.findViewById(R.id.ai_chat_robot_show_text).isShown() || waiting.findViewById(R.id.ai_chat_robot_show_translate).isShown());
            AiChatServer.waitFor(() -> "Cats are lovely!".equals(chat.messages.get(chat.messages.size() - 1).mChatData.showMessage));
            // The last recorded request is the chat call, and its body must contain the spoken
            // text. readUtf8 consumes that recorded body.
            assertTrue(server.requests.get(server.requests.size() - 1).getBody().readUtf8().contains(said));
        }
    }
}
