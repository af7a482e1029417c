/*
 * Maps HostAddress to a table keyed by its text ENV_NAME column. Besides creating, dropping,
 * binding and reading rows, it hands each entity it attaches the DaoSession2 given at
 * construction, which lets the entity reach other DAOs for its Hosts relation. Unlike the id-keyed
 * DAOs, an insert never changes the key, because the caller chooses it.
 */
package com.cyvonex.study.database.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.cyvonex.study.database.bean.HostAddress;

import unnamed.DaoSession2;

/**
 * DAO for table "HOST_ADDRESS", as greenDAO 3.3.0's generator writes it for the entity HostAddress.
 */
public class HostAddressDao extends AbstractDao<HostAddress, String> {

    public static final String TABLENAME = "HOST_ADDRESS";

    /**
     * Properties of entity HostAddress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property EnvName = new Property(0, String.class, "envName", true, "ENV_NAME");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes that null
     * on.
     */
    private DaoSession2 daoSession;


    public HostAddressDao(DaoConfig config) {
        super(config);
    }

    public HostAddressDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ENV_NAME is TEXT PRIMARY KEY NOT NULL, so every row needs a caller-set environment name,
        // and names are unique.
        db.execSQL("CREATE TABLE " + constraint + "\"HOST_ADDRESS\" (" + //
                "\"ENV_NAME\" TEXT PRIMARY KEY NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOST_ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HostAddress entity) {
        stmt.clearBindings();

        // A null envName is left unbound; the NOT NULL column then makes SQLite reject the insert.
        String envName = entity.getEnvName();
        if (envName != null) {
            stmt.bindString(1, envName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HostAddress entity) {
        stmt.clearBindings();

        String envName = entity.getEnvName();
        if (envName != null) {
            stmt.bindString(1, envName);
        }
    }

    /**
     * Runs the base attach first and then gives the entity the session, so entities handled by
     * this DAO can resolve their relations.
     */
    @Override
    protected final void attachEntity(HostAddress entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public HostAddress readEntity(Cursor cursor, int offset) {
        HostAddress entity = new HostAddress( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HostAddress entity, int offset) {
        entity.setEnvName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }

    /**
     * The rowId that SQLite returns is ignored: a text primary key is not the row id, so the
     * entity's envName stays the key.
     */
    @Override
    protected final String updateKeyAfterInsert(HostAddress entity, long rowId) {
        return entity.getEnvName();
    }

    @Override
    public String getKey(HostAddress entity) {
        if(entity != null) {
            return entity.getEnvName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HostAddress entity) {
        return entity.getEnvName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
