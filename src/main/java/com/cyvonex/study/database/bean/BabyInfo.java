/*
 * Holds only an id; it stays null until an insert, where BabyInfoDao writes the new row id back.
 */
package com.cyvonex.study.database.bean;

/**
 * greenDAO entity: A baby-info table of the schema (registered by DaoMaster2).
 */
public class BabyInfo {

    private Long id;

    public BabyInfo(Long id) {
        this.id = id;
    }

    public BabyInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
