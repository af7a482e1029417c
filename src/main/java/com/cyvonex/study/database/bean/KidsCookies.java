/*
 * Holds a kid id as the key and the cookie text for that kid.
 */
package com.cyvonex.study.database.bean;

/**
 * greenDAO entity: The cookie record of one kid, keyed by the kid id.
 */
public class KidsCookies {

    private Long id;
    private String setCookie;

    /**
     * Arguments come in column order (id, then setCookie), the order in which
     * KidsCookiesDao.readEntity passes them.
     */
    public KidsCookies(Long id, String setCookie) {
        this.setCookie = setCookie;
        this.id = id;
    }

    public KidsCookies() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSetCookie() {
        return this.setCookie;
    }

    public void setSetCookie(String setCookie) {
        this.setCookie = setCookie;
    }
}
