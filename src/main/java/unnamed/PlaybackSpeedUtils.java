package unnamed;

import android.content.Context;

/**
 * The voice speed the child chose in the chat settings (1 normal).
 */
public class PlaybackSpeedUtils {
    public static final String KEY = "ai_chat_voice_speed";

    public static double getSpeed(Context context) {
        try {
            return Double.parseDouble(SpUtils.getString(context, KEY, "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
