/*
 * Writes one class event at a time into the device calendar through the ContentResolver.
 * insertEvent serialises the work. getOrCreateCalendar then finds the app's local calendar by
 * account name, or inserts it. The event is updated in place when findEvent locates its UID in
 * that calendar, and inserted anew otherwise. Every failure is logged and reported as a null uri.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.cyvonex.vipenglish.calendar.net.bean.CalendarEventBean;

import java.util.TimeZone;

/**
 * Writes events into the device calendar provider, in a local calendar of the app's own that is
 * created on first use.
 */
public class CalendarEventController {

    public static final String TAG = "CalendarEventController";

    private final Context context;

    public CalendarEventController(Context context) {
        this.context = context;
    }

    /**
     * Inserts one event into the calendar named calendarName; the uri of the new event, or null
     * when the provider refused it. A class already there (same UID, studentId_onlineClassId) is
     * updated instead and its reminders dropped, so the caller writes them anew; a class with no id
     * ("-1") is always added. Syncs of several children run side by side: one at a time finds or
     * makes the calendar and its event, so they share one calendar and each class is written once.
     */
    public Uri insertEvent(String calendarName, String studentId, CalendarEventBean bean) {
        // The lock is the class object, so it covers every instance, not only this one.
        synchronized (CalendarEventController.class) {
            return insert(calendarName, studentId, bean);
        }
    }

    private Uri insert(String calendarName, String studentId, CalendarEventBean bean) {
        try {
            long calendarId = getOrCreateCalendar(calendarName);
            // A negative id means the calendar could neither be found nor created.
            if (calendarId < 0) return null;
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, bean.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, bean.getNotes());
            values.put(CalendarContract.Events.EVENT_LOCATION, bean.getLocation());
            values.put(CalendarContract.Events.DTSTART, bean.getStartDate());
            values.put(CalendarContract.Events.DTEND, bean.getEndDate());
            // Times are stored with the name of the device's current time zone.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // HAS_ALARM is 1 only when the bean carries at least one alarm; an empty or null list
            // gives 0.
            values.put(CalendarContract.Events.HAS_ALARM, bean.getAlarmArray() != null && !bean.getAlarmArray().isEmpty() ? 1 : 0);
            // For example, student "12" and class "345" give the UID "12_345", and a null class id
            // gives "12_null".
            String uid = studentId + "_" + bean.getOnlineClassId();
            values.put(CalendarContract.Events.UID_2445, uid);
            // "-1" skips the lookup, so each sync inserts such an event again.
            long eventId = "-1".equals(bean.getOnlineClassId()) ? -1 : findEvent(calendarId, uid);
            if (eventId >= 0) {
                String[] id = {String.valueOf(eventId)};
                // Reminders are deleted first, so the old alerts do not stay on the updated event;
                // the provider keys them by event id.
                context.getContentResolver().delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?", id);
                context.getContentResolver().update(CalendarContract.Events.CONTENT_URI, values, CalendarContract.Events._ID + "=?", id);
                // Returns the same shape of uri an insert would: the events content uri plus the
                // id.
                return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
            }
            return context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, "insert event failed: " + e);
            return null;
        }
    }

    /** The id of the event with this UID in the calendar, or -1. */
    private long findEvent(long calendarId, String uid) {
        // Matches calendar and UID together, so the same UID in another calendar is not found.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.UID_2445 + "=?",
                new String[]{String.valueOf(calendarId), uid}, null);
        if (cursor == null) return -1;
        try {
            // Only the first match is used when several rows share the UID.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private long getOrCreateCalendar(String calendarName) {
        ContentResolver resolver = context.getContentResolver();
        // The calendar is found by ACCOUNT_NAME alone, so any calendar with that account name is
        // reused, whatever its account type.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{calendarName}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) return cursor.getLong(0);
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, calendarName);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, calendarName);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, calendarName);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Only a sync adapter may create a calendar, so the uri carries CALLER_IS_SYNCADAPTER with
        // the local account name and type.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, calendarName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        // A failed insert yields -1, which insert treats as no calendar.
        return created == null ? -1 : android.content.ContentUris.parseId(created);
    }
}
