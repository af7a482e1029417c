/*
 * Stores NetWorkRetryHost rows, an id plus a RETRY_ID value, in the NET_WORK_RETRY_HOST table
 * through greenDAO, and looks up all rows sharing one RETRY_ID. Writes and reads follow the usual
 * greenDAO path: bindValues fills parameters 1 and 2, readEntity reads columns offset + 0 and
 * offset + 1, and updateKeyAfterInsert records the generated id. _queryNetWorkRetry_HostList
 * builds its lookup query once and caches it in netWorkRetry_HostListQuery. Every later call, from
 * any thread, reuses that cached query.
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

import com.cyvonex.study.database.bean.NetWorkRetryHost;

import unnamed.DaoSession2;

/**
 * DAO for table "NET_WORK_RETRY_HOST", as greenDAO 3.3.0's generator writes it for the entity NetWorkRetryHost.
 */
public class NetWorkRetryHostDao extends AbstractDao<NetWorkRetryHost, Long> {

    public static final String TABLENAME = "NET_WORK_RETRY_HOST";

    /**
     * Properties of entity NetWorkRetryHost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * RETRY_ID is an ordinary nullable column, not declared as a foreign key, so the table
         * does not check that a referenced row exists.
         */
        public final static Property RetryId = new Property(1, Long.class, "retryId", false, "RETRY_ID");
    }

    /**
     * Null until the first lookup builds it; after that all threads share it, and this DAO's
     * monitor guards its creation.
     */
    private Query<NetWorkRetryHost> netWorkRetry_HostListQuery;

    public NetWorkRetryHostDao(DaoConfig config) {
        super(config);
    }

    public NetWorkRetryHostDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NET_WORK_RETRY_HOST\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"RETRY_ID\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_WORK_RETRY_HOST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NetWorkRetryHost entity) {
        // Without clearing, a host whose retryId is null would keep the retryId bound for the
        // previous host written through this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long retryId = entity.getRetryId();
        if (retryId != null) {
            stmt.bindLong(2, retryId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NetWorkRetryHost entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long retryId = entity.getRetryId();
        if (retryId != null) {
            stmt.bindLong(2, retryId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NetWorkRetryHost readEntity(Cursor cursor, int offset) {
        NetWorkRetryHost entity = new NetWorkRetryHost( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NetWorkRetryHost entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRetryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(NetWorkRetryHost entity, long rowId) {
        // Example: a host inserted with a null id and given row id 12 by SQLite ends with id 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NetWorkRetryHost entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NetWorkRetryHost entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "_queryNetWorkRetry_HostList" to-many relationship. */
    public List<NetWorkRetryHost> _queryNetWorkRetry_HostList(Long retryId) {
        // Synchronizing on the DAO means two threads calling at once build only one query, so the
        // field is written once.
        synchronized (this) {
            if (netWorkRetry_HostListQuery == null) {
                QueryBuilder<NetWorkRetryHost> queryBuilder = queryBuilder();
                // The null is only a placeholder that fixes parameter 0; the real value is set on
                // each call below.
                queryBuilder.where(Properties.RetryId.eq(null));
                netWorkRetry_HostListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance owned by the calling thread, so setting its
        // parameter does not disturb the same query running on another thread.
        Query<NetWorkRetryHost> query = netWorkRetry_HostListQuery.forCurrentThread();
        query.setParameter(0, retryId);
        // Returns every row whose RETRY_ID equals retryId, possibly an empty list.
        return query.list();
    }

}
