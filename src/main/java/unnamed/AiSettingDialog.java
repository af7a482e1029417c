/*
 * Shows a single-choice dialog of three speeds and stores the chosen speed string under
 * PlaybackSpeedUtils.KEY; NAMES and SPEEDS are parallel arrays that share indexes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The chat settings: the voice speed (slow, normal, fast) the chat rows play at.
 */
public class AiSettingDialog {
    private static final String[] NAMES = {"0.8x", "1.0x", "1.2x"};
    private static final String[] SPEEDS = {"0.8", "1", "1.2"};
    private final Context context;

    public AiSettingDialog(Context context, boolean showRandom, boolean showSpread) {
        this.context = context;
    }

    public void show() {
        String current = SpUtils.getString(context, PlaybackSpeedUtils.KEY, "1");
        // Defaults to 1.0x when the stored value matches none of SPEEDS; a stored "1.2" checks
        // index 2.
        int checked = 1;
        for (int i = 0; i < SPEEDS.length; i++) {
            if (SPEEDS[i].equals(current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context).setSingleChoiceItems(NAMES, checked, (d, which) -> {
            SpUtils.putString(context, PlaybackSpeedUtils.KEY, SPEEDS[which]);
            d.dismiss();
        }).show();
    }
}
