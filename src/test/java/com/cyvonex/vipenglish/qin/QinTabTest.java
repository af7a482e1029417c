package com.cyvonex.vipenglish.qin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvonex.vipenglish.Finger;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.qin.activity.AllTopicActivity;
import com.cyvonex.vipenglish.qin.activity.TopicHistoryActivity;
import com.cyvonex.vipenglish.qin.fragment.QinFragment;
import com.cyvonex.vipenglish.web.WebTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.PageRouter;

/** The "Qin" home tab, its all-topics and topic-history pages, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApp.class)
public class QinTabTest {
    /**
     * Canned response bodies keyed by encoded path, or by path + "?current=N". The map is
     * concurrent because the dispatcher reads it on the server's thread while tests write it,
     * sometimes mid-test to change what a later refresh returns.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Every request the server received, in arrival order; copy-on-write so the test thread can
     * iterate while the server thread appends.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The application is registered with AppContextHolder and PageRouter before anything is
        // routed, since routes like "/app/qing" and "/Qin/alltopic" are resolved through
        // PageRouter afterwards.
        AppContextHolder.setApplication(app);
        PageRouter.init(app, "vipenglish");
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getRequestUrl().encodedPath();
                String query = request.getRequestUrl().queryParameter("current");
                // Only the "current" parameter takes part in the key, so studentId, topicId and
                // size are ignored; e.g. GET /api/adult-app/qin/vlogList?current=1&size=20 looks
                // up "/api/adult-app/qin/vlogList?current=1".
                String body = answers.get(query == null ? path : path + "?current=" + query);
                // A missing key yields 404, so a page asking for something a test did not fill
                // sees a failed request rather than waiting forever.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        // Port 0 lets the system pick a free port; server.url then reports the one actually bound.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Makes the server's root the base of every API call the app makes, so all of them reach
        // the dispatcher; tearDown sets "online" back.
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        // Of these fields only "1001" shows up in the assertions, as studentId in query strings
        // and in the exchange POST body.
        AccountInfo account = new AccountInfo("p1", "token", Collections.emptyList(), Collections.emptyList(), null, "1001");
        // saveAccountInfo is a suspend function, so it runs inside runBlocking, which makes the
        // account saved before any test body starts.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountAccessor.getInstance().saveAccountInfo(account, cont));
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    /**
     * Polls the condition every 10 ms and idles the main looper on each round so that posted UI
     * work runs, failing with "timed out" after 20 seconds. The last idle lets work posted by the
     * final change settle before the caller asserts.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wraps data in the success envelope. Data is inserted raw, so it must already be JSON; "null"
     * stands for no data.
     */
    private static String ok(String data) {
        return "{\"code\":200,\"data\":" + data + "}";
    }

    /**
     * Info answer with one class (id 7, "Zoo", beansNum 20) in the difficulty section and a
     * today-task count of 3. The exchange test relies on exchangeStatus 0 showing the start button
     * and 1 showing the continue label.
     */
    private static String info(int exchangeStatus) {
        return ok("{\"difficultyLearn\":{\"ifGrade\":true,\"classes\":[{\"id\":7,\"name\":\"Zoo\",\"beansNum\":20,"
                + "\"exchangeStatus\":" + exchangeStatus + ",\"studyMapUrl\":\"https://h5.local/map\"}]},"
                + "\"todayTask\":{\"todayTaskNum\":3}}");
    }

    private static String course(long id, String title) {
        return "{\"courseId\":" + id + ",\"courseEnglishTitle\":\"" + title + "\",\"unlockStatus\":1}";
    }

    /**
     * Matches by substring of path plus query, so a caller can pass a query fragment; its
     * parameters must appear in the same order the app sends them.
     */
    private static int count(List<RecordedRequest> requests, String pathAndQuery) {
        int n = 0;
        for (RecordedRequest r : requests) {
            if (r.getPath().contains(pathAndQuery)) n++;
        }
        return n;
    }

    /**
     * Fills the four answers the tab loads, attaches the fragment routed at "/app/qing" to a plain
     * AppCompatActivity, and returns once the list shows its items.
     */
    private ActivityController<AppCompatActivity> showFeed() {
        answers.put("/api/adult-app/qin/studyData", ok("{\"totalDaysLearned\":3,\"totalLessonCount\":5,\"totalMinutesLearned\":150}"));
        answers.put("/api/adult-app/qin/info", info(0));
        answers.put("/api/adult-app/qin/simpleTopicList", ok("[{\"id\":1,\"name\":\"All\"},{\"id\":2,\"name\":\"Animals\"}]"));
        answers.put("/api/adult-app/qin/vlogList?current=1", ok("{\"current\":1,\"records\":["
                + "{\"englishName\":\"Hello\",\"chineseName\":\"你好\",\"sectionDataId\":11},"
                + "{\"englishName\":\"Bye\",\"chineseName\":\"再见\",\"sectionDataId\":12}]}"));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Fragment tab = (Fragment) PageRouter.getInstance().build("/app/qing").navigation();
        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // starts.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "qin").commitNow();
        // Three children means the stats/difficulty card at position 0 followed by the two vlog
        // records at positions 1 and 2.
        waitFor(() -> recycler(controller).getAdapter() != null && recycler(controller).getChildCount() == 3);
        return controller;
    }

    private static RecyclerView recycler(ActivityController<AppCompatActivity> controller) {
        return controller.get().findViewById(R.id.qin_fragment_recy);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsStudyStatsCardAndVlogs() {
        ActivityController<AppCompatActivity> controller = showFeed();
        RecyclerView list = recycler(controller);

        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("3", text(card, R.id.qin_study_text_day));
        // totalMinutesLearned 150 is expected as "2.5", which is 150 / 60 hours.
        assertEquals("2.5", text(card, R.id.qin_study_text_time));
        assertEquals("5", text(card, R.id.qin_study_text_num));
        assertEquals("Zoo", text(card, R.id.qin_difficulty_data_text_title));
        // The start label carries beansNum 20 from info(0).
        assertEquals("  20开启学习", text(card, R.id.qin_difficulty_data_text_start));
        assertEquals("Hello", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.qin_item_child_vlog_text_english_title));
        assertEquals("再见", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.qin_item_child_vlog_text_chinese_title));
        // The task count 3 from todayTaskNum sits in the tab's title area, so it is found from the
        // content root rather than from the card.
        assertEquals("3", text(controller.get().findViewById(android.R.id.content), R.id.qin_title_task_text_num));

        // a finger on the card's "Animals" topic chip opens the topic list on that topic
        RecyclerView topics = card.findViewById(R.id.qin_item_include_topic_recy);
        // Chip position 1 is "Animals" with id 2 in simpleTopicList, so the started
        // AllTopicActivity must carry defaultTopicId 2.
        Finger.tap(controller.get(), topics.findViewHolderForAdapterPosition(1).itemView);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AllTopicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getLongExtra("defaultTopicId", 0));
    }

    @Test
    public void feedThatFailsFirstShowsTheErrorPage() {
        // Only info is filled, with a 500 code inside the body; every other endpoint answers 404,
        // and the expected outcome is the empty view shown and the data view hidden.
        answers.put("/api/adult-app/qin/info", "{\"code\":500,\"msg\":\"busy\"}");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Fragment tab = (Fragment) PageRouter.getInstance().build("/app/qing").navigation();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "qin").commitNow();
        waitFor(() -> controller.get().findViewById(R.id.qin_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, controller.get().findViewById(R.id.qin_data_view).getVisibility());
    }

    @Test
    public void exchangingAClassPostsAndUpdatesTheCard() throws Exception {
        ActivityController<AppCompatActivity> controller = showFeed();
        // Exchange succeeds with data null; the card only changes later, on the next info load.
        answers.put("/api/adult-app/qin/exchangeClass", ok("null"));

        recycler(controller).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.qin_difficulty_data_text_start).performClick();
        // Clicking start opens a confirm dialog, and its right button is what sends the exchange.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        waitFor(() -> count(requests, "/exchangeClass") == 1);
        RecordedRequest exchange = null;
        // Keeps the last matching request; the wait above already ensured there is exactly one.
        for (RecordedRequest r : requests) if (r.getPath().contains("/exchangeClass")) exchange = r;
        assertEquals("POST", exchange.getMethod());
        // The body nests studentId 1001 from the saved account and classId 7 from info(0) under
        // "body".
        assertEquals("{\"body\":{\"studentId\":1001,\"classId\":7}}", exchange.getBody().readUtf8());

        // back on the tab (the study map closed): the card is refreshed in place
        answers.put("/api/adult-app/qin/info", info(1));
        // Pause, stop, restart, start and resume stand in for leaving the tab and coming back,
        // which triggers the card reload.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "继续学习".equals(text(recycler(controller).findViewHolderForAdapterPosition(0).itemView,
                R.id.qin_difficulty_data_text_again)));
        assertEquals(View.GONE, recycler(controller).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.qin_difficulty_data_text_start).getVisibility());
        // The count stays 3, showing that the card was replaced in place rather than appended.
        assertEquals(3, recycler(controller).getAdapter().getItemCount());
    }

    @Test
    public void aDifficultyWithNoClassHidesTheClassRow() {
        ActivityController<AppCompatActivity> controller = showFeed();
        // An empty classes array and no todayTask; the card itself must stay while its class row
        // hides.
        answers.put("/api/adult-app/qin/info", ok("{\"difficultyLearn\":{\"ifGrade\":true,\"classes\":[]}}"));

        controller.pause().stop().restart().start().resume();
        waitFor(() -> recycler(controller).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.qin_item_include_difficulty_layout).getVisibility() == View.GONE);
    }

    @Test
    public void allTopicsPagesPerTab() {
        // The allTopic answer marks topic 2 "Animals" as chosen and carries its first page of two
        // courses, Cat and Dog.
        answers.put("/api/adult-app/qin/allTopic", ok("{\"topicId\":2,\"topicList\":[{\"id\":1,\"name\":\"Food\"},"
                + "{\"id\":2,\"name\":\"Animals\",\"isChoosed\":true}],\"courseList\":[" + course(21, "Cat") + "," + course(22, "Dog") + "]}"));
        // Keys ignore topicId, so current=2 always answers Fox and current=1 always answers Rice;
        // the test holds because topic 2's first page comes from allTopic and topic 1 is only ever
        // asked for page 1.
        answers.put("/api/adult-app/qin/topicCourseList?current=2", ok("{\"topicId\":2,\"courseList\":[" + course(23, "Fox") + "]}"));
        answers.put("/api/adult-app/qin/topicCourseList?current=1", ok("{\"topicId\":1,\"courseList\":[" + course(11, "Rice") + "]}"));

        // Navigating with the application only records the start; the intent is taken from the
        // shadow and the activity is built by hand.
        PageRouter.getInstance().build("/Qin/alltopic").withLong("defaultTopicId", 2).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        AllTopicActivity page = Robolectric.buildActivity(AllTopicActivity.class, intent).setup().get();
        waitFor(() -> page.contentAdapter != null);
        assertEquals(1, count(requests, "allTopic?studentId=1001&topicId=2"));
        // Position 1 is "Animals", the second entry of topicList, matching defaultTopicId 2.
        assertEquals(1, page.tabAdapter.selectedPosition);
        assertEquals(2, page.contentAdapter.getItemCount());

        // Loading more asks topic 2 for page 2 with size 20, which adds Fox for 3 items in all.
        page.refreshLayout.autoLoadMore();
        waitFor(() -> page.contentAdapter.getItemCount() == 3);
        assertEquals(1, count(requests, "topicCourseList?studentId=1001&topicId=2&current=2&size=20"));

        // Tapping tab 0 ("Food", id 1) restarts paging: the list is replaced by page 1 of topic 1,
        // giving the single item Rice.
        page.tabRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> page.contentAdapter.getItemCount() == 1);
        assertEquals("Rice", page.contentAdapter.getItems().get(0).courseEnglishTitle);
        assertEquals(1, count(requests, "topicCourseList?studentId=1001&topicId=1&current=1&size=20"));
        assertEquals(0, page.tabAdapter.selectedPosition);
    }

    @Test
    public void topicHistoryPagesUntilTheEnd() {
        // Pages 1, 2 and 3 hold 2, 1 and 0 records, so the list grows to 3 and then the end is
        // reached.
        answers.put("/api/adult-app/qin/topicHistory?current=1", ok("{\"records\":[" + course(1, "A") + "," + course(2, "B") + "]}"));
        answers.put("/api/adult-app/qin/topicHistory?current=2", ok("{\"records\":[" + course(3, "C") + "]}"));
        answers.put("/api/adult-app/qin/topicHistory?current=3", ok("{\"records\":[]}"));

        PageRouter.getInstance().build("/app/history").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        TopicHistoryActivity page = Robolectric.buildActivity(TopicHistoryActivity.class, intent).setup().get();
        waitFor(() -> page.adapter != null);
        // The refresh layout is visible once the first page has arrived.
        assertEquals(View.VISIBLE, page.refreshLayout.getVisibility());

        page.refreshLayout.autoLoadMore();
        waitFor(() -> page.adapter.getItemCount() == 3);
        // The third page is empty, so nothing is added and the end-of-list toast appears instead.
        page.refreshLayout.autoLoadMore();
        // The wait covers both the request and the toast, since the toast only follows the answer
        // to that request.
        waitFor(() -> count(requests, "topicHistory?studentId=1001&current=3&size=20") == 1 && ShadowToast.getLatestToast() != null);
        assertEquals("没有更多啦", ShadowToast.getTextOfLatestToast());
        assertEquals(3, page.adapter.getItemCount());
    }
}
