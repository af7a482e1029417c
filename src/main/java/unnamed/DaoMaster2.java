/*
 * Ties a greenDAO schema at version 5 to fourteen DAO classes and hands out sessions over one
 * database. The constructor registers every DAO with the base class, whose daoConfigMap each new
 * session receives, so a DAO left out of the constructor is absent from sessions even if its table
 * exists. OpenHelper creates all tables when Android creates the database file, and DevOpenHelper
 * adds an upgrade path that drops and recreates them. createAllTables and dropAllTables walk the
 * same fourteen DAOs in registration order, so a new entity must be added to the constructor and
 * to both lists.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvonex.study.database.manager.BabyInfoDao;
import com.cyvonex.study.database.manager.HostAddressDao;
import com.cyvonex.study.database.manager.HostsDao;
import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.LoginCookiesDao;
import com.cyvonex.study.database.manager.LoginInfoDao;
import com.cyvonex.study.database.manager.MineInfoDao;
import com.cyvonex.study.database.manager.NetWorkRetryDao;
import com.cyvonex.study.database.manager.NetWorkRetryHostDao;
import com.cyvonex.study.database.manager.ParentDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;
import com.cyvonex.study.database.manager.setCookiesDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class DaoMaster2 extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the open helpers; raising it makes Android call
     * onUpgrade on an existing database, which under DevOpenHelper erases every stored row.
     */
    public static final int SCHEMA_VERSION = 5;

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession2 newDevSession(Context context, String name) {
        // Getting the writable database is what runs onCreate or onUpgrade, so the tables exist
        // before the master is built on it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster2 daoMaster = new DaoMaster2(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a platform database in greenDAO's StandardDatabase adapter, then registers the DAOs
     * exactly as the other constructor does.
     */
    public DaoMaster2(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster2(Database db) {
        // The base constructor stores db and the schema version; each registerDaoClass call after
        // it adds that DAO's configuration to daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(LoginCookiesDao.class);
        registerDaoClass(setCookiesDao.class);
        registerDaoClass(HostsDao.class);
        registerDaoClass(KidsDao.class);
        registerDaoClass(NetWorkRetryDao.class);
        registerDaoClass(KidsCookiesDao.class);
        registerDaoClass(MineInfoDao.class);
        registerDaoClass(ReSetCookiesDao.class);
        registerDaoClass(HostAddressDao.class);
        registerDaoClass(LoginInfoDao.class);
        registerDaoClass(ParentDao.class);
        registerDaoClass(NetWorkRetryHostDao.class);
        registerDaoClass(KidsSingleDao.class);
        registerDaoClass(BabyInfoDao.class);
    }

    @Override
    public DaoSession2 newSession() {
        // Uses the Session scope by default; newSession(type) lets the caller pick another
        // identity scope. Both kinds of session share daoConfigMap.
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession2 newSession(IdentityScopeType type) {
        // Same as newSession() but the caller picks the identity scope, for example
        // IdentityScopeType.None to skip the per-session entity cache.
        return new DaoSession2(db, type, daoConfigMap);
    }

    /**
     * Leaves onUpgrade to subclasses; only table creation for a brand new database is supplied
     * here.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs on a fresh database or, from
            // DevOpenHelper.onUpgrade, right after every table was dropped, so plain CREATE TABLE
            // statements do not collide.
            DaoMaster2.createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            StringBuilder sb = new StringBuilder();
            sb.append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion).append(" by dropping all tables");
            // ifExists is true so a table missing from an older schema does not make the drop
            // throw; all stored data is lost at this step.
            dropAllTables(db, true);
            // Recreates the fourteen tables empty at the new schema version.
            onCreate(db);
        }
    }
    /**
     * With ifNotExists true this can run against a database that already holds some of the tables
     * and only creates the missing ones.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        LoginCookiesDao.createTable(db, ifNotExists);
        setCookiesDao.createTable(db, ifNotExists);
        HostsDao.createTable(db, ifNotExists);
        KidsDao.createTable(db, ifNotExists);
        NetWorkRetryDao.createTable(db, ifNotExists);
        KidsCookiesDao.createTable(db, ifNotExists);
        MineInfoDao.createTable(db, ifNotExists);
        ReSetCookiesDao.createTable(db, ifNotExists);
        HostAddressDao.createTable(db, ifNotExists);
        LoginInfoDao.createTable(db, ifNotExists);
        ParentDao.createTable(db, ifNotExists);
        NetWorkRetryHostDao.createTable(db, ifNotExists);
        KidsSingleDao.createTable(db, ifNotExists);
        BabyInfoDao.createTable(db, ifNotExists);
    }

    /**
     * Counterpart of createAllTables; with ifExists false a table that does not exist raises an
     * SQL error.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        LoginCookiesDao.dropTable(db, ifExists);
        setCookiesDao.dropTable(db, ifExists);
        HostsDao.dropTable(db, ifExists);
        KidsDao.dropTable(db, ifExists);
        NetWorkRetryDao.dropTable(db, ifExists);
        KidsCookiesDao.dropTable(db, ifExists);
        MineInfoDao.dropTable(db, ifExists);
        ReSetCookiesDao.dropTable(db, ifExists);
        HostAddressDao.dropTable(db, ifExists);
        LoginInfoDao.dropTable(db, ifExists);
        ParentDao.dropTable(db, ifExists);
        NetWorkRetryHostDao.dropTable(db, ifExists);
        KidsSingleDao.dropTable(db, ifExists);
        BabyInfoDao.dropTable(db, ifExists);
    }

}
