/*
 * Holds a progress value and a timestamp whose writes are visible across threads; each field is
 * read atomically, but the pair is never updated as one unit.
 */
package unnamed;

public class VolatileStats {
    public volatile float progress;
    public volatile long timestamp;
}
