/*
 * Abstract base that stores the user id its subclasses work for; the id stays null until setUserId
 * is called.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

/**
 * Base of the engines working for the signed-in user.
 */
public abstract class BaseEngine {
    protected String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
