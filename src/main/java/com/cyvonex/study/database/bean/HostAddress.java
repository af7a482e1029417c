package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.HostAddressDao;
import com.cyvonex.study.database.manager.HostsDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import unnamed.DaoSession2;

/**
 * Entity keyed by envName; its hosts list is loaded lazily through the session and cached until
 * resetHosts().
 */
public class HostAddress {

    private String envName;

    private List<Hosts> hosts;

    /** Used to resolve relations. */
    private transient DaoSession2 daoSession;

    /**
     * Used for active entity operations.
     */
    private transient HostAddressDao myDao;

    public HostAddress(String envName) {
        this.envName = envName;
    }

    public HostAddress() {

    }

    public String getEnvName() {
        return this.envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<Hosts> getHosts() {
        // The query runs outside the lock, so two threads may both query; the inner null check
        // keeps whichever list landed first and drops the other.
        if (hosts == null) {
            final DaoSession2 daoSession = this.daoSession;
            // A list set directly still works when detached; only an unloaded list needs the
            // session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HostsDao targetDao = daoSession.getHostsDao();
            // A null envName is passed through to the query unchanged.
            List<Hosts> hostsNew = targetDao._queryHostAddress_Hosts(envName);
            synchronized (this) {
                if (hosts == null) {
                    hosts = hostsNew;
                }
            }
        }
        return hosts;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetHosts() {
        // Next getHosts() queries again; a list already handed out is not changed.
        hosts = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        // Delete, refresh and update all need __setDaoSession with a non-null session first, or
        // they throw.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession2 daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; later lazy loads and DAO calls then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getHostAddressDao() : null;
    }

}
