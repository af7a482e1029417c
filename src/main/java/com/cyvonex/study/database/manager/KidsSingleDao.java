/*
 * Maps KidsSingle objects to the one-column KIDS_SINGLE table for greenDAO. The AbstractDao base
 * class fills its prepared insert and update statements through bindValues and turns query rows
 * back into objects through readKey and readEntity. After an insert it passes the new SQLite row
 * id to updateKeyAfterInsert. createTable has to have run on the database before any of these
 * calls reach the table.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.cyvonex.study.database.bean.KidsSingle;

import unnamed.DaoSession2;

/**
 * DAO for table "KIDS_SINGLE", as greenDAO 3.3.0's generator writes it for the entity KidsSingle.
 */
public class KidsSingleDao extends AbstractDao<KidsSingle, Long> {

    public static final String TABLENAME = "KIDS_SINGLE";

    /**
     * Properties of entity KidsSingle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor column read at offset + 0, and ordinal plus one gives statement
         * parameter index 1, which bindValues uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    }


    public KidsSingleDao(DaoConfig config) {
        super(config);
    }

    public KidsSingleDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because ID is an INTEGER PRIMARY KEY, SQLite fills it with a new row id when a row is
        // inserted with ID left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS_SINGLE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS_SINGLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KidsSingle entity) {
        // Clearing first matters because the statement is reused: without it, an entity with a
        // null id would be written with the id bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KidsSingle entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null instead of letting it read as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public KidsSingle readEntity(Cursor cursor, int offset) {
        KidsSingle entity = new KidsSingle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KidsSingle entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(KidsSingle entity, long rowId) {
        // Copies the key SQLite assigned, so an entity inserted with a null id carries, for
        // example, 7 afterwards, and later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KidsSingle entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KidsSingle entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
