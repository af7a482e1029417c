/*
 * The previous CPU and wall times are kept in static fields; the first call only records them and
 * returns 0.
 */
package unnamed;

import android.os.Process;
import android.os.SystemClock;

/**
 * The app's CPU use (percent of one core) since the previous call, from the process's CPU time.
 */
public class CpuUtil {
    private static long lastCpu = -1;
    private static long lastWall;

    public static synchronized double getUsage() {
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        double usage = 0;
        if (lastCpu >= 0 && wall > lastWall) {
            // Both times are in milliseconds: 300 ms of CPU over 1000 ms of wall time gives 30,
            // and several busy threads can push the result above 100.
            usage = (cpu - lastCpu) * 100.0 / (wall - lastWall);
        }
        lastCpu = cpu;
        lastWall = wall;
        return usage;
    }
}
