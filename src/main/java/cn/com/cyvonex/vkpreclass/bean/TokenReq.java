/*
 * Holds only the token; like HostReq it is set through a setter and has no getter.
 */
package cn.com.cyvonex.vkpreclass.bean;

/**
 * The token request a room SDK's engine is started with (JSON).
 */
public class TokenReq {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
