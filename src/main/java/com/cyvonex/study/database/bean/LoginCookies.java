/*
 * Holds only a nullable Long id, set by the one-argument constructor or by setId and null
 * otherwise.
 */
package com.cyvonex.study.database.bean;

/**
 * greenDAO entity: A login cookie table of the schema (registered by DaoMaster2).
 */
public class LoginCookies {

    private Long id;

    public LoginCookies(Long id) {
        this.id = id;
    }

    public LoginCookies() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
