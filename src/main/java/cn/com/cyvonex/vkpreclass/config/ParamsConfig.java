/*
 * Public mutable fields with no checks: role defaults to 0 and the String fields to null until a
 * caller sets them.
 */
package cn.com.cyvonex.vkpreclass.config;

/**
 * The room a room SDK enters and who enters it: the ids and token its host / token requests carry.
 */
public class ParamsConfig {
    public String appId;
    public String roomId;
    public int role;
    public String userAgent;
    public String userId;
    public String userName;
    public String token;
}
