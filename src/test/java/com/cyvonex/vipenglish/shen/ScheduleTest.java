/*
 * Runs the schedule screen against a local MockWebServer whose dispatcher answers by URL: day
 * marks for today and tomorrow, one class for the selected day, paged lists for the all tab, one
 * finished class, and an empty object otherwise. Every request path is logged in paths, and the
 * volatile listDown flag lets a test make the all-list fail with a 500 and later recover. Setup
 * points AppEnvironment at the server and initialises the router; teardown restores "online" and
 * shuts the server down. Tests open the screen through its route and poll with waitFor; the last
 * two measure ButtonContainerLayout on its own.
 */
package com.cyvonex.vipenglish.shen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.vipenglish.shen.activity.ClassListActivity;
import com.cyvonex.vipenglish.shen.fragment.ClassListFragment;
import com.cyvonex.vipenglish.shen.fragment.ScheduleClassFragment;
import com.cyvonex.vipenglish.shen.widget.class_list.ButtonContainerLayout;
import com.haibin.calendarview.Calendar;
import com.melderio.cyvonex.engine.utils.DensityUtils;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.PageRouter;

/**
 * The schedule /class/schedule: the calendar marks the days the server gives and lists a day's
 * classes; the list mode pages through its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Written on the server's dispatcher thread and read on the test thread, so both sides lock on
     * it.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Fixed once per test and used as server time, class time and mark date, so every answer
     * agrees on the same day.
     */
    private final long today = System.currentTimeMillis();
    /**
     * The dispatcher thread reads it while the test thread sets it, hence volatile.
     */
    private volatile boolean listDown;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                synchronized (paths) {
                    paths.add(path);
                }
                if (path.contains("getCalendarStatus")) {
                    // Today gets a coloured mark and tomorrow, today plus 86,400,000 ms, a #FFFFFF
                    // one; the calendar test expects only today to carry a scheme.
                    return json("{\"serviceTime\":" + today + ",\"calendarInfo\":[{\"date\":" + today + ",\"color\":\"#17B7F7\"},"
                            + "{\"date\":" + (today + 86_400_000L) + ",\"color\":\"#FFFFFF\"}]}");
                }
                if (path.contains("searchType=CALENDAR_DAY")) {
                    return json("{\"serviceTime\":" + today + ",\"courseList\":[" + course("Animals") + "]}");
                }
                // Checked ahead of the normal all-list answer, so while listDown is true every
                // all-list page fails.
                if (path.contains("searchType=ALL") && listDown) {
                    return new MockResponse().setResponseCode(500);
                }
                if (path.contains("searchType=ALL")) {
                    // The first page (pageNo=0) has 20 courses and any later page 3; after one
                    // scroll the list holds 20 + 3 = 23 courses, and the short page is expected to
                    // end paging.
                    int count = path.contains("pageNo=0") ? 20 : 3;
                    StringBuilder list = new StringBuilder();
                    for (int i = 0; i < count; i++) {
                        // The comma goes before every course but the first, giving valid JSON for
                        // any count.
                        list.append(i == 0 ? "" : ",").append(course("All " + i));
                    }
                    return json("{\"serviceTime\":" + today + ",\"courseList\":[" + list + "]}");
                }
                if (path.contains("searchType=FINISHED")) {
                    return json("{\"serviceTime\":" + today + ",\"courseList\":[" + course("Finished") + "]}");
                }
                // Any other request gets an empty data object.
                return json("{}");
            }
        });
        // Port 0 lets the system pick a free port; server.url then yields the base URL handed to
        // the environment.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        PageRouter.init(app, "vipenglish");
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    /**
     * Every answer shares this code-200 envelope around its data.
     */
    private static MockResponse json(String data) {
        return new MockResponse().setBody("{\"code\":200,\"data\":" + data + "}");
    }

    private String course(String topic) {
        // The topic serves as both id and lessonTopic, and every course is scheduled at today.
        return "{\"id\":\"" + topic + "\",\"lessonTopic\":\"" + topic + "\",\"coffeeStatus\":\"COLLECTED\",\"coffee\":2,"
                + "\"scheduledDateTime\":" + today + ",\"statusText\":\"已结束\"}";
    }

    /**
     * Runs up to 100 rounds, each sleeping 20 ms for network threads, then running ready
     * main-looper tasks and advancing its clock 20 ms; the final assertion turns a timeout into a
     * test failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private ClassListActivity openSchedule() {
        Application app = RuntimeEnvironment.getApplication();
        // Navigating from the application only records the started intent under Robolectric; the
        // activity is then built from that intent so the route's extras reach it.
        PageRouter.getInstance().build("/class/schedule").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
    }

    private static String topicAt(RecyclerView list, int position) {
        // Needs a laid-out list, since findViewHolderForAdapterPosition gives null for a position
        // without a bound view.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_courseName)).getText().toString();
    }

    @Test
    public void calendarMarksClassDaysAndListsTheDaysClasses() throws Exception {
        ClassListActivity activity = openSchedule();
        ScheduleClassFragment schedule = (ScheduleClassFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = schedule.mRecyclerView;
        // One item means the CALENDAR_DAY request was answered with its single course.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // An exact 1080 by 1920 measure and layout bind row 0 so topicAt can read it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals("Animals", topicAt(list, 0));
        Calendar day = schedule.mCalendarView.getCurCalendar();
        // the day marks come with their own request (getCalendarStatus)
        waitFor(() -> schedule.mCalendarView.hasScheme(day));
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.setTimeInMillis(today + 86_400_000L);
        Calendar tomorrow = new Calendar();
        tomorrow.setYear(next.get(java.util.Calendar.YEAR));
        // The +1 turns java.util.Calendar's zero-based month into the month number this Calendar
        // is given.
        tomorrow.setMonth(next.get(java.util.Calendar.MONTH) + 1);
        tomorrow.setDay(next.get(java.util.Calendar.DAY_OF_MONTH));
        assertFalse(schedule.mCalendarView.hasScheme(tomorrow));
    }

    @Test
    public void classListPagesThroughItsTabs() throws Exception {
        ClassListActivity activity = openSchedule();
        // Switches to list mode; idling runs the fragment transaction so the list fragment sits at
        // index 1.
        activity.findViewById(R.id.tab_s).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClassListFragment classList = (ClassListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = classList.getView().findViewById(R.id.layout_list);
        // refresh header + 20 courses + loading footer
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        // A scroll far past the end brings the list to its bottom so the next page is requested.
        list.scrollBy(0, 100_000);
        // the second page (3 courses) is the last: the "no more" footer follows it
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 23 + 2);
        synchronized (paths) {
            // paths.toString() is the failure message, so a miss shows every recorded path.
            assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.contains("searchType=ALL") && p.contains("pageNo=1")));
        }

        RecyclerView tabs = classList.getView().findViewById(R.id.layout_tab);
        // The tab at position 2 is expected to load the finished list, whose answer has one
        // course.
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        // header + 1 course + "no more" + loading footer
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 1 because position 0 is the refresh header.
        assertEquals("Finished", topicAt(list, 1));
    }

    @Test
    public void classListShowsTheNetworkErrorAndRetries() throws Exception {
        // Set before opening so the first all-list load already fails.
        listDown = true;
        ClassListActivity activity = openSchedule();
        activity.findViewById(R.id.tab_s).performClick();
        ClassListFragment classList = (ClassListFragment) activity.getSupportFragmentManager().getFragments().get(1);
        View error = classList.getView().findViewById(R.id.netErrorView);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        listDown = false;
        // The retry button comes from the common UI module, hence that module's R class.
        error.findViewById(com.cyvonex.vipenglish.commonui.R.id.common_error_right_button).performClick();
        RecyclerView list = classList.getView().findViewById(R.id.layout_list);
        // 22 items mean the retry reloaded the first page: header, 20 courses and loading footer.
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        assertEquals(View.GONE, error.getVisibility());
    }

    /**
     * Gives the container two buttons, measures it with the given width spec and an unspecified
     * height, and lays it out at its measured size so child bounds can be read.
     */
    private static ButtonContainerLayout classButtons(int widthSpec) {
        ButtonContainerLayout buttons = new ButtonContainerLayout(RuntimeEnvironment.getApplication());
        buttons.setButtonList(Arrays.asList(new ButtonContainerLayout.ButtonItem("Preview"), new ButtonContainerLayout.ButtonItem("Replay")));
        buttons.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        buttons.layout(0, 0, buttons.getMeasuredWidth(), buttons.getMeasuredHeight());
        return buttons;
    }

    @Test
    public void classButtonsWithoutAWidthLimitAllShowInline() {
        ButtonContainerLayout buttons = classButtons(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // no "more" button, and both buttons inside the view
        assertEquals(0, buttons.getChildAt(0).getWidth());
        assertTrue(buttons.getChildAt(2).getLeft() >= 0 && buttons.getChildAt(1).getWidth() > 0);
    }

    @Test
    public void classButtonsTooWideForTheRowLeaveTheMoreButton() {
        // 100 dp in pixels for the test device's density, too narrow for both buttons in a row.
        int width = DensityUtils.dp2px(RuntimeEnvironment.getApplication(), 100);
        ButtonContainerLayout buttons = classButtons(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST));
        View more = buttons.getChildAt(0);
        assertTrue(more.getWidth() > 0);
        // The container is exactly as wide as the "more" button, so it alone takes the row's
        // width.
        assertEquals(more.getWidth(), buttons.getWidth());
    }
}
