/*
 * Writes a calendar payload's entries into the device calendar on a background thread and reports
 * start, success or failure to an optional listener. syncCalendar stores the bean, and startSync
 * then fires the start callback. startSync rejects empty data at once; otherwise it hands a
 * CalendarSyncTask to the shared thread pool. The task converts the raw entries to events, then
 * inserts each event and its reminders through the two controllers. Results carry code 101 for
 * success or 102 for failure, plus the bean's JS callback.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.cyvonex.vipenglish.calendar.listener.ICalendar;
import com.cyvonex.vipenglish.calendar.listener.SyncResultListener;
import com.cyvonex.vipenglish.calendar.net.bean.CalendarBean;
import com.cyvonex.vipenglish.calendar.net.bean.CalendarEventBean;

import java.util.List;

public class CalendarSyncer implements ICalendar {

    public static final String TAG = "CommonCalendar";

    public Context context;

    public SyncResultListener resultListener;

    public CalendarBean calendarBean;

    public CalendarSyncer(Context context) {
        this.context = context;
    }

    @Override
    public void syncCalendar(String accountName, CalendarBean calendarBean) {
        // A null bean is ignored without any callback, not even syncStart.
        if (calendarBean == null) return;

        // Stored before startSync because notifySyncFailed reads this field for the JS callback,
        // and each new task captures it.
        this.calendarBean = calendarBean;

        startSync(accountName, calendarBean);
    }

    public final void startSync(String accountName, CalendarBean calendarBean) {

        // 开始同步
        notifySyncStart();

        String studentId = calendarBean.getStudentId();

        // Null or empty data reports failure on the calling thread and never reaches the executor.
        if (calendarBean.getCalendarData() == null || calendarBean.getCalendarData().size() == 0) {
            // 通知同步结果
            notifySyncResult(false);
            return;

        }

        CalendarSyncTask calendarSyncTask = new CalendarSyncTask(studentId, accountName);
        ThreadPoolManager.getInstance().getExecutor().submit(calendarSyncTask);
    }

    public class CalendarSyncTask implements Runnable {

        public String studentId;
        public String accountName;
        /**
         * Captured when the task is constructed, so a later syncCalendar call that replaces
         * calendarBean does not change the bean this task writes or reports.
         */
        private final CalendarBean bean = CalendarSyncer.this.calendarBean;

        public CalendarSyncTask(String studentId, String accountName) {
            this.studentId = studentId;
            this.accountName = accountName;
        }

        @Override
        public void run() {
            //event转换
            List<CalendarEventBean> eventList = CalendarDataConverter.toEventList(accountName, bean.getCalendarData());

            // The conversion must yield exactly one event per raw entry; a null list, an empty
            // list or a size mismatch counts as invalid data and nothing is written.
            if (eventList != null && eventList.size() != 0 && eventList.size() == bean.getCalendarData().size()) {
                //同步结果状态标记
                boolean allWritten = true;

                CalendarEventController eventController  = new CalendarEventController(context);
                CalendarReminderController reminderController = new CalendarReminderController(context);

                // A failed insert does not stop the loop, and allWritten only records that
                // something failed. Example: with three events where the second insert returns a
                // null uri, the first and third are still written and the result is failure (102).
                for (CalendarEventBean eventBean: eventList) {
                    // 插入操作
                    Uri uri = eventController.insertEvent("示例学堂", studentId, eventBean);

                    if (uri != null) {
                        // 获取事件ID
                        long eventId = ContentUris.parseId(uri);

                        // 插入提醒
                        boolean remindersWritten = reminderController.insertReminders(eventId, eventBean.getAlarmArray());

                        if (!remindersWritten) allWritten = false;
                    } else {
                        allWritten = false;
                    }
                }
                // 通知
                notifySyncResult(allWritten, bean);

            } else {
                LogUtils.logVerbose(TAG, "Sync calendar failed，The reason is that valid data is empty！");

                // 通知
                notifySyncResult(false, bean);
            }
        }
    }

    // 通知结果
    public final void notifySyncResult(boolean result) {
        if (result) {
            notifySyncSuccess();
        } else {
            notifySyncFailed();
        }
    }

    /**
     * Takes the bean explicitly so a background task reports the JS callback of the bean it
     * synced, not whatever calendarBean holds now. It runs on the pool thread, so the listener is
     * called off the caller's thread.
     */
    private void notifySyncResult(boolean result, CalendarBean bean) {
        if (resultListener == null) return;
        if (result) {
            resultListener.syncSuccess(101, "sync success！", bean.getJsCallback());
        } else {
            resultListener.syncFailed(102, "sync error！", bean.getJsCallback());
        }
    }

    public final void notifySyncFailed() {
        if (resultListener != null) {
            resultListener.syncFailed(102, "sync error！", calendarBean.getJsCallback());
        }
    }

    public final void notifySyncStart() {
        if (resultListener != null) {
            resultListener.syncStart();
        }
    }

    public final void notifySyncSuccess() {
        if (resultListener != null) {
            resultListener.syncSuccess(101, "sync success！", calendarBean.getJsCallback());
        }
    }

    @Override
    public void setCallback(SyncResultListener callback) {
        resultListener = callback;
    }

    @Override
    public void release() {}
}
