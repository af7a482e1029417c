/*
 * Log level constants, each a distinct single bit (1, 2, 4, 8, 16), so they can be OR-ed together
 * into one mask.
 */
package unnamed;

public class LogLevel {
    /** verbose */
    public static final int LOG_V = 1;
    /** debug */
    public static final int LOG_D = 1<<1;
    /** info */
    public static final int LOG_I = 1<<2;
    /** warn */
    public static final int LOG_W = 1<<3;
    /** error */
    public static final int LOG_E = 1<<4;
}
