/*
 * Keeps at most one MediaPlayer. Each play releases the previous sound before starting the next,
 * and a finished sound releases itself.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short sound of the app's raw resources (one at a time).
 */
public class RawSoundPlayer {
    private final Context context;
    private MediaPlayer player;

    public RawSoundPlayer(Context context) {
        this.context = context;
    }

    public void play(int rawRes) {
        release();
        try {
            // create returns null when the resource cannot be played; then nothing plays and
            // player stays null.
            player = MediaPlayer.create(context, rawRes);
            if (player != null) {
                player.setOnCompletionListener(mp -> release());
                player.start();
            }
        } catch (Exception e) {
            // After a failure the field is cleared, so a later release does nothing.
            player = null;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
