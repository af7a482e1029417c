/*
 * Each syncCalendar call picks the application context, builds a fresh CalendarSyncer, registers a
 * listener and starts the sync. The listener turns each outcome into a CallbackResult and posts it
 * to the main thread for the page's JSCallback. Only a successful course sync with a student id
 * saves its JSON, so a failed sync leaves the saved data as it was.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvonex.vipenglish.calendar.constant.SupportCalendar;
import com.cyvonex.vipenglish.calendar.listener.ICalendar;
import com.cyvonex.vipenglish.calendar.listener.SyncResultListener;
import com.cyvonex.vipenglish.calendar.net.bean.CalendarBean;
import com.google.gson.Gson;
import com.taobao.weex.bridge.JSCallback;

/**
 * Entry to calendar syncing: hands a CalendarBean to a CalendarSyncer, answers the page's
 * callback with the result code (101 success, 102 failure) and, for course data, remembers what
 * was synced under "<studentId>calendarData" so CourseCalendarSync can skip unchanged data.
 */
public class CalendarSyncManager {

    public static final String TAG = "CalendarSyncManager";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CalendarSyncManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;

    public static CalendarSyncManager getInstance() {
        if (instance == null) {
            synchronized (CalendarSyncManager.class) {
                if (instance == null) instance = new CalendarSyncManager();
            }
        }
        return instance;
    }

    public void init(Application application) {
        // A null application leaves any earlier one in place.
        if (application != null) context = application;
    }

    public void syncCalendar(Context context, SupportCalendar type, CalendarBean calendarBean) {
        if (calendarBean == null) return;
        // The caller's context is narrowed to its application context. The context from init
        // serves only when none is passed, and with neither the call does nothing.
        Context appContext = context != null ? context.getApplicationContext() : this.context;
        if (appContext == null) return;
        // Computed before the sync starts, so the saved JSON is the data as it was handed in.
        final String syncedJson = type == SupportCalendar.COURSE ? toJson(calendarBean) : null;
        ICalendar calendar = new CalendarSyncer(appContext);
        calendar.setCallback(new SyncResultListener() {
            @Override
            public void syncStart() {
                LogUtils.logVerbose(TAG, "sync " + type.getType() + " start");
            }

            @Override
            public void syncSuccess(int code, String message, JSCallback jsCallback) {
                // The key needs a student id; for example, id "7" stores under "7calendarData".
                if (syncedJson != null && !TextUtils.isEmpty(calendarBean.getStudentId())) {
                    SpUtils.putString(appContext, calendarBean.getStudentId() + "calendarData", syncedJson);
                }
                answer(jsCallback, code, message);
            }

            @Override
            public void syncFailed(int code, String message, JSCallback jsCallback) {
                answer(jsCallback, code, message);
            }

            @Override
            public void noDataToSync(int code, String message, JSCallback jsCallback) {
                answer(jsCallback, code, message);
            }
        });
        calendar.syncCalendar(type.getType(), calendarBean);
    }

    /** The same JSON CourseCalendarSync compares with: the bean without its page callback. */
    private static String toJson(CalendarBean calendarBean) {
        // The copy holds only studentId and calendarData, so no other field changes the JSON.
        CalendarBean copy = new CalendarBean();
        copy.setStudentId(calendarBean.getStudentId());
        copy.setCalendarData(calendarBean.getCalendarData());
        return new Gson().toJson(copy);
    }

    private void answer(JSCallback jsCallback, int code, String message) {
        if (jsCallback == null) return;
        CallbackResult result = new CallbackResult(code, message, null);
        // Posted to the main looper, so the callback runs on the main thread whatever thread
        // reported the result.
        mainHandler.post(() -> jsCallback.invoke(result));
    }
}
