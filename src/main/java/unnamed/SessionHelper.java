package unnamed;

/**
 * The lock class SessionManager.getInstance() synchronizes on.
 */
public class SessionHelper {
}
