// Stand-in for ijkplayer's sample widget interface ijkplayer.media.widget.IMediaController (not
// served): the media controller contract the replay SDK's controllers implement.
package ijkplayer.media.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);
}
