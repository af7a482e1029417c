package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.LoginInfoDao;
import com.cyvonex.study.database.manager.setCookiesDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import unnamed.DaoSession2;

/**
 * Entity keyed by token; its setCookies list is resolved lazily by token.
 */
public class LoginInfo {

    private String token;

    private List<setCookies> setCookies;

    /** Used to resolve relations. */
    private transient DaoSession2 daoSession;

    /**
     * Used for active entity operations.
     */
    private transient LoginInfoDao myDao;

    public LoginInfo(String token) {
        this.token = token;
    }

    public LoginInfo() {
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<setCookies> getSetCookies() {
        // Loaded once, then cached until resetSetCookies(); a null token is still passed to the
        // query.
        if (setCookies == null) {
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            setCookiesDao targetDao = daoSession.getSetCookiesDao();
            // Fully qualified type because the field named setCookies hides the class name inside
            // this scope.
            List<com.cyvonex.study.database.bean.setCookies> setCookiesNew = targetDao.
                    _queryLoginInfo_SetCookies(token);
            // The inner check keeps the first list stored if two threads loaded at once.
            synchronized (this) {
                if (setCookies == null) {
                    setCookies = setCookiesNew;
                }
            }
        }
        return setCookies;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSetCookies() {
        // Forces a fresh query on the next getSetCookies(); lists already returned stay as they
        // were.
        setCookies = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Throws if the entity was never attached or was detached with a null session.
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
        // Null detaches: relation loads and delete, refresh and update then throw.
        myDao = daoSession != null ? daoSession.getLoginInfoDao() : null;
    }

}
