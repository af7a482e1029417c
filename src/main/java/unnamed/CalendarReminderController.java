/*
 * Inserts one alert reminder row per minutes value for an event. It goes on after a failed row, so
 * one bad value does not stop the rest. The result tells only whether all rows succeeded.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.List;

/**
 * Adds alert reminders (minutes before the start) to a calendar event.
 */
public class CalendarReminderController {

    public static final String TAG = "CalendarReminderController";

    private final Context context;

    public CalendarReminderController(Context context) {
        this.context = context;
    }

    /**
     * True when every reminder was written; no reminders to write is success too.
     */
    public boolean insertReminders(long eventId, List<Integer> alarms) {
        // A null list writes nothing and reports success, as an empty one does.
        if (alarms == null) return true;
        boolean result = true;
        for (Integer minutes : alarms) {
            // Null entries are skipped and do not count as failures.
            if (minutes == null) continue;
            try {
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventId);
                // Minutes before the event's start; for example, 15 alerts a quarter of an hour
                // ahead.
                values.put(CalendarContract.Reminders.MINUTES, minutes);
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                Uri uri = context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
                // A null uri means the provider did not insert the row.
                if (uri == null) result = false;
            } catch (Exception e) {
                LogUtils.logWarning(TAG, "insert reminder failed: " + e);
                result = false;
            }
        }
        return result;
    }
}
