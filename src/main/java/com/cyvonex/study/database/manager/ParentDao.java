/*
 * Maps Parent objects to the PARENT table for greenDAO; the table holds only the INTEGER PRIMARY
 * KEY ID. This DAO keeps no session of its own and does not attach one to entities. The base
 * AbstractDao calls bindValues when writing, readKey and readEntity when reading cursor rows, and
 * updateKeyAfterInsert once an insert has produced a row id.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.cyvonex.study.database.bean.Parent;

import unnamed.DaoSession2;

/**
 * DAO for table "PARENT", as greenDAO 3.3.0's generator writes it for the entity Parent.
 */
public class ParentDao extends AbstractDao<Parent, Long> {

    public static final String TABLENAME = "PARENT";

    /**
     * Properties of entity Parent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    }


    public ParentDao(DaoConfig config) {
        super(config);
    }

    public ParentDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PARENT\" (" + //
                "\"ID\" INTEGER PRIMARY KEY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Parent entity) {
        // Clearing first keeps a reused statement from writing the previous entity's id when this
        // one's id is null. Left NULL, the id is chosen by SQLite.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Parent entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Parent readEntity(Cursor cursor, int offset) {
        Parent entity = new Parent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Parent entity, int offset) {
        // Reuses an existing Parent, replacing only its id; a NULL column gives null, not 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(Parent entity, long rowId) {
        // Setting the id here lets the same object be updated or deleted right after it was
        // inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Parent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Parent entity) {
        // A null entity here throws NullPointerException, whereas getKey returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
