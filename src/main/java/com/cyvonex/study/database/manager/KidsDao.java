/*
 * Maps Kids to a six-column table whose primary key, KID_ID, is the fourth column rather than the
 * first, so every read and write of the key uses position 3 from the cursor offset and parameter 4
 * in statements. It creates and drops the table, binds all fields, rebuilds entities from rows,
 * and attaches its DaoSession2 to each entity. It also answers the MineInfo to-many relation by
 * listing the kids whose KIDS_PARENT_ID equals a given parent id, through a query built once and
 * reused per thread.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import com.cyvonex.study.database.bean.Kids;

import unnamed.DaoSession2;

/**
 * DAO for table "KIDS", as greenDAO 3.3.0's generator writes it for the entity Kids.
 */
public class KidsDao extends AbstractDao<Kids, Long> {

    public static final String TABLENAME = "KIDS";

    /**
     * Properties of entity Kids.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * isCurrentKid is a primitive int stored NOT NULL, so it is always bound and is read
         * without a NULL check.
         */
        public final static Property IsCurrentKid = new Property(0, int.class, "isCurrentKid", false, "IS_CURRENT_KID");
        public final static Property StudentTypeSelectImg = new Property(1, String.class, "studentTypeSelectImg", false, "STUDENT_TYPE_SELECT_IMG");
        public final static Property Kids_parentId = new Property(2, Long.class, "kids_parentId", false, "KIDS_PARENT_ID");
        /**
         * KidId is the only property flagged as the primary key (fourth argument true).
         */
        public final static Property KidId = new Property(3, Long.class, "kidId", true, "KID_ID");
        public final static Property RightText = new Property(4, String.class, "rightText", false, "RIGHT_TEXT");
        public final static Property LeftClassHour = new Property(5, String.class, "leftClassHour", false, "LEFT_CLASS_HOUR");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then hands that null to
     * entities.
     */
    private DaoSession2 daoSession;

    /**
     * Built on the first _queryMineInfo_Kids call and cached for later calls.
     */
    private Query<Kids> mineInfo_KidsQuery;

    public KidsDao(DaoConfig config) {
        super(config);
    }

    public KidsDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals, the parameter numbers in
        // bindValues and the offsets in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS\" (" + //
                "\"IS_CURRENT_KID\" INTEGER NOT NULL," + // 0: isCurrentKid
                "\"STUDENT_TYPE_SELECT_IMG\" TEXT," + // 1: studentTypeSelectImg
                "\"KIDS_PARENT_ID\" INTEGER," + // 2: kids_parentId
                "\"KID_ID\" INTEGER PRIMARY KEY," + // 3: kidId
                "\"RIGHT_TEXT\" TEXT," + // 4: rightText
                "\"LEFT_CLASS_HOUR\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Kids entity) {
        stmt.clearBindings();
        // Parameter 1 is bound unconditionally, because an int field cannot be null, and the NOT
        // NULL column requires a value.
        stmt.bindLong(1, entity.getIsCurrentKid());

        String studentTypeSelectImg = entity.getStudentTypeSelectImg();
        if (studentTypeSelectImg != null) {
            stmt.bindString(2, studentTypeSelectImg);
        }

        // KIDS_PARENT_ID is the value _queryMineInfo_Kids filters on; a null leaves the kid
        // outside every parent's list, since NULL never equals a value.
        Long kids_parentId = entity.getKids_parentId();
        if (kids_parentId != null) {
            stmt.bindLong(3, kids_parentId);
        }

        // A null kidId stays unbound, so SQLite assigns a row id, which updateKeyAfterInsert then
        // copies back.
        Long kidId = entity.getKidId();
        if (kidId != null) {
            stmt.bindLong(4, kidId);
        }

        String rightText = entity.getRightText();
        if (rightText != null) {
            stmt.bindString(5, rightText);
        }

        String leftClassHour = entity.getLeftClassHour();
        if (leftClassHour != null) {
            stmt.bindString(6, leftClassHour);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Kids entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIsCurrentKid());

        String studentTypeSelectImg = entity.getStudentTypeSelectImg();
        if (studentTypeSelectImg != null) {
            stmt.bindString(2, studentTypeSelectImg);
        }

        Long kids_parentId = entity.getKids_parentId();
        if (kids_parentId != null) {
            stmt.bindLong(3, kids_parentId);
        }

        Long kidId = entity.getKidId();
        if (kidId != null) {
            stmt.bindLong(4, kidId);
        }

        String rightText = entity.getRightText();
        if (rightText != null) {
            stmt.bindString(5, rightText);
        }

        String leftClassHour = entity.getLeftClassHour();
        if (leftClassHour != null) {
            stmt.bindString(6, leftClassHour);
        }
    }

    @Override
    protected final void attachEntity(Kids entity) {
        // Runs the base attach first and then sets the session, so the entity holds the session
        // this DAO was built with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset + 3, e.g. offset 0 reads the fourth column, KID_ID.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }

    @Override
    public Kids readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: isCurrentKid, studentTypeSelectImg,
        // kids_parentId, kidId, rightText, leftClassHour.
        Kids entity = new Kids( //
            cursor.getInt(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Kids entity, int offset) {
        // getInt without an isNull check is enough because IS_CURRENT_KID is NOT NULL.
        entity.setIsCurrentKid(cursor.getInt(offset + 0));
        entity.setStudentTypeSelectImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKids_parentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setKidId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRightText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLeftClassHour(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(Kids entity, long rowId) {
        // Stores SQLite's row id as kidId after an insert; a kidId given before the insert comes
        // back unchanged.
        entity.setKidId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Kids entity) {
        if(entity != null) {
            return entity.getKidId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Kids entity) {
        return entity.getKidId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "_queryMineInfo_Kids" to-many relationship. */
    public List<Kids> _queryMineInfo_Kids(Long kids_parentId) {
        // Synchronizing on the DAO keeps two threads from building the cached query at the same
        // time.
        synchronized (this) {
            if (mineInfo_KidsQuery == null) {
                QueryBuilder<Kids> queryBuilder = queryBuilder();
                // eq(null) only declares parameter 0, which is filled with the parent id on each
                // call.
                queryBuilder.where(Properties.Kids_parentId.eq(null));
                mineInfo_KidsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query before the parameter is set; e.g.
        // kids_parentId 5 lists every kid row whose KIDS_PARENT_ID is 5.
        Query<Kids> query = mineInfo_KidsQuery.forCurrentThread();
        query.setParameter(0, kids_parentId);
        return query.list();
    }

}
