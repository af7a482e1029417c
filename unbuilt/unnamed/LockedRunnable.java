/*
 * Runs an action while holding a file lock from ProcessFileLock in a given directory, then
 * releases the lock. runOnce wraps an action in an anonymous subclass and runs it at once on the
 * calling thread. run acquires the lock, runs preRunAction if set, then onLocked, and releases the
 * lock in finally.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

/**
 * 使用文件锁执行操作
 */
public abstract class LockedRunnable implements Runnable {
    public Context context;
    public File lockerDir;
    public Runnable preRunAction;

    /**
     * 一次性执行操作
     */
    public static void runOnce(Context context, File lockerDir, @Nullable Runnable action) {
        new LockedRunnable(context, lockerDir) {
            @Override
            public void onLocked(Context context) {
                if (action != null) {
                    action.run();
                }
            }
        }.run();
    }

    /**
     * Private, so instances are created only inside this class, as runOnce does.
     */
    private LockedRunnable(Context context, File lockerDir) {
        this.context = context;
        this.lockerDir = lockerDir;
    }

    public abstract void onLocked(Context context);

    @Override
    public final void run() {
        ProcessFileLock lockfile = null;
        try {
            if (lockerDir == null) {
                // A null directory falls back to "default_locker" under the files directory, and
                // that value stays stored for later runs.
                lockerDir = new File(context.getFilesDir(), "default_locker");
            }
            lockfile = ProcessFileLock.acquire(context, lockerDir);
            if (preRunAction != null) {
                preRunAction.run();
            }
            onLocked(context);
        } catch (IOException e) {
            // If acquiring the lock throws IOException, the trace is printed and neither
            // preRunAction nor onLocked runs.
            e.printStackTrace();
        } finally {
            // lockfile stays null when acquiring failed, so only a lock actually obtained is
            // released.
            if (lockfile != null) {
                lockfile.release();
            }
        }
    }
}
