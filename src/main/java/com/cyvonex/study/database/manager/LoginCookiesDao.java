/*
 * Stores LoginCookies objects in the LOGIN_COOKIES table through greenDAO; the table's only column
 * is the INTEGER PRIMARY KEY ID. Writes go through the two bindValues overloads, one for
 * greenDAO's Database wrapper and one for a raw Android SQLiteStatement, so both must bind the
 * same values in the same order. Reads go through readKey and the two readEntity forms, which all
 * take the ID from column offset + 0.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.cyvonex.study.database.bean.LoginCookies;

import unnamed.DaoSession2;

/**
 * DAO for table "LOGIN_COOKIES", as greenDAO 3.3.0's generator writes it for the entity LoginCookies.
 */
public class LoginCookiesDao extends AbstractDao<LoginCookies, Long> {

    public static final String TABLENAME = "LOGIN_COOKIES";

    /**
     * Properties of entity LoginCookies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    }


    public LoginCookiesDao(DaoConfig config) {
        super(config);
    }

    public LoginCookiesDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement succeeds even when the table is already there; with
        // false it fails in that case.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_COOKIES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_COOKIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginCookies entity) {
        // Resets every parameter to NULL, so a skipped bind below leaves ID NULL rather than
        // holding an earlier value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginCookies entity) {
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
    public LoginCookies readEntity(Cursor cursor, int offset) {
        LoginCookies entity = new LoginCookies( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginCookies entity, int offset) {
        // Refills an existing object from a row instead of building a new one; a NULL ID becomes a
        // null id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(LoginCookies entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it makes hasKey true from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginCookies entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginCookies entity) {
        // Unlike getKey, this does not guard against a null entity and throws NullPointerException
        // for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
