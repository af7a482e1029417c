/*
 * Holds a row id, the owning kid's id and the cookie text; several rows can share one kid id.
 */
package com.cyvonex.study.database.bean;

/**
 * greenDAO entity: A reset-cookie row of one kid (to-many target of Kids, joined on reset_cookies_kidId).
 */
public class ReSetCookies {

    private Long id;
    /**
     * Compared with a kid's kidId when the relation is resolved, so it must hold that kid's id,
     * not this row's id.
     */
    private Long reset_cookies_kidId;
    private String setCookie;

    /**
     * The argument order is id, kid id, cookie, whatever order the fields are assigned in.
     */
    public ReSetCookies(Long id, Long reset_cookies_kidId, String setCookie) {
        this.setCookie = setCookie;
        this.id = id;
        this.reset_cookies_kidId = reset_cookies_kidId;
    }

    public ReSetCookies() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getReset_cookies_kidId() {
        return this.reset_cookies_kidId;
    }

    public void setReset_cookies_kidId(Long reset_cookies_kidId) {
        this.reset_cookies_kidId = reset_cookies_kidId;
    }

    public String getSetCookie() {
        return this.setCookie;
    }

    public void setSetCookie(String setCookie) {
        this.setCookie = setCookie;
    }
}
