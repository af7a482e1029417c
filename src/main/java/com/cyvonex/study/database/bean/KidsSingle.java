/*
 * Holds only a nullable Long id; the no-argument constructor leaves it null.
 */
package com.cyvonex.study.database.bean;

/**
 * greenDAO entity: One kid's own record; its id is the kid id that Kids and KidsCookies share.
 */
public class KidsSingle {

    private Long id;

    public KidsSingle(Long id) {
        this.id = id;
    }

    public KidsSingle() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
