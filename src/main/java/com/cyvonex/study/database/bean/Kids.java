/*
 * Kids is a greenDAO entity whose single kidId value is the key for three lazy relations: a to-one
 * KidsSingle, a to-one KidsCookies, and a to-many list of ReSetCookies. The lazy getters and
 * delete, refresh and update need __setDaoSession to have been called with a non-null session
 * first, or they throw DaoException. Each to-one getter caches its result together with the key it
 * was loaded for. A setter for either to-one overwrites kidId, so the other to-one sees a changed
 * key and reloads on its next get.
 */
package com.cyvonex.study.database.bean;

import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import unnamed.DaoSession2;

public class Kids {

    private int isCurrentKid = 0; //学生当前的状态

    private String studentTypeSelectImg; //学生类型的图片

    private Long kids_parentId; //家长的id

    /**
     * Shared key for all three relations; changing it invalidates both cached to-one values, but
     * not an already loaded reSetCookies list.
     */
    private Long kidId; //学生id

    private String rightText;

    private String leftClassHour; //课时数


    private KidsSingle kid; //学生信息

    private KidsCookies setCookies;

    private List<ReSetCookies> reSetCookies;

    /** Used to resolve relations. */
    private transient DaoSession2 daoSession;

    /**
     * Used for active entity operations.
     */
    private transient KidsDao myDao;

    /** Used for to-one properties */
    private transient Long kid__resolvedKey;

    /** Used for to-one properties */
    private transient Long setCookies__resolvedKey;

    /**
     * Sets only plain columns; relations stay unloaded and the entity stays detached until a
     * session is attached.
     */
    public Kids(int isCurrentKid, String studentTypeSelectImg, Long kids_parentId,
            Long kidId, String rightText, String leftClassHour) {
        this.isCurrentKid = isCurrentKid;
        this.studentTypeSelectImg = studentTypeSelectImg;
        this.kids_parentId = kids_parentId;
        this.kidId = kidId;
        this.rightText = rightText;
        this.leftClassHour = leftClassHour;
    }

    public Kids() {
    }

    public Long getKidId() {
        return this.kidId;
    }

    public void setKidId(Long kidId) {
        this.kidId = kidId;
    }

    public Long getKids_parentId() {
        return this.kids_parentId;
    }

    public void setKids_parentId(Long kids_parentId) {
        this.kids_parentId = kids_parentId;
    }

    public int getIsCurrentKid() {
        return this.isCurrentKid;
    }

    public void setIsCurrentKid(int isCurrentKid) {
        this.isCurrentKid = isCurrentKid;
    }

    public String getStudentTypeSelectImg() {
        return this.studentTypeSelectImg;
    }

    public void setStudentTypeSelectImg(String studentTypeSelectImg) {
        this.studentTypeSelectImg = studentTypeSelectImg;
    }

    public String getRightText() {
        return this.rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getLeftClassHour() {
        return this.leftClassHour;
    }

    public void setLeftClassHour(String leftClassHour) {
        this.leftClassHour = leftClassHour;
    }

    /**
     * Loads the list once, using kidId as it is at that moment; later kidId changes are not seen
     * until resetReSetCookies clears the cache.
     */
    public List<ReSetCookies> getReSetCookies() {
        if (reSetCookies == null) {
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReSetCookiesDao targetDao = daoSession.getReSetCookiesDao();
            List<ReSetCookies> reSetCookiesNew = targetDao._queryKids_ReSetCookies(kidId);
            // The query runs outside the lock, so two threads may both query; the first one to
            // enter here stores its list and the other result is dropped.
            synchronized (this) {
                if (reSetCookies == null) {
                    reSetCookies = reSetCookiesNew;
                }
            }
        }
        return reSetCookies;
    }

    /**
     * Stores the list as given without persisting it; a null here makes the next get query again.
     */
    public void setReSetCookies(List<ReSetCookies> reSetCookies) {
        this.reSetCookies = reSetCookies;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetReSetCookies() {
        reSetCookies = null;
    }


    /**
     * Returns the cached KidsCookies without loading it, so it works on a detached entity and may
     * be null or belong to an older key.
     */
    public KidsCookies getSetCookiesValue() {
        return setCookies;
    }

    public KidsCookies getSetCookies() {
        Long __key = this.kidId;
        // Reloads when nothing is cached or the key moved: e.g. cached for key 5, then setKid with
        // id 7 sets kidId to 7, so this test fails and load(7) runs.
        if (setCookies__resolvedKey == null
                || !setCookies__resolvedKey.equals(__key)) {
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidsCookiesDao targetDao = daoSession.getKidsCookiesDao();
            KidsCookies setCookiesNew = targetDao.load(__key);
            // Value and key are written as a pair under the same lock the setters use, so each
            // stored value matches the key stored with it.
            synchronized (this) {
                setCookies = setCookiesNew;
                setCookies__resolvedKey = __key;
            }
        }
        return setCookies;
    }

    /**
     * Same as getSetCookiesValue: the cached KidsSingle with no load.
     */
    public KidsSingle getKidsSingleValue() {
        return kid;
    }

    public KidsSingle getKid() {
        Long __key = this.kidId;
        if (kid__resolvedKey == null || !kid__resolvedKey.equals(__key)) {
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidsSingleDao targetDao = daoSession.getKidsSingleDao();
            KidsSingle kidNew = targetDao.load(__key);
            synchronized (this) {
                kid = kidNew;
                kid__resolvedKey = __key;
            }
        }
        return kid;
    }

    /**
     * Rewrites kidId from the given object's id, or null for null, and marks it resolved so the
     * next get needs no load; the KidsSingle cache then holds a different key and reloads.
     */
    public void setSetCookies(KidsCookies setCookies) {
        synchronized (this) {
            this.setCookies = setCookies;
            kidId = setCookies == null ? null : setCookies.getId();
            setCookies__resolvedKey = kidId;
        }
    }

    /**
     * Mirror of setSetCookies: also rewrites kidId, which makes the cached KidsCookies stale.
     */
    public void setKid(KidsSingle kid) {
        synchronized (this) {
            this.kid = kid;
            kidId = kid == null ? null : kid.getId();
            kid__resolvedKey = kidId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession2 daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both session and DAO become null and every DAO-backed
        // call throws.
        myDao = daoSession != null ? daoSession.getKidsDao() : null;
    }

    /**
     * Deletes this entity through its DAO. Entity must
     * be attached to an entity context.
     */
    public void delete() {
        // Only myDao is checked; after a null session the relation getters fail the same way.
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
}
