/*
 * Maps KidsCookies to a table keyed by an integer ID, which holds the kid id, with one nullable
 * SET_COOKIE text column. It creates and drops the table, binds both fields into statements by
 * their fixed positions, and rebuilds entities from cursor rows. When ID was null on insert, it
 * copies SQLite's row id back into the entity.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.cyvonex.study.database.bean.KidsCookies;

import unnamed.DaoSession2;

/**
 * DAO for table "KIDS_COOKIES", as greenDAO 3.3.0's generator writes it for the entity KidsCookies.
 */
public class KidsCookiesDao extends AbstractDao<KidsCookies, Long> {

    public static final String TABLENAME = "KIDS_COOKIES";

    /**
     * Properties of entity KidsCookies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property SetCookie = new Property(1, String.class, "setCookie", false, "SET_COOKIE");
    }


    public KidsCookiesDao(DaoConfig config) {
        super(config);
    }

    public KidsCookiesDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is an INTEGER PRIMARY KEY, so inserting a known kid id keeps that value, and a null
        // id gets a row id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"KIDS_COOKIES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + //
                "\"SET_COOKIE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIDS_COOKIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KidsCookies entity) {
        stmt.clearBindings();

        // The cookie is bound before the id, but the positions are explicit (2 for SET_COOKIE, 1
        // for ID), so the order does not matter.
        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(2, setCookie);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KidsCookies entity) {
        stmt.clearBindings();

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(2, setCookie);
        }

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
    public KidsCookies readEntity(Cursor cursor, int offset) {
        // Column offset + 0 is ID and offset + 1 is SET_COOKIE; a NULL in either gives a null
        // field.
        KidsCookies entity = new KidsCookies( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KidsCookies entity, int offset) {
        // Fields are set in reverse column order here; each reads its own offset, so the result is
        // the same.
        entity.setSetCookie(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(KidsCookies entity, long rowId) {
        // Called after an insert; it overwrites the id with rowId, which for an INTEGER PRIMARY
        // KEY is the id that was stored, e.g. kid id 42 stays 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(KidsCookies entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KidsCookies entity) {
        // hasKey is false only when the id is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
