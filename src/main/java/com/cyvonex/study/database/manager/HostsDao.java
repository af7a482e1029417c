/*
 * Maps Hosts to a table with an integer ID and a nullable ENV_NAME, and answers the HostAddress
 * to-many relation by listing the hosts whose ENV_NAME equals a given environment name. Binding
 * and reading go by fixed positions: statement parameter 1 and cursor offset + 0 are ID, and the
 * next position is ENV_NAME. The relation query is built once, cached in a field, and reused per
 * thread.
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

import com.cyvonex.study.database.bean.Hosts;

import unnamed.DaoSession2;

/**
 * DAO for table "HOSTS", as greenDAO 3.3.0's generator writes it for the entity Hosts.
 */
public class HostsDao extends AbstractDao<Hosts, Long> {

    public static final String TABLENAME = "HOSTS";

    /**
     * Properties of entity Hosts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal and must match the CREATE
         * TABLE order and the cursor offsets below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property EnvName = new Property(1, String.class, "envName", false, "ENV_NAME");
    }

    /**
     * Built lazily on first use by _queryHostAddress_Hosts and reused afterwards.
     */
    private Query<Hosts> hostAddress_HostsQuery;

    public HostsDao(DaoConfig config) {
        super(config);
    }

    public HostsDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOSTS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"ENV_NAME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOSTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Hosts entity) {
        stmt.clearBindings();

        // Statement parameters are 1-based, so ID binds to 1 and ENV_NAME to 2; a null value is
        // skipped and stays NULL after clearBindings.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String envName = entity.getEnvName();
        if (envName != null) {
            stmt.bindString(2, envName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Hosts entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String envName = entity.getEnvName();
        if (envName != null) {
            stmt.bindString(2, envName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Hosts readEntity(Cursor cursor, int offset) {
        // Reads ID at offset + 0 and ENV_NAME at offset + 1, turning a NULL in either into null.
        Hosts entity = new Hosts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Hosts entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnvName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(Hosts entity, long rowId) {
        // SQLite assigns the row id when ID is null; it is copied into the entity, e.g. rowId 12
        // sets getId() to 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Hosts entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Hosts entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "_queryHostAddress_Hosts" to-many relationship. */
    public List<Hosts> _queryHostAddress_Hosts(String envName) {
        // Locking the DAO means only one thread builds and stores the shared query when two
        // threads call at once.
        synchronized (this) {
            if (hostAddress_HostsQuery == null) {
                QueryBuilder<Hosts> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real value is set on each call below.
                queryBuilder.where(Properties.EnvName.eq(null));
                hostAddress_HostsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb other threads; e.g. envName "test" returns the hosts whose ENV_NAME is
        // "test".
        Query<Hosts> query = hostAddress_HostsQuery.forCurrentThread();
        query.setParameter(0, envName);
        return query.list();
    }

}
