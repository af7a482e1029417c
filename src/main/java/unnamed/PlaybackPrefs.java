package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.account.model.BabyInfo;

/**
 * What the 1v1 replay screen knows about the replay it shows: the class and student it was opened
 * for (set from the route), the account's token and user, this device, and the player mode chosen
 * by the gateway. The class's id is also the gateway's channel.
 */
public class PlaybackPrefs {

    private static String classId;
    private static String studentId;
    private static String token;
    private static String containerType;
    private static String mode;
    private static String playbackKey;

    public static void setClassId(String classId) {
        PlaybackPrefs.classId = classId;
    }

    public static void setStudentId(String studentId) {
        PlaybackPrefs.studentId = studentId;
    }

    public static void setToken(String token) {
        PlaybackPrefs.token = token;
    }

    public static void setContainerType(String containerType) {
        PlaybackPrefs.containerType = containerType;
    }

    public static String getContainerType() {
        return containerType;
    }

    public static void setMode(String mode) {
        PlaybackPrefs.mode = mode;
    }

    public static String getMode() {
        return mode;
    }

    public static void setPlaybackKey(String playbackKey) {
        PlaybackPrefs.playbackKey = playbackKey;
    }

    public static String getOnlineClassId() {
        return classId;
    }

    public static String getChannelId() {
        return classId;
    }

    public static String getStudentId() {
        return studentId;
    }

    /** The signed-in account's token (the one set by the screen once read). */
    public static String getToken(Context context) {
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return AccountAccessor.getInstance().getToken();
    }

    public static String getSessionToken(Context context, String deviceId) {
        return getToken(context);
    }

    /** The gateway of this class's replay on the replay host. */
    public static String getGatewayUrl(Context context, String deviceId) {
        String host = AppConfig3.getInstance().getBaseUrl("playback_1v1");
        if (host == null || TextUtils.isEmpty(classId)) {
            return null;
        }
        return host + "api/parent/class/" + classId + "/app";
    }

    public static String getDeviceId() {
        return GestureOffsetHelper.getDeviceId(AppContextHolder.getContext());
    }

    /** The signed-in parent (the account's user). */
    public static String getUserId() {
        return AccountAccessor.getInstance().getParentId();
    }

    public static String getUserId(Context context) {
        return getUserId();
    }

    /** The English name of the account's child with this id (null when the account has none). */
    public static String getStudentName(Context context, String studentId) {
        BabyInfo baby = findBaby(studentId);
        return baby == null ? null : baby.getEnglishName();
    }

    public static String getStudentAvatar(Context context, String studentId) {
        BabyInfo baby = findBaby(studentId);
        return baby == null ? null : baby.getAvatar();
    }

    private static BabyInfo findBaby(String studentId) {
        AccountInfo account = AccountAccessor.getInstance().getAccountInfo();
        if (account == null || account.getBabyList() == null) {
            return null;
        }
        for (BabyInfo baby : account.getBabyList()) {
            if (TextUtils.equals(baby.getId(), studentId)) {
                return baby;
            }
        }
        return null;
    }
}
