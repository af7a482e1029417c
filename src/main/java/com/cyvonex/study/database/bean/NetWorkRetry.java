package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.NetWorkRetryDao;
import com.cyvonex.study.database.manager.NetWorkRetryHostDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import unnamed.DaoSession2;

/**
 * Entity whose hostList is loaded lazily by id; the numeric fields are stored boxed and may be
 * null.
 */
public class NetWorkRetry {

    private Long id;
    private Long tryNum;
    private Long timeSpace;
    private Long currentIndex;
    private Long timeOut;
    private List<NetWorkRetryHost> hostList;
    /** Used to resolve relations. */
    private transient DaoSession2 daoSession;
    /**
     * Used for active entity operations.
     */
    private transient NetWorkRetryDao myDao;

    /**
     * All arguments are boxed and stored as given; null is kept and not replaced by zero.
     */
    public NetWorkRetry(Long id, Long tryNum, Long timeSpace, Long currentIndex,
            Long timeOut) {
        this.id = id;
        this.tryNum = tryNum;
        this.timeSpace = timeSpace;
        this.currentIndex = currentIndex;
        this.timeOut = timeOut;
    }

    public NetWorkRetry() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTryNum() {
        return this.tryNum;
    }

    public void setTryNum(Long tryNum) {
        this.tryNum = tryNum;
    }

    public Long getTimeSpace() {
        return this.timeSpace;
    }

    public void setTimeSpace(Long timeSpace) {
        this.timeSpace = timeSpace;
    }

    public Long getCurrentIndex() {
        return this.currentIndex;
    }

    public void setCurrentIndex(Long currentIndex) {
        this.currentIndex = currentIndex;
    }

    public Long getTimeOut() {
        return this.timeOut;
    }

    public void setTimeOut(Long timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<NetWorkRetryHost> getHostList() {
        // Query runs outside the lock; the inner check keeps whichever result was stored first.
        if (hostList == null) {
            final DaoSession2 daoSession = this.daoSession;
            // Detached entities throw only when the list is not yet loaded.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NetWorkRetryHostDao targetDao = daoSession.getNetWorkRetryHostDao();
            // Filtered by the current id; a null id is passed through to the query.
            List<NetWorkRetryHost> hostListNew = targetDao._queryNetWorkRetry_HostList(id);
            synchronized (this) {
                if(hostList == null) {
                    hostList = hostListNew;
                }
            }
        }
        return hostList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetHostList() {
        // Next getHostList() queries again; callers holding the old list keep it.
        hostList = null;
    }

    /**
     * Deletes this entity through its DAO. Entity must
     * be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Throws until __setDaoSession has supplied a non-null session.
        myDao.delete(this);
    }

    /**
     * Reloads this entity through its DAO. Entity must
     * be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Updates this entity through its DAO. Entity must
     * be attached to an entity context.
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
        // myDao and daoSession are transient and set together; null clears both.
        myDao = daoSession != null ? daoSession.getNetWorkRetryDao() : null;
    }

}
