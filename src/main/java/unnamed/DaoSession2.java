/*
 * Sets up one greenDAO session over the schema's fourteen entities in three passes. First, each
 * DAO's config is cloned from the shared map and given an identity scope of the requested type.
 * Next, each DAO is built on its own config together with this session. Last, each DAO is
 * registered under its entity class, so the session's generic methods can route an entity to the
 * right DAO. The getters return those same DAO instances for as long as the session lives.
 */
package unnamed;

import com.cyvonex.study.database.bean.BabyInfo;
import com.cyvonex.study.database.bean.HostAddress;
import com.cyvonex.study.database.bean.Hosts;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;
import com.cyvonex.study.database.bean.LoginCookies;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.NetWorkRetry;
import com.cyvonex.study.database.bean.NetWorkRetryHost;
import com.cyvonex.study.database.bean.Parent;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session of DaoMaster2's schema: one DAO per entity, each with its own copy of the DaoConfig
 * and an identity scope of the given type.
 */
public class DaoSession2 extends AbstractDaoSession {

    /**
     * Per-session copies of the configs in the map, each with this session's own identity scope.
     */
    private final DaoConfig loginCookiesDaoConfig;
    private final DaoConfig setCookiesDaoConfig;
    private final DaoConfig hostsDaoConfig;
    private final DaoConfig kidsDaoConfig;
    private final DaoConfig netWorkRetryDaoConfig;
    private final DaoConfig kidsCookiesDaoConfig;
    private final DaoConfig mineInfoDaoConfig;
    private final DaoConfig reSetCookiesDaoConfig;
    private final DaoConfig hostAddressDaoConfig;
    private final DaoConfig loginInfoDaoConfig;
    private final DaoConfig parentDaoConfig;
    private final DaoConfig netWorkRetryHostDaoConfig;
    private final DaoConfig kidsSingleDaoConfig;
    private final DaoConfig babyInfoDaoConfig;

    /**
     * One DAO per entity, all built once in the constructor.
     */
    private final LoginCookiesDao loginCookiesDao;
    private final setCookiesDao setCookiesDao;
    private final HostsDao hostsDao;
    private final KidsDao kidsDao;
    private final NetWorkRetryDao netWorkRetryDao;
    private final KidsCookiesDao kidsCookiesDao;
    private final MineInfoDao mineInfoDao;
    private final ReSetCookiesDao reSetCookiesDao;
    private final HostAddressDao hostAddressDao;
    private final LoginInfoDao loginInfoDao;
    private final ParentDao parentDao;
    private final NetWorkRetryHostDao netWorkRetryHostDao;
    private final KidsSingleDao kidsSingleDao;
    private final BabyInfoDao babyInfoDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below; a missing entry makes the
     * lookup in config() return null, and cloning it throws.
     */
    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The configs must be ready before the DAOs, because each DAO is built from its config.
        loginCookiesDaoConfig = config(daoConfigMap, LoginCookiesDao.class, type);
        setCookiesDaoConfig = config(daoConfigMap, setCookiesDao.class, type);
        hostsDaoConfig = config(daoConfigMap, HostsDao.class, type);
        kidsDaoConfig = config(daoConfigMap, KidsDao.class, type);
        netWorkRetryDaoConfig = config(daoConfigMap, NetWorkRetryDao.class, type);
        kidsCookiesDaoConfig = config(daoConfigMap, KidsCookiesDao.class, type);
        mineInfoDaoConfig = config(daoConfigMap, MineInfoDao.class, type);
        reSetCookiesDaoConfig = config(daoConfigMap, ReSetCookiesDao.class, type);
        hostAddressDaoConfig = config(daoConfigMap, HostAddressDao.class, type);
        loginInfoDaoConfig = config(daoConfigMap, LoginInfoDao.class, type);
        parentDaoConfig = config(daoConfigMap, ParentDao.class, type);
        netWorkRetryHostDaoConfig = config(daoConfigMap, NetWorkRetryHostDao.class, type);
        kidsSingleDaoConfig = config(daoConfigMap, KidsSingleDao.class, type);
        babyInfoDaoConfig = config(daoConfigMap, BabyInfoDao.class, type);

