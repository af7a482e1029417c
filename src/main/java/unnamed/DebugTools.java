/*
 * Tracks the app's activities through one Application.ActivityLifecycleCallbacks registered by
 * recordStartTimeAndRegister, keeping static counters of created and started activities and a
 * per-task tally of live activities. Each lifecycle event updates that shared state first and then
 * passes the event to every TopActivityListener in the static list, in list order. When the last
 * counted activity is destroyed it reports the time since the recorded start and tells listeners
 * that all activities closed. Start and stop events post a deferred check that hands listeners the
 * current started count.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class DebugTools {
    public static final String tag = "TopActUtils";
    /**
     * Created minus destroyed activities, leaving out any whose component name contains
     * SplashActivity; reaching 0 on a destroy triggers the usage report.
     */
    public static int createdActivityCount;
    /**
     * Started minus stopped activities, counting every activity, splash ones included;
     * notifyForeground reads it.
     */
    public static int startedActivityCount;
    public static final List<TopActivityListener> listeners = new ArrayList<>();
    /**
     * Stays -1 until recordStartTimeAndRegister runs, then holds milliseconds since the epoch.
     */
    public static long appStartTime = -1;  // 记录应用启动时间
    /**
     * Number of the app's tasks holding a live activity (from the activities created and not yet
     * destroyed, by task id).
     */
    public static int taskCount;
    /**
     * Task id mapped to the number of created, not yet destroyed activities in that task, splash
     * activities included; taskCount mirrors its size.
     */
    public static final java.util.Map<Integer, Integer> activitiesByTask = new java.util.HashMap<>();
    public static boolean shouldCountActivity(Activity activity) {
        // 过滤掉我们不想计入的 Activity
        return isNotSplashActivity(activity);
    }
    public static List<TopActivityListener> getListeners(){
        return listeners;
    }
    public static long getAppStartTime(){
        return appStartTime;
    }
    public static void addListener(@NonNull TopActivityListener listener) {
        listeners.add(listener);
    }
    /**
     * Matches a substring of the full ComponentName string, so any activity whose package or class
     * name contains SplashActivity is left out.
     */
    public static boolean isNotSplashActivity(Activity activity){
        String className = activity.getComponentName().toString();
        return !className.contains("SplashActivity");
    }
    /**
     * The start time is set before registering, so the report on the last destroy measures from
     * this call.
     */
    public static void recordStartTimeAndRegister() {
        appStartTime = System.currentTimeMillis();  // 记录启动时间
        registerLifecycleCallbacks(AppContextHolder.getApplication());  // 注册监听
    }

    public static void registerLifecycleCallbacks(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                startedActivityCount--;
                postForegroundCheck(activity);
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (shouldCountActivity(activity)){
                    createdActivityCount++;
                }
                // For example, two activities created in task 7 leave {7=2} and taskCount 1; a
                // third created in task 9 makes taskCount 2.
                Integer inTask = activitiesByTask.get(activity.getTaskId());
                activitiesByTask.put(activity.getTaskId(), inTask == null ? 1 : inTask + 1);
                taskCount = activitiesByTask.size();
                Logger3.debug(tag, "onActivityCreated ，mActivityCount:" + createdActivityCount +"  name:" + activity.getComponentName());

                for (TopActivityListener listener : getListeners()) {
                    listener.onCreated(activity);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (shouldCountActivity(activity)){
                    createdActivityCount--;
                }
                Integer inTask = activitiesByTask.get(activity.getTaskId());
                // A missing entry or a count of 1 removes the task, so it stops counting toward
                // taskCount once its last activity is destroyed.
                if (inTask == null || inTask <= 1) {
                    activitiesByTask.remove(activity.getTaskId());
                } else {
                    activitiesByTask.put(activity.getTaskId(), inTask - 1);
                }
                taskCount = activitiesByTask.size();

                Logger3.debug(tag, "onActivityDestroyed ，mActivityCount:" + createdActivityCount +"  name:" + activity.getComponentName());
                for (TopActivityListener listener : getListeners()) {
                    listener.onDestroyed(activity);
                }

                // Only counted (non-splash) activities matter here, so a splash activity still
                // alive does not hold back the report.
                if (createdActivityCount == 0) {
                    // Worked example: a start at 1,000 ms and the last counted destroy at 61,500
                    // ms give 60.5 seconds.
                    double duration = (System.currentTimeMillis() - getAppStartTime()) / 1000F;
                    AppUsageReporter.INSTANCE.reportUsageDuration(duration);
                    for (TopActivityListener listener : getListeners()) {
                        listener.onAllActivitiesClosed();
                    }

                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                for (TopActivityListener listener : getListeners()) {
                    listener.onResumed(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                startedActivityCount++;
                postForegroundCheck(activity);
            }
            // Posting with zero delay runs the check in a later main-loop turn, and
            // notifyForeground reads the counter only then, so it sees the count after every
            // lifecycle event handled before it runs.
            private void postForegroundCheck(Activity activity) {
                new Handler(activity.getMainLooper()).postDelayed(() -> notifyForeground(activity), 0);
            }

            private void notifyForeground(Activity activity) {
                // Zero means no activity is started; a negative count notifies no listener.
                if (startedActivityCount == 0) {
                    for (TopActivityListener listener : getListeners()) {
                        listener.onForeground(activity);
                    }
                } else if (startedActivityCount > 0) {
                    for (TopActivityListener listener : getListeners()) {
                        listener.onForegroundWithCount(activity, startedActivityCount);
                    }
                }
            }
        });
    }

    /**
     * An instance method acting on the static shared list, so a caller needs a DebugTools instance
     * to remove a listener.
     */
    public void removeListener(@NonNull TopActivityListener listener) {
        listeners.remove(listener);
    }

    /**
     * Every callback has an empty default body, so a subclass overrides only the events it needs.
     */
    public static abstract class TopActivityListener {
        /**
         * Activity 创建
         */
        public void onCreated(@NonNull Activity activity) {}

        /**
         * Activity 销毁
         */
        public void onDestroyed(@NonNull Activity activity) {}
        public void onResumed(@NonNull Activity activity) {}
        /**
         * 所有计入的 Activity 都已销毁
         */
        public void onAllActivitiesClosed() {}
        /**
         * 启动中的 Activity 计数归零时回调
         */
        public void onForeground(@NonNull Activity activity) {}
        /**
         * 启动中的 Activity 计数大于 0 时回调，附带当前计数
         */
        public void onForegroundWithCount(@NonNull Activity activity, int count) {}
    }
}
