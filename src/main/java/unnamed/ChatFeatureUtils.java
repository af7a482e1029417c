/*
 * Reads one stored preference flag through SpUtils, giving false when nothing has been saved under
 * that key.
 */
package unnamed;

import android.content.Context;

/**
 * Whether the partner chat runs in the small mode where turns stop when energy runs out.
 */
public class ChatFeatureUtils {

    public static boolean isForbiddenLittleMode(Context context) {
        return SpUtils.getBoolean(context, "ai_chat_forbidden_little_mode", false);
    }
}