        // Each DAO is built on its own cloned config and this session.
        loginCookiesDao = new LoginCookiesDao(loginCookiesDaoConfig, this);
        setCookiesDao = new setCookiesDao(setCookiesDaoConfig, this);
        hostsDao = new HostsDao(hostsDaoConfig, this);
        kidsDao = new KidsDao(kidsDaoConfig, this);
        netWorkRetryDao = new NetWorkRetryDao(netWorkRetryDaoConfig, this);
        kidsCookiesDao = new KidsCookiesDao(kidsCookiesDaoConfig, this);
        mineInfoDao = new MineInfoDao(mineInfoDaoConfig, this);
        reSetCookiesDao = new ReSetCookiesDao(reSetCookiesDaoConfig, this);
        hostAddressDao = new HostAddressDao(hostAddressDaoConfig, this);
        loginInfoDao = new LoginInfoDao(loginInfoDaoConfig, this);
        parentDao = new ParentDao(parentDaoConfig, this);
        netWorkRetryHostDao = new NetWorkRetryHostDao(netWorkRetryHostDaoConfig, this);
        kidsSingleDao = new KidsSingleDao(kidsSingleDaoConfig, this);
        babyInfoDao = new BabyInfoDao(babyInfoDaoConfig, this);

        // Registration maps each entity class to its DAO, so calls such as insert(entity) or
        // load(Class, key) on the session reach the right DAO; an unregistered entity would have
        // no DAO to route to.
        registerDao(LoginCookies.class, loginCookiesDao);
        registerDao(setCookies.class, setCookiesDao);
        registerDao(Hosts.class, hostsDao);
        registerDao(Kids.class, kidsDao);
        registerDao(NetWorkRetry.class, netWorkRetryDao);
        registerDao(KidsCookies.class, kidsCookiesDao);
        registerDao(MineInfo.class, mineInfoDao);
        registerDao(ReSetCookies.class, reSetCookiesDao);
        registerDao(HostAddress.class, hostAddressDao);
        registerDao(LoginInfo.class, loginInfoDao);
        registerDao(Parent.class, parentDao);
        registerDao(NetWorkRetryHost.class, netWorkRetryHostDao);
        registerDao(KidsSingle.class, kidsSingleDao);
        registerDao(BabyInfo.class, babyInfoDao);
    }

    /**
     * Clones instead of using the map's config directly, because initIdentityScope gives the
     * config its own cache, and cloning keeps each session's cache apart. With
     * IdentityScopeType.None there is no cache; with Session, loading the same key again returns
     * the same object.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public LoginCookiesDao getLoginCookiesDao() {
        return loginCookiesDao;
    }

    /**
     * The getter capitalises the name, but the class itself is setCookiesDao, with a lower-case
     * first letter.
     */
    public setCookiesDao getSetCookiesDao() {
        return setCookiesDao;
    }

    public HostsDao getHostsDao() {
        return hostsDao;
    }

    public KidsDao getKidsDao() {
        return kidsDao;
    }

    public NetWorkRetryDao getNetWorkRetryDao() {
        return netWorkRetryDao;
    }

    public KidsCookiesDao getKidsCookiesDao() {
        return kidsCookiesDao;
    }

    public MineInfoDao getMineInfoDao() {
        return mineInfoDao;
    }

    public ReSetCookiesDao getReSetCookiesDao() {
        return reSetCookiesDao;
    }

    public HostAddressDao getHostAddressDao() {
        return hostAddressDao;
    }

    public LoginInfoDao getLoginInfoDao() {
        return loginInfoDao;
    }

    public ParentDao getParentDao() {
        return parentDao;
    }

    public NetWorkRetryHostDao getNetWorkRetryHostDao() {
        return netWorkRetryHostDao;
    }

    public KidsSingleDao getKidsSingleDao() {
        return kidsSingleDao;
    }

    public BabyInfoDao getBabyInfoDao() {
        return babyInfoDao;
    }
}
