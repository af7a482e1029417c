/*
 * Links MineInfo objects to the MINE_INFO table via greenDAO; the table's single column ID is an
 * INTEGER PRIMARY KEY. The base AbstractDao drives every call. It asks bindValues to fill insert
 * and update statements, readEntity to build or refill objects from cursor rows, and
 * updateKeyAfterInsert to record the assigned id. It also calls attachEntity to give each managed
 * object the DaoSession2 kept in daoSession.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.cyvonex.study.database.bean.MineInfo;

import unnamed.DaoSession2;

/**
 * DAO for table "MINE_INFO", as greenDAO 3.3.0's generator writes it for the entity MineInfo.
 */
public class MineInfoDao extends AbstractDao<MineInfo, Long> {

    public static final String TABLENAME = "MINE_INFO";

    /**
     * Properties of entity MineInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    }

    /**
     * Null when the one-argument constructor was used, in which case attachEntity passes null on
     * to the entity.
     */
    private DaoSession2 daoSession;


    public MineInfoDao(DaoConfig config) {
        super(config);
    }

    public MineInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MINE_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MINE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MineInfo entity) {
        // A reused statement still holds the last entity's binding until it is cleared. Clearing
        // makes a null id reach SQLite as NULL, which lets it pick a new row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MineInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void attachEntity(MineInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key sits at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MineInfo readEntity(Cursor cursor, int offset) {
        MineInfo entity = new MineInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MineInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(MineInfo entity, long rowId) {
        // Example: inserting a MineInfo with a null id into a table whose largest id is 4 usually
        // yields rowId 5, which is stored on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MineInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MineInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
