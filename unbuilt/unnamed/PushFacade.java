/*
 * Static entry points for the push SDK: nearly every method forwards its arguments to a call on
 * the object returned by com.heytap.mcssdk.a.n(), and the class keeps no state of its own. Many
 * operations come in pairs where the short overload passes a null JSONObject as the task ID to the
 * full one, so callers that need no task ID can leave it out. A few methods go elsewhere:
 * getPlatformCode and getPlatformName call static methods on the same SDK class without n(),
 * bindService and the two message-callback binders go to PushServiceBinder and
 * MessageCallbackRegistry, and getPushHelper returns the PushHelper singleton.
 */
package unnamed;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import java.util.List;

import org.json.JSONObject;

public class PushFacade {

    public static void pausePush() {
        // Same as pausePush(JSONObject) with no task ID.
        pausePush((JSONObject)null);
    }

    public static void pausePush(JSONObject mTaskID) {
        com.heytap.mcssdk.a.n().pausePush(mTaskID);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callBack) {
        // Delegates with a null task ID; registerWithJson takes the same arguments but forwards
        // them to a different SDK call.
        register(context, appKey, appSecret, (JSONObject)null, callBack);
    }

    public static void register(Context context, String appKey, String appSecret, JSONObject taskId, ICallBackResultService callBack) {
        com.heytap.mcssdk.a.n().register(context, appKey, appSecret, taskId, callBack);
    }

    @Deprecated
    public static void requestNotificationPermission() {
        // Deprecated; forwards with no arguments.
        com.heytap.mcssdk.a.n().requestNotificationPermission();
    }

    public static void resumePush() {
        resumePush((JSONObject)null);
    }

    public static void resumePush(JSONObject mTaskID) {
        com.heytap.mcssdk.a.n().resumePush(mTaskID);
    }

    public static void setAccount(String appPkg, String id) {
        // Passes the package and ID through unchanged.
        com.heytap.mcssdk.a.n().I(appPkg, id);
    }

    public static void setNotificationType(int type) {
        // Same as the two-argument form with no task ID.
        setNotificationType(type, (JSONObject)null);
    }

    public static void setNotificationType(int type, JSONObject mTaskID) {
        com.heytap.mcssdk.a.n().setNotificationType(type, mTaskID);
    }

    public static void setCallback(ICallBackResultService callback) {
        com.heytap.mcssdk.a.n().J(callback);
    }

    public static void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour, int endMin) {
        // Uses a null task ID; no checks on the hours or minutes are made here, the values are
        // passed on as given.
        setPushTime(weekDays, startHour, startMin, endHour, endMin, (JSONObject)null);
    }

    public static void setPushTime(List<Integer> weekDays, int startHour, int startMin, int endHour, int endMin, JSONObject mTaskID) {
        com.heytap.mcssdk.a.n().setPushTime(weekDays, startHour, startMin, endHour, endMin, mTaskID);
    }

    public static void setRegisterID(String registerID) {
        com.heytap.mcssdk.a.n().setRegisterID(registerID);
    }

    public static void bindService(Context context, String packageName, PushBundle bundle) {
        // Goes to PushServiceBinder rather than to the SDK object.
        PushServiceBinder.bind(context, packageName, bundle);
    }

    @Deprecated
    public static void bindMessageCallback(Context context, MessageCallback messageCallback) {
        // Deprecated; binds one callback through MessageCallbackRegistry.
        MessageCallbackRegistry.bind(context, messageCallback);
    }

    @Deprecated
    public static void bindMessageCallbacks(Context context, List<MessageCallback> messageCallbacks) {
        // Deprecated; binds a whole list through MessageCallbackRegistry.bindAll.
        MessageCallbackRegistry.bindAll(context, messageCallbacks);
    }

    public static void unRegister() {
        // Same as unRegister(JSONObject) with no task ID.
        unRegister((JSONObject)null);
    }

    public static void registerWithJson(Context context, String appKey, String appSecret, JSONObject taskId, ICallBackResultService callBack) {
        com.heytap.mcssdk.a.n().M(context, appKey, appSecret, taskId, callBack);
    }

    public static void unRegister(JSONObject mTaskID) {
        com.heytap.mcssdk.a.n().unRegister(mTaskID);
    }

    public static void cancelNotification(JSONObject jobID) {
        com.heytap.mcssdk.a.n().cancelNotification(jobID);
    }

    public static void clearNotificationType() {
        clearNotificationType((JSONObject)null);
    }

    public static void clearNotificationType(JSONObject mTaskId) {
        com.heytap.mcssdk.a.n().clearNotificationType(mTaskId);
    }

    public static void clearNotifications() {
        // Same as clearNotifications(JSONObject) with no task ID.
        clearNotifications((JSONObject)null);
    }

    public static void clearNotifications(JSONObject mTaskId) {
        com.heytap.mcssdk.a.n().clearNotifications(mTaskId);
    }

    public static void disableAppNotificationSwitch(ISetAppNotificationCallBackService callBack) {
        com.heytap.mcssdk.a.n().disableAppNotificationSwitch(callBack);
    }

    public static void enableAppNotificationSwitch(ISetAppNotificationCallBackService callBack) {
        com.heytap.mcssdk.a.n().enableAppNotificationSwitch(callBack);
    }

    public static void getAppNotificationSwitch(IGetAppNotificationCallBackService callBack) {
        com.heytap.mcssdk.a.n().getAppNotificationSwitch(callBack);
    }

    public static String getPushToken(Context context) {
        // Returns the SDK's string for this context directly; nothing is cached here.
        return com.heytap.mcssdk.a.n().p(context);
    }

    public static void getNotificationStatus() {
        getNotificationStatus((JSONObject)null);
    }

    public static void getNotificationStatus(JSONObject mTaskId) {
        com.heytap.mcssdk.a.n().getNotificationStatus(mTaskId);
    }

    public static ICallBackResultService getCallbackService() {
        return com.heytap.mcssdk.a.n().u();
    }

    public static PushHelper getPushHelper() {
        // Unlike the others, this does not go through the SDK object.
        return PushHelper.getInstance();
    }

    public static void init() {
        com.heytap.mcssdk.a.n().x();
    }

    public static int getVersionCode() {
        return com.heytap.mcssdk.a.n().y();
    }

    public static String getVersionName() {
        return com.heytap.mcssdk.a.n().z();
    }

    public static String getAppKey(Context context) {
        return com.heytap.mcssdk.a.n().A(context);
    }

    public static void queryRegister() {
        queryRegister((JSONObject)null);
    }

    public static void queryRegister(JSONObject mTaskId) {
        com.heytap.mcssdk.a.n().getRegister(mTaskId);
    }

    public static String getRegisterId() {
        return com.heytap.mcssdk.a.n().getRegisterID();
    }

    public static int getPlatformCode() {
        // Static on the SDK class, not on the instance from n().
        return com.heytap.mcssdk.a.B();
    }

    public static String getPlatformName() {
        return com.heytap.mcssdk.a.C();
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        // Forwards the flag together with the context.
        com.heytap.mcssdk.a.n().D(context, enabled);
    }

    public static boolean isPushSupported(Context context) {
        return com.heytap.mcssdk.a.n().F(context);
    }

    public static void openNotificationSettings() {
        // Same as openNotificationSettings(JSONObject) with no task ID.
        openNotificationSettings((JSONObject)null);
    }

    public static void openNotificationSettings(JSONObject mTaskId) {
        com.heytap.mcssdk.a.n().openNotificationSettings(mTaskId);
    }
}
