/*
 * Lets a Back press leave full screen before anything else; the player registered in currentPlayer
 * is asked whether it is full screen, and only then taken out of it.
 */
package unnamed;

import com.cyvonex.vipenglish.media.player.BaseVKPlayer;

/**
 * The player now in full screen; Back first brings it out of full screen.
 */
public class BackPressGuard {
    public static BaseVKPlayer currentPlayer;

    /**
     * True when Back was used to leave full screen.
     */
    public static boolean intercept() {
        // Read once into a local, so the check and the call below act on the same player.
        BaseVKPlayer player = currentPlayer;
        if (player != null && player.isIfCurrentIsFullscreen()) {
            player.backFromFull();
            return true;
        }
        return false;
    }

    /**
     * The name the home screen calls: Back leaves a full-screen player first.
     */
    public static boolean handleBackPressed() {
        return intercept();
    }
}
