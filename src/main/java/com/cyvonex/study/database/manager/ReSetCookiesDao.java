/*
 * Maps ReSetCookies objects to the three-column RE_SET_COOKIES table and back for AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies an entity into an insert or
 * update statement, readEntity and readKey rebuild it from a cursor, and updateKeyAfterInsert
 * writes the new row id back into the object. One column order (0 ID, 1 RESET_COOKIES_KID_ID, 2
 * SET_COOKIE) is shared by the Properties ordinals, the CREATE TABLE text, the bind indices and
 * the cursor offsets, so all four must change together. _queryKids_ReSetCookies lists the rows for
 * one RESET_COOKIES_KID_ID through a query built once and then reused.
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

import com.cyvonex.study.database.bean.ReSetCookies;

import unnamed.DaoSession2;

/**
 * DAO for table "RE_SET_COOKIES", as greenDAO 3.3.0's generator writes it for the entity ReSetCookies.
 */
public class ReSetCookiesDao extends AbstractDao<ReSetCookies, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out again.
     */
    public static final String TABLENAME = "RE_SET_COOKIES";

    /**
     * Properties of entity ReSetCookies.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; the
         * ordinal is the column's position, so Id is read at cursor offset + 0 and bound at index
         * 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Reset_cookies_kidId = new Property(1, Long.class, "reset_cookies_kidId", false, "RESET_COOKIES_KID_ID");
        public final static Property SetCookie = new Property(2, String.class, "setCookie", false, "SET_COOKIE");
    }

    /**
     * Null until the first _queryKids_ReSetCookies call builds it under the DAO's lock; afterwards
     * it is shared by every caller.
     */
    private Query<ReSetCookies> kids_ReSetCookiesQuery;

    public ReSetCookiesDao(DaoConfig config) {
        super(config);
    }

    public ReSetCookiesDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "RE_SET_COOKIES"
        // (...), so it can run on a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the rowid, so inserting a row whose ID is
        // NULL makes SQLite assign the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"RE_SET_COOKIES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"RESET_COOKIES_KID_ID\" INTEGER," + //
                "\"SET_COOKIE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RE_SET_COOKIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReSetCookies entity) {
        // The same statement object can be bound again for the next entity, and null fields are
        // skipped below rather than bound, so without clearing, a skipped column would keep the
        // previous entity's value instead of NULL.
        stmt.clearBindings();

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            // Bind indices are 1-based column positions (ordinal plus one), so the order of these
            // three blocks does not matter.
            stmt.bindString(3, setCookie);
        }

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the insert writes NULL into ID and SQLite picks the
            // key, which updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }

        Long reset_cookies_kidId = entity.getReset_cookies_kidId();
        if (reset_cookies_kidId != null) {
            stmt.bindLong(2, reset_cookies_kidId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReSetCookies entity) {
        // Same binding as the DatabaseStatement overload, for Android's own SQLiteStatement; the
        // two must stay identical.
        stmt.clearBindings();

        String setCookie = entity.getSetCookie();
        if (setCookie != null) {
            stmt.bindString(3, setCookie);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long reset_cookies_kidId = entity.getReset_cookies_kidId();
        if (reset_cookies_kidId != null) {
            stmt.bindLong(2, reset_cookies_kidId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the ID column is read; a NULL there yields a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReSetCookies readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column: with offset 0 the values come
        // from columns 0, 1 and 2, with offset 3 from 3, 4 and 5; the constructor takes them in
        // the order id, kid id, setCookie.
        ReSetCookies entity = new ReSetCookies( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReSetCookies entity, int offset) {
        // Fills an existing object in place; each setter reads its own column, so the order of the
        // three calls does not matter.
        entity.setSetCookie(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReset_cookies_kidId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(ReSetCookies entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so hasKey is true afterwards and
        // later updates or deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReSetCookies entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReSetCookies entity) {
        // True once the id is set, whether it was read from the table, set by updateKeyAfterInsert
        // or given by the caller.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "_queryKids_ReSetCookies" to-many relationship. */
    public List<ReSetCookies> _queryKids_ReSetCookies(Long reset_cookies_kidId) {
        // Only the lazy build is locked, so two threads arriving together cannot both build and
        // store a query.
        synchronized (this) {
            if (kids_ReSetCookiesQuery == null) {
                QueryBuilder<ReSetCookies> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0 in the WHERE clause; the real value is
                // put in by setParameter on every call.
                queryBuilder.where(Properties.Reset_cookies_kidId.eq(null));
                kids_ReSetCookiesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own Query object, so setting the parameter cannot
        // clash with other threads using the cached query.
        Query<ReSetCookies> query = kids_ReSetCookiesQuery.forCurrentThread();
        query.setParameter(0, reset_cookies_kidId);
        // list() runs the query and loads every matching row into the returned list at once.
        return query.list();
    }

}
