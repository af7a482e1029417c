/*
 * Holds a row id, the login token that stamps the row, and the cookie text.
 */
package com.cyvonex.study.database.bean;

/**
 * greenDAO entity: A login cookie row, stamped with the login token (to-many target of LoginInfo).
 */
public class setCookies {

    private Long id;
    /**
     * The login token the row is stamped with, as the relation to LoginInfo uses it.
     */
    private String token;
    private String setCookie;

    /**
     * Arguments are id, token and cookie, in that order.
     */
    public setCookies(Long id, String token, String setCookie) {
        this.setCookie = setCookie;
        this.id = id;
        this.token = token;
    }

    public setCookies() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSetCookie() {
        return this.setCookie;
    }

    public void setSetCookie(String setCookie) {
        this.setCookie = setCookie;
    }
}
