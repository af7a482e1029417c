/*
 * Maps setCookies objects to the three-column SET_COOKIES table and back for AbstractDao:
 * bindValues writes an entity into a statement, readEntity and readKey rebuild it from a cursor,
 * and updateKeyAfterInsert copies the assigned row id into the object. The Properties ordinals,
 * the CREATE TABLE columns (0 ID, 1 TOKEN, 2 SET_COOKIE), the bind indices and the cursor offsets
 * all follow one column order and must be changed together. _queryLoginInfo_SetCookies returns
 * every row whose TOKEN equals a given string, through one query built on first use and reused
 * after.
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

import com.cyvonex.study.database.bean.setCookies;

import unnamed.DaoSession2;

/**
 * DAO for table "SET_COOKIES", as greenDAO 3.3.0's generator writes it for the entity setCookies.
 */
public class setCookiesDao extends AbstractDao<setCookies, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so a rename has to touch all three.
     */
    public static final String TABLENAME = "SET_COOKIES";

    /**
     * Properties of entity setCookies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, type, field name, primary-key flag, column name; the ordinal doubles as the
         * cursor offset, and the bind index is ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property SetCookie = new Property(2, String.class, "setCookie", false, "SET_COOKIE");
    }

    /**
     * Built lazily and under the DAO's lock by _queryLoginInfo_SetCookies; null before the first
     * call.
     */
    private Query<setCookies> loginInfo_SetCookiesQuery;

    public setCookiesDao(DaoConfig config) {
        super(config);
    }

    public setCookiesDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true lets this run against a database that already holds SET_COOKIES without
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is an INTEGER PRIMARY KEY and so the SQLite rowid; an insert with NULL there gets a
        // fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"SET_COOKIES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"TOKEN\" TEXT," + //
                "\"SET_COOKIE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SET_COOKIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, setCookies entity) {
        // Null fields are skipped below instead of bound; clearing first makes them NULL rather
        // than leaving what the previous entity bound on this statement.
        stmt.clearBindings();

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            // Index 3 is the third column, SET_COOKIE; since binds go by index, their order here
            // is free.
            stmt.bindString(3, setCookie);
        }

        Long id = entity.getId();
        if (id != null) {
            // Leaving a null id unbound lets SQLite choose the key on insert.
            stmt.bindLong(1, id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, setCookies entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep both in
        // step.
        stmt.clearBindings();

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(3, setCookie);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only ID; a NULL column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public setCookies readEntity(Cursor cursor, int offset) {
        // Column offset + 0 is ID, + 1 TOKEN and + 2 SET_COOKIE; for example, at offset 5 the
        // token is read from column 6.
        setCookies entity = new setCookies( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, setCookies entity, int offset) {
        // Each setter reads its own column, so this in-place refill works in any order.
        entity.setSetCookie(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(setCookies entity, long rowId) {
        // The new row id becomes the entity's id, so later updates and deletes address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(setCookies entity) {
        // A null entity gives a null key, not an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(setCookies entity) {
        // True once the id is known, from the table, from updateKeyAfterInsert or from the caller.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "_queryLoginInfo_SetCookies" to-many relationship. */
    public List<setCookies> _queryLoginInfo_SetCookies(String token) {
        // Guards only the one-time build, so two threads cannot both create the query.
        synchronized (this) {
            if (loginInfo_SetCookiesQuery == null) {
                QueryBuilder<setCookies> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 in the WHERE clause; the token is supplied by
                // setParameter on every call.
                queryBuilder.where(Properties.Token.eq(null));
                loginInfo_SetCookiesQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query, so its parameter does not mix with other
        // threads' calls.
        Query<setCookies> query = loginInfo_SetCookiesQuery.forCurrentThread();
        query.setParameter(0, token);
        // Runs the query and returns all matching rows loaded into a list.
        return query.list();
    }

}
