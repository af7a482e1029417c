/*
 * Checks that course classes reach the device calendar, with TestCalendarProvider registered as
 * the calendar authority and read and write permissions granted. The first test goes through the
 * settings screen: it finds the calendar row, turns it on, and confirms the dialog. It then reads
 * back the calendars, events and reminders that the two students' classes from the test server
 * produce. The second test calls the calendar module straight through a web page's JS bridge.
 * Counts are read with content-resolver queries, and waitFor polls until the background sync has
 * written them.
 */
package com.cyvonex.vipenglish.calendar;

import static com.cyvonex.vipenglish.mine.MineTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.vipenglish.web.view.VKCommonWebView;

import com.cyvonex.vipenglish.mine.MineTestServer;
import com.cyvonex.vipenglish.mine.R;
import com.cyvonex.vipenglish.mine.activity.SettingActivity;
import com.cyvonex.vipenglish.web.WebTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApp.class)
public class CalendarSyncTest {
    private MineTestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(TestCalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        server = new MineTestServer().start();
        // Both classes share this start, and each ends 1,800,000 after it.
        long start = 1_900_000_000_000L;
        // Student 11 has one class with alarms 10 and 30, and student 12 has one class with alarm
        // 15. That is two events and 2 + 1 = 3 reminders expected below.
        server.answer("getBookedClassAll", "{\"code\":200,\"data\":[{\"studentId\":\"11\",\"calendarData\":["
                + "{\"title\":\"1v1 class\",\"startDate\":" + start + ",\"endDate\":" + (start + 1_800_000)
                + ",\"alarmArray\":[10,30],\"onlineClassId\":\"c1\"}]},{\"studentId\":\"12\",\"calendarData\":["
                + "{\"title\":\"Open class\",\"startDate\":" + start + ",\"endDate\":" + (start + 1_800_000)
                + ",\"alarmArray\":[15],\"onlineClassId\":\"c2\"}]}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private int count(android.net.Uri uri) {
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            // A null cursor counts as zero rows, so a missing table reads as empty instead of
            // throwing.
            return c == null ? 0 : c.getCount();
        }
    }

    private static View calendarRow(RecyclerView groups) {
        // The list is measured and laid out by hand so the RecyclerView creates its child views.
        // The last group is the one that holds the calendar row.
        groups.measure(0, 0);
        groups.layout(0, 0, 1000, 2000);
        ViewGroup localRows = groups.getChildAt(groups.getChildCount() - 1).findViewById(R.id.mine_setting_item_container);
        return localRows.getChildAt(0);
    }

    @Test
    public void turningOnCalendarSyncWritesBookedClassesWithReminders() throws Exception {
        // The stored switch starts off, so the first click turns syncing on.
        SpUtils.putBoolean(app, "isCourseCalendar", false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView groups = settings.findViewById(R.id.setting_recyclerView);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0);
        calendarRow(groups).performClick();
        // Confirming the dialog starts the sync for both students.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();

        // two children's syncs run side by side into one app calendar
        waitFor(() -> count(CalendarContract.Reminders.CONTENT_URI) == 3);
        assertEquals(1, count(CalendarContract.Calendars.CONTENT_URI));
        // Sorting by title puts "1v1 class" before "Open class", so moveToFirst lands on student
        // 11's class.
        try (Cursor c = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, CalendarContract.Events.TITLE)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("1v1 class", c.getString(c.getColumnIndex(CalendarContract.Events.TITLE)));
        }
        List<Integer> minutes = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, null, null, null, CalendarContract.Reminders.MINUTES)) {
            while (c.moveToNext()) minutes.add(c.getInt(c.getColumnIndex(CalendarContract.Reminders.MINUTES)));
        }
        // Sorted by minutes, the reminders from both students read 10, 15, 30.
        assertEquals(List.of(10, 15, 30), minutes);
        assertTrue(SpUtils.getBoolean(app, "isCourseCalendar", false));

        // Off and on again: the class already in the calendar is kept once, with its reminders.
        SpUtils.putString(app, "11calendarData", "");
        SpUtils.putString(app, "12calendarData", "");
        calendarRow(groups).performClick();
        // The first click turns the switch off and the second turns it back on, and only turning
        // it on asks for the confirm dialog.
        calendarRow(groups).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        waitFor(() -> !SpUtils.getString(app, "11calendarData", "").isEmpty() && !SpUtils.getString(app, "12calendarData", "").isEmpty());
        // The counts match the first pass, so a class already in the calendar is neither added
        // again nor loses its reminders.
        assertEquals(1, count(CalendarContract.Calendars.CONTENT_URI));
        assertEquals(2, count(CalendarContract.Events.CONTENT_URI));
        assertEquals(3, count(CalendarContract.Reminders.CONTENT_URI));
    }

    @Test
    public void pageSyncsCourseThroughTheCalendarModule() throws Exception {
        // Sets up the calendar module as the app would at start, so the bridge's calendar calls
        // have a handler.
        new CalendarApplicationProxy().onCreate(app);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VKCommonWebView webView = new VKCommonWebView(activity, null);
        activity.setContentView(webView);
        // Setting up the view registers its JS interface under HyperWebView.BRIDGE_NAME, which the
        // shadow reads back below.
        webView.setting(activity, false);

        ((HyperWebView.JsBridge) shadowOf(webView).getJavascriptInterface(HyperWebView.BRIDGE_NAME)).call("calendar", "syncCourse",
                "{\"studentId\":\"11\",\"calendarData\":[{\"title\":\"Open class\",\"startDate\":1900000000000,"
                        + "\"endDate\":1900001800000,\"alarmArray\":[15]}]}", "cb1");
        // The reply to the page arrives as evaluated JavaScript, so the test waits until that
        // script carries code 101.
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("\"code\":101"));
        assertEquals(1, count(CalendarContract.Events.CONTENT_URI));
        assertEquals(1, count(CalendarContract.Reminders.CONTENT_URI));
    }
}
