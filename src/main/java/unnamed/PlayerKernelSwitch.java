/*
 * Keeps one process-wide player manager class and builds managers from it. setPlayerClass changes
 * what every later create call returns. create falls back to IjkPlayerManager when no class is set
 * and when the set class cannot be instantiated.
 */
package unnamed;

import com.cyvonex.vipenglish.gsyvideoplayer.player.IPlayerManager;
import com.cyvonex.vipenglish.gsyvideoplayer.player.IjkPlayerManager;

/**
 * Which kernel the next prepared video uses: a given IPlayerManager class, or ijk when null. The
 * choice is static and holds for every player until changed.
 */
public class PlayerKernelSwitch {
    private static Class<? extends IPlayerManager> sPlayerClass;

    public static void setPlayerClass(Class<? extends IPlayerManager> playerClass) {
        sPlayerClass = playerClass;
    }

    public static Class<? extends IPlayerManager> getPlayerClass() {
        return sPlayerClass;
    }

    public static IPlayerManager create() {
        if (sPlayerClass == null) {
            return new IjkPlayerManager();
        }
        try {
            // newInstance needs a no-argument constructor the caller can reach; any exception,
            // including one thrown by that constructor, yields the ijk manager instead of a
            // failure.
            return sPlayerClass.newInstance();
        } catch (Exception e) {
            return new IjkPlayerManager();
        }
    }
}
