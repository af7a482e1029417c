/*
 * Holds only a nullable Long id, so matching it to MineInfo depends on both rows being given the
 * same value.
 */
package com.cyvonex.study.database.bean;

/**
 * greenDAO entity: The parent of the signed-in account; its id is also MineInfo's id.
 */
public class Parent {

    private Long id;

    public Parent(Long id) {
        this.id = id;
    }

    public Parent() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
