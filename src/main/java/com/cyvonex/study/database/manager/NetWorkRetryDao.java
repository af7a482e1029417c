/*
 * Persists NetWorkRetry objects, each holding an id and four optional long values, in the
 * NET_WORK_RETRY table through greenDAO. Each column has one fixed position, shared by the
 * Properties ordinals, the CREATE TABLE column order, the bindValues parameter indexes and the
 * readEntity cursor offsets. Adding, removing or reordering a field therefore means changing all
 * four together. The base AbstractDao calls bindValues for writes, readEntity for reads,
 * updateKeyAfterInsert after inserts, and attachEntity to give each object the DaoSession2 kept
 * here.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.cyvonex.study.database.bean.NetWorkRetry;

import unnamed.DaoSession2;

/**
 * DAO for table "NET_WORK_RETRY", as greenDAO 3.3.0's generator writes it for the entity NetWorkRetry.
 */
public class NetWorkRetryDao extends AbstractDao<NetWorkRetry, Long> {

    public static final String TABLENAME = "NET_WORK_RETRY";

    /**
     * Properties of entity NetWorkRetry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Ordinals 1 to 4 follow ID; each is read at offset + ordinal and bound at parameter
         * ordinal + 1. So TimeOut, ordinal 4, is read at offset + 4 and bound at index 5.
         */
        public final static Property TryNum = new Property(1, Long.class, "tryNum", false, "TRY_NUM");
        public final static Property TimeSpace = new Property(2, Long.class, "timeSpace", false, "TIME_SPACE");
        public final static Property CurrentIndex = new Property(3, Long.class, "currentIndex", false, "CURRENT_INDEX");
        public final static Property TimeOut = new Property(4, Long.class, "timeOut", false, "TIME_OUT");
    }

    /**
     * Left null by the one-argument constructor, in which case attachEntity gives entities a null
     * session.
     */
    private DaoSession2 daoSession;


    public NetWorkRetryDao(DaoConfig config) {
        super(config);
    }

    public NetWorkRetryDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All four value columns are nullable INTEGER columns with no default, matching the
        // nullable Long fields of the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"NET_WORK_RETRY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"TRY_NUM\" INTEGER," + // 1: tryNum
                "\"TIME_SPACE\" INTEGER," + // 2: timeSpace
                "\"CURRENT_INDEX\" INTEGER," + // 3: currentIndex
                "\"TIME_OUT\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_WORK_RETRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetWorkRetry entity) {
        // Clearing first means any field that is null on this entity is written as NULL rather
        // than as the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long tryNum = entity.getTryNum();
        if (tryNum != null) {
            // A null tryNum is skipped and reaches the row as NULL; the same holds for each field
            // below.
            stmt.bindLong(2, tryNum);
        }

        Long timeSpace = entity.getTimeSpace();
        if (timeSpace != null) {
            stmt.bindLong(3, timeSpace);
        }

        Long currentIndex = entity.getCurrentIndex();
        if (currentIndex != null) {
            stmt.bindLong(4, currentIndex);
        }

        Long timeOut = entity.getTimeOut();
        if (timeOut != null) {
            stmt.bindLong(5, timeOut);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetWorkRetry entity) {
        // Must bind the same five values at the same indexes as the DatabaseStatement overload,
        // since the base class may use either path.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long tryNum = entity.getTryNum();
        if (tryNum != null) {
            stmt.bindLong(2, tryNum);
        }

        Long timeSpace = entity.getTimeSpace();
        if (timeSpace != null) {
            stmt.bindLong(3, timeSpace);
        }

        Long currentIndex = entity.getCurrentIndex();
        if (currentIndex != null) {
            stmt.bindLong(4, currentIndex);
        }

        Long timeOut = entity.getTimeOut();
        if (timeOut != null) {
            stmt.bindLong(5, timeOut);
        }
    }

    @Override
    protected final void attachEntity(NetWorkRetry entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NetWorkRetry readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: id, tryNum, timeSpace, currentIndex and
        // timeOut, read from offset + 0 through offset + 4. Any NULL column gives a null field.
        NetWorkRetry entity = new NetWorkRetry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetWorkRetry entity, int offset) {
        // Overwrites every field, so a NULL column clears a value the object held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTryNum(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimeSpace(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCurrentIndex(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTimeOut(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(NetWorkRetry entity, long rowId) {
        // After insert, the entity's id becomes the row id SQLite returned, which is what later
        // updates and deletes use.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NetWorkRetry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NetWorkRetry entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
