/*
 * Holds a row id plus the envName used as the join column.
 */
package com.cyvonex.study.database.bean;

/**
 * greenDAO entity: One host of an environment (to-many target of HostAddress, joined on envName).
 */
public class Hosts {

    private Long id;
    /**
     * Matched against a HostAddress key by HostsDao._queryHostAddress_Hosts; a null value joins to
     * no host address, since SQL NULL equals nothing.
     */
    private String envName;

    public Hosts(Long id, String envName) {
        this.id = id;
        this.envName = envName;
    }

    public Hosts() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEnvName() {
        return this.envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }
}
