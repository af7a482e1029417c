package unnamed;

import android.view.Choreographer;

/**
 * Counts the frames the main thread draws between start and stop; stop gives the average frame
 * rate of that span (null when it was not running).
 */
public class FpsMonitor implements Choreographer.FrameCallback {
    private static final FpsMonitor INSTANCE = new FpsMonitor();
    private boolean running;
    private long startNanos;
    private int frames;

    public static FpsMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (running) return;
        running = true;
        frames = 0;
        startNanos = System.nanoTime();
        Choreographer.getInstance().postFrameCallback(this);
    }

    public synchronized Float stop() {
        if (!running) return null;
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
        long elapsed = System.nanoTime() - startNanos;
        return elapsed <= 0 ? 0f : frames * 1_000_000_000f / elapsed;
    }

    @Override
    public synchronized void doFrame(long frameTimeNanos) {
        if (!running) return;
        frames++;
        Choreographer.getInstance().postFrameCallback(this);
    }
}
