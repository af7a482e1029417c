/*
 * Holds the current account's token and parent id in one process-wide instance, which every caller
 * reads and writes through getInstance.
 */
package unnamed;

/**
 * In-memory copy of the current account's token and parent id.
 */
public class AccountSession {
    /**
     * Created with the class; both fields stay null until their setters run.
     */
    private static final AccountSession INSTANCE = new AccountSession();
    private String token;
    private String parentId;

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
