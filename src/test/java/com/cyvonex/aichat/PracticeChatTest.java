/*
 * Drives the AI practice chat screen under Robolectric against AiChatServer, a
 * MockWebServer-backed helper. Its answers map gives a canned body per request path, and its
 * requests list records every call. Each test stores answers, opens the screen through the router,
 * waits on conditions with AiChatServer.waitFor, and checks both the rows in chatList and the JSON
 * bodies sent. Paths left without an answer make the request fail, which the tests use to reach
 * the error and retry states. Main-looper time is advanced by hand wherever delayed UI work has to
 * run before the next step.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvonex.vipenglish.Finger;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.vipenglish.chatlist.practice.activity.DKChatPracticeActivity;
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

import okhttp3.mockwebserver.RecordedRequest;
import unnamed.UrlRouter;

/** The practice chat (/app/aipracticev2), free mode: welcome, a typed message and the AI's reply; a chosen topic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class PracticeChatTest {
    /**
     * Shared prefix of the chat endpoints. Answers are keyed by this prefix plus the endpoint
     * name, while the request filters below match only the trailing aiChat/... part.
     */
    private static final String CHAT = "/adult-gw/adult-ai-chat/api/adult-ai-chat/aiChat/";
    /**
     * Created and logged in before each test and closed after it, so stored answers and recorded
     * requests belong to one test only.
     */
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
    public void typedMessageGetsTheReply() {
        server.answers.put(CHAT + "commonInfo", AiChatServer.ok("{\"basicInfo\":{\"aiName\":\"Dodo\",\"aiId\":3,\"welcomeMsg\":\"Hello, what shall we talk about?\"}}"));
        // An empty history makes the list start with a single row, the welcome row built from
        // welcomeMsg.
        server.answers.put(CHAT + "history", AiChatServer.ok("[]"));
        DKChatPracticeActivity chat = openFreeChat();
        RecyclerView list = chat.findViewById(R.id.ai_chat_ai_list_view);
        AiChatServer.waitFor(() -> chat.chatList.size() == 1);
        // Row 0 is the AI's welcome, so rowText reads it through the AI text view.
        assertEquals("Hello, what shall we talk about?", rowText(list, 0));

        // the first send goes unanswered: the row offers its retry, which a finger sends again
        ((EditText) chat.findViewById(R.id.ai_chat_free_edit)).setText("I like cats");
        chat.findViewById(R.id.ai_chat_free_send).performClick();
        AiChatServer.waitFor(() -> chat.chatList.size() == 2 && chat.chatList.get(1).contentStatus == ChatBean.CONTENT_STATUS_ERROR_REFRESH);
        // The chat answer is stored only after the failure, so the retry is the request that
        // succeeds.
        server.answers.put(CHAT + "chat", AiChatServer.ok("{\"aiChatId\":5,\"replyTurnId\":9,\"replyMessage\":\"Cats are lovely!\"}"));
        // Advances the main looper 600 ms so UI work posted after the failure runs before the
        // retry view is looked up and tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Finger.tap(chat, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ai_chat_user_left_tips));
        // Three rows means welcome, the user's message and the reply; isChatLoading false on the
        // last row means the reply has arrived.
        AiChatServer.waitFor(() -> chat.chatList.size() == 3 && !chat.chatList.get(2).isChatLoading);
        assertEquals("I like cats", rowText(list, 1));
        assertEquals("Cats are lovely!", rowText(list, 2));
        // findFirst picks the failed first send, whose body must already carry the typed text and
        // the free mode.
        RecordedRequest sent = server.requests.stream()
                .filter(r -> r.getPath().endsWith("aiChat/chat")).findFirst().get();
        // Reading without a clone drains this recorded body; chatRequests below only counts
        // entries, so the drained body does not matter.
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("\"message\":\"I like cats\"") && body.contains("\"chatMode\":\"free\""));
        // Two chat calls: the failed send and its retry.
        assertEquals(2, chatRequests().size());
    }

    @Test
    public void addedMessagesFollowTheShownOnes() {
        server.answers.put(CHAT + "commonInfo", AiChatServer.ok("{\"basicInfo\":{\"aiName\":\"Dodo\",\"aiId\":3,\"welcomeMsg\":\"Hello\"}}"));
        server.answers.put(CHAT + "history", AiChatServer.ok("[]"));
        DKChatPracticeActivity chat = openFreeChat();
        AiChatServer.waitFor(() -> chat.chatList.size() == 1);
        ChatBean welcome = chat.chatList.get(0);
        // A new bean of the welcome row's type, passed in a mutable list as addMessage receives
        // it.
        ChatBean added = new ChatBean(welcome.type);
        chat.addMessage(new java.util.ArrayList<>(java.util.Collections.singletonList(added)));
        // List equality checks order, so the added bean must come after the welcome row.
        assertEquals(java.util.Arrays.asList(welcome, added), chat.chatList);
    }

    /** The topic button opens the topic dialog; the confirmed topic starts a chat on it. */
    @Test
    public void aConfirmedTopicStartsAChat() {
        // One topic, id 11, with the label the dialog shows and the message the chat sends when it
        // is chosen.
        server.answers.put(CHAT + "commonInfo", AiChatServer.ok("{\"basicInfo\":{\"aiName\":\"Dodo\",\"aiId\":3,\"welcomeMsg\":\"Hello\"},"
                + "\"topicList\":[{\"id\":11,\"showChineseName\":\"动物\",\"showMessage\":\"Tell me about animals\"}]}"));
        server.answers.put(CHAT + "history", AiChatServer.ok("[]"));
        server.answers.put(CHAT + "chat", AiChatServer.ok("{\"aiChatId\":5,\"replyTurnId\":9,\"replyMessage\":\"I love dogs!\"}"));
        DKChatPracticeActivity chat = openFreeChat();
        AiChatServer.waitFor(() -> chat.chatList.size() == 1);

        chat.findViewById(R.id.ai_chat_free_more_theme).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView topics = dialog.findViewById(R.id.ai_chat_pop_recyclerview);
        // The dialog's list is not laid out by itself here; measuring and laying it out by hand
        // creates the view holder for position 0.
        topics.measure(0, 0);
        topics.layout(0, 0, 1080, 2000);
        View row = topics.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("动物", ((TextView) row.findViewById(R.id.ai_chat_popwindow_theme_item_text)).getText().toString());
        row.performClick();
        dialog.findViewById(R.id.ai_chat_pop_text_confirm).performClick();
        AiChatServer.waitFor(() -> server.requests.stream().anyMatch(r -> r.getPath().endsWith("aiChat/chat")));

        assertFalse(dialog.isShowing());
        String body = server.requests.stream().filter(r -> r.getPath().endsWith("aiChat/chat")).findFirst().get().getBody().readUtf8();
        // The chosen topic's showMessage goes out as the chat text, together with its id.
        assertTrue(body, body.contains("Tell me about animals") && body.contains("\"topicId\":11"));
    }

    /**
     * Partner chat, tapped with a finger: the reply's voice plays; its translate chip asks the completion
     * service, and after a failed answer the function's retry asks again; the suggestion's translate asks
     * for the translation. A voice turn sends what the evaluation service heard with the AudioUrl it keeps
     * the recording at; while the server holds its answer, the waiting row shows its loading placeholder.
     * The correction chip asks for that row's turn; closed and opened again, it shows the correction.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    public void aPartnerVoiceTurnSendsTheEvaluationsAudioUrl() {
        server.answers.put(CHAT + "commonInfo", AiChatServer.ok("{\"basicInfo\":{\"aiName\":\"Dodo\",\"aiId\":3}}"));
        server.answers.put(CHAT + "history", AiChatServer.ok("[]"));
        // replyAudioUrl points at this same server, so playing the reply's voice fetches from it.
        server.answers.put(CHAT + "chat", AiChatServer.ok("{\"aiChatId\":5,\"replyTurnId\":9,\"replyMessage\":\"Do you like cats?\",\"replyAudioUrl\":\""
                + server.url("/voice/1.wav") + "\"}"));
        // The '/' entry is the evaluation result that the voice turn relies on: its Words become
        // the sent message and its AudioUrl the sent audioUrl.
        server.answers.put("/", "{\"Response\":{\"SuggestedScore\":80,\"AudioUrl\":\"" + server.url("/voice/2.wav")
                + "\",\"Words\":[{\"Word\":\"Yes\"}],\"RequestId\":\"r2\"}}");
        DKChatPracticeActivity chat = openChat("partner");
        // Partner mode sends one chat request on its own when opened; once no row is loading, row
        // 1 holds that reply.
        AiChatServer.waitFor(() -> chatRequests().size() == 1 && chat.chatList.size() > 1 && chat.chatList.stream().noneMatch(b -> b.isChatLoading));
        RecyclerView list = chat.findViewById(R.id.ai_chat_ai_list_view);
        tap(chat, list, 1, R.id.ai_voice_click_area);
        // After the tap on the voice area, the reply row's playerStatus becomes 1.
        assertEquals(1, chat.chatList.get(1).playerStatus);

        tap(chat, list, 1, R.id.ai_chat_robot_show_translate);  // unanswered: the function offers its retry
        // With no completion answer stored, the translate function ends in FUN_STATUS_ERROR.
        AiChatServer.waitFor(() -> completions().size() == 1 && chat.chatList.get(1).getFunStatus("translate") == ChatBean.FUN_STATUS_ERROR);
        assertTrue(completions().get(0), completions().get(0).contains("\"functionType\":\"translate\""));
        server.answers.put(CHAT + "completion", AiChatServer.ok("{\"message\":\"Say: yes, I do.\",\"chineseMessage\":\"你喜欢猫吗？\"}"));
        // The refresh control inside the translate part is the function's retry, which now meets
        // the stored answer.
        tap(chat, list, 1, R.id.ai_chat_robot_fun_translate_parent, R.id.ai_chat_robot_fun_refresh);
        AiChatServer.waitFor(() -> completions().size() == 2 && chat.chatList.get(1).getFunStatus("translate") == ChatBean.FUN_STATUS_COMMON);
        // The chineseMessage of the completion is what the translate part displays.
        assertEquals("你喜欢猫吗？", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.ai_chat_robot_fun_translate_parent).findViewById(R.id.ai_chat_robot_fun_text)).getText().toString());
        tap(chat, list, 1, R.id.ai_chat_robot_show_translate);  // closed again

        // The suggestion answer carries no chineseMessage; its translation is asked for separately
        // by the second button.
        server.answers.put(CHAT + "completion", AiChatServer.ok("{\"message\":\"Say: yes, I do.\"}"));
        tap(chat, list, 1, R.id.ai_chat_robot_show_suggestion);
        AiChatServer.waitFor(() -> completions().size() == 3 && chat.chatList.get(1).getFunStatus("suggestion") == ChatBean.FUN_STATUS_COMMON);
        tap(chat, list, 1, R.id.ai_chat_robot_fun_suggestion_parent, R.id.ai_chat_fun_second_btn);
        AiChatServer.waitFor(() -> completions().size() == 4);
        // The second button repeats the suggestion call with needTranslation set.
        assertTrue(completions().get(3), completions().get(3).contains("\"functionType\":\"suggestion\",\"needTranslation\":true"));
        tap(chat, list, 1, R.id.ai_chat_robot_show_suggestion);

        // userTurnId 31 becomes the turn id of the user row this send creates, and the correction
        // request later carries it.
        server.answers.put(CHAT + "chat", AiChatServer.ok("{\"aiChatId\":5,\"userTurnId\":31,\"replyTurnId\":32,\"replyMessage\":\"Me too!\"}"));
        chat.findViewById(R.id.ai_chat_ai_list_btn).performClick();
        // Advances the main looper 7 s so the timed steps after the button press run, then clicks
        // the first view in the latest dialog's content.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        server.holdMillis = 1500;  // while the server holds the answer, the waiting row shows its placeholder
        // A TYPE_LOADING row at the end of the list is the waiting row for the held answer.
        AiChatServer.waitFor(() -> chat.chatList.get(chat.chatList.size() - 1).type == ChatBean.TYPE_LOADING);
        int waiting = chat.chatList.size() - 1;
        View placeholder = row(list, waiting).findViewById(R.id.ai_chat_loading_lottie);
        // Requires the placeholder to be visible and given a real height, which the fixed screen
        // qualifiers of this test make possible.
        assertTrue(placeholder.isShown() && placeholder.getHeight() > 0);
        AiChatServer.waitFor(() -> chatRequests().size() == 2 && chat.chatList.stream().noneMatch(b -> b.isChatLoading));
        // Back to immediate answers so the later completion requests are not held.
        server.holdMillis = 0;
        // The reply fills the same index the loading row had.
        assertEquals("Me too!", ((TextView) row(list, waiting).findViewById(R.id.ai_chat_text_content)).getText().toString());

        String body = chatRequests().get(1);
        // The sent message is the evaluation's recognised word and the audioUrl is the
        // evaluation's AudioUrl.
        assertTrue(body, body.contains("\"message\":\"Yes\"") && body.contains("\"audioUrl\":\"" + server.url("/voice/2.wav") + "\""));

        // the correction chip of the row just sent asks for that row's turn
        int user = chat.chatList.indexOf(chat.chatList.stream().filter(b -> b.type == ChatBean.TYPE_USER).findFirst().get());
        tap(chat, list, user, R.id.ai_chat_user_show_correct_error);
        AiChatServer.waitFor(() -> completions().size() == 5);
        String correct = completions().get(4);
        // The fifth completion is the correction, tied to the user turn 31 returned by the chat
        // answer.
        assertTrue(correct, correct.contains("\"functionType\":\"correct_error\"") && correct.contains("\"turnId\":31"));
        // closed and opened again, it shows the correction the row holds, asking nothing more
        AiChatServer.waitFor(() -> chat.chatList.get(user).getFunStatus("correct_error") == ChatBean.FUN_STATUS_COMMON);
        // Two taps close and reopen the correction part.
        tap(chat, list, user, R.id.ai_chat_user_show_correct_error);
        tap(chat, list, user, R.id.ai_chat_user_show_correct_error);
        TextView correction = row(list, user).findViewById(R.id.ai_chat_user_fun_grammar_parent).findViewById(R.id.ai_chat_robot_fun_text);
        assertTrue(correction.isShown());
        assertEquals("Say: yes, I do.", correction.getText().toString());
        // Still five completions: reopening reuses the correction already held by the row.
        assertEquals(5, completions().size());
    }

    /**
     * Each body is cloned before it is read, because reading drains the buffer and this helper is
     * called many times inside waitFor.
     */
    private java.util.List<String> completions() {
        return server.requests.stream().filter(r -> r.getPath().endsWith("aiChat/completion"))
                .map(r -> r.getBody().clone().readUtf8()).collect(java.util.stream.Collectors.toList());
    }

    /** A finger's tap on a control of a row (inside its part, when given), the row brought on screen first. */
    private static void tap(DKChatPracticeActivity chat, RecyclerView list, int position, int... ids) {
        // Each id is looked up inside the view found for the previous id, so (parent, child)
        // reaches a control within one part of the row.
        View view = row(list, position);
        for (int id : ids) {
            view = view.findViewById(id);
        }
        Finger.tap(chat, view);
    }

    /** A row of the list, brought on screen. */
    private static View row(RecyclerView list, int position) {
        // Scrolls to the row and lets the main looper run 600 ms so its view holder is bound
        // before it is fetched.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Same cloning reason as completions, applied to the chat endpoint.
     */
    private java.util.List<String> chatRequests() {
        return server.requests.stream().filter(r -> r.getPath().endsWith("aiChat/chat"))
                .map(r -> r.getBody().clone().readUtf8()).collect(java.util.stream.Collectors.toList());
    }

    private DKChatPracticeActivity openFreeChat() {
        return openChat("free");
    }

    private DKChatPracticeActivity openChat(String type) {
        // The router starts the screen through the application with chat_type as an extra; the
        // shadow then hands back that started intent.
        UrlRouter.getInstance().buildRoute("/app/aipracticev2").withString("chat_type", type).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs the activity through create, start and resume, so its views and first
        // requests exist when it returns.
        return Robolectric.buildActivity(DKChatPracticeActivity.class, intent).setup().get();
    }

    private static String rowText(RecyclerView list, int position) {
        list.measure(0, 0);
        // A tall layout binds the first rows without scrolling.
        list.layout(0, 0, 1080, 4000);
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(
                position == 1 ? R.id.ai_chat_user_common_text : R.id.ai_chat_text_content);
        return text.getText().toString();
    }
}
