package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.MineInfoDao;
import com.cyvonex.study.database.manager.ParentDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import unnamed.DaoSession2;

/**
 * id is both this entity's key and the foreign key of the parent link, and also filters the kids
 * list.
 */
public class MineInfo {

    private Long id;
    private Parent parent;
    private List<Kids> kids;

    /** Used to resolve relations. */
    private transient DaoSession2 daoSession;

    /**
     * Used for active entity operations.
     */
    private transient MineInfoDao myDao;

    /** Used for to-one properties */
    private transient Long parent__resolvedKey;

    public MineInfo(Long id) {
        this.id = id;
    }

    public MineInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the cached parent without a query or session check; may be null or stale.
     */
    public Parent getParentValue(){
        return parent;
    }
    /** To-one relationship, resolved on first access. */
    public Parent getParent() {
        Long __key = this.id;
        // The cache is valid only while id equals the resolved key; after setId the next call
        // queries again. A null id always queries.
        if (parent__resolvedKey == null || !parent__resolvedKey.equals(__key)) {
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ParentDao targetDao = daoSession.getParentDao();
            Parent parentNew = targetDao.load(__key);
            synchronized (this) {
                // Overwritten without rechecking, so when loads race the last one wins.
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    /**
     * Changing the parent also changes id, which changes which kids a later load would return; the
     * cached kids list is not reset here.
     */
    public void setParent(Parent parent) {
        synchronized (this) {
            this.parent = parent;
            // A null parent sets id to null, the same as clearing the key.
            id = parent == null ? null : parent.getId();
            parent__resolvedKey = id;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the
     * target entity.
     */
    public List<Kids> getKids() {
        if (kids == null) {
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidsDao targetDao = daoSession.getKidsDao();
            // Uses the current id at load time; an already cached list is not refreshed when id
            // changes.
            List<Kids> kidsNew = targetDao._queryMineInfo_Kids(id);
            synchronized (this) {
                // First result stored wins if two threads queried at once.
                if (kids == null) {
                    kids = kidsNew;
                }
            }
        }
        return kids;
    }

    /**
     * A list set here bypasses loading and is returned even without a session.
     */
    public void setKids(List<Kids> kids) {
        this.kids = kids;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetKids() {
        kids = null;
    }

    /**
     * Deletes this entity through its DAO. Entity must
     * be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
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
        myDao = daoSession != null ? daoSession.getMineInfoDao() : null;
    }

}
