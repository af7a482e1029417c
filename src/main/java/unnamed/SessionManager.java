/*
 * Single access point for the signed-in account's local data. It holds the DAOs from one database
 * session and caches the first LoginInfo and MineInfo rows. Saving a login clears the tables,
 * writes cookie, login, kid, parent and profile rows, then reloads the cache from the database.
 * The current kid is the Kids row whose IsCurrentKid flag is 1; each save sets it on the first kid
 * and switchCurrentKid moves it.
 */
package unnamed;

import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.LoginInfoDao;
import com.cyvonex.study.database.manager.MineInfoDao;
import com.cyvonex.study.database.manager.ParentDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;
import com.cyvonex.study.database.manager.setCookiesDao;

import java.util.List;

public class SessionManager{
    /**
     * Lazily created single instance; volatile pairs with the double-checked locking in
     * getInstance.
     */
    public volatile static SessionManager instance = null;
    public LoginInfoDao loginInfoDao = null;
    public setCookiesDao setCookiesDao = null;
    public ReSetCookiesDao reSetCookiesDao = null;
    public KidsCookiesDao kidsCookiesDao = null;
    public KidsSingleDao kidsSingleDao = null;
    public KidsDao kidsDao = null;
    public ParentDao parentDao = null;
    public MineInfoDao mineInfoDao = null;
    /**
     * Cached copies of the first stored rows; null when the table is empty or after clearAll.
     */
    public LoginInfo loginInfo = null;
    public MineInfo mineInfo=null;
    
    public static SessionManager getInstance() {
        if (SessionManager.instance == null) {
            synchronized (SessionHelper.class) {
                if (SessionManager.instance == null) {
                    SessionManager.instance = new SessionManager();
                }
            }
        }
        return SessionManager.instance;
    }

    private SessionManager() {
        // All DAOs come from the same session held by AppDatabaseHolder.
        this.loginInfoDao = AppDatabaseHolder.getInstance().getDaoSession().getLoginInfoDao();
        this.setCookiesDao = AppDatabaseHolder.getInstance().getDaoSession().getSetCookiesDao();
        this.reSetCookiesDao = AppDatabaseHolder.getInstance().getDaoSession().getReSetCookiesDao();
        this.kidsDao = AppDatabaseHolder.getInstance().getDaoSession().getKidsDao();
        this.kidsCookiesDao=AppDatabaseHolder.getInstance().getDaoSession().getKidsCookiesDao();
        this.kidsSingleDao=AppDatabaseHolder.getInstance().getDaoSession().getKidsSingleDao();
        this.parentDao=AppDatabaseHolder.getInstance().getDaoSession().getParentDao();
        this.mineInfoDao=AppDatabaseHolder.getInstance().getDaoSession().getMineInfoDao();
        // Only the first row is cached; with an empty table the field stays null.
        if(loginInfoDao.loadAll() != null && loginInfoDao.loadAll().size() > 0){
            this.loginInfo = loginInfoDao.loadAll().get(0);//获取登录数据库的信息
        }
        if(mineInfoDao.loadAll() != null && mineInfoDao.loadAll().size() > 0){
            this.mineInfo = mineInfoDao.loadAll().get(0);//获取我的信息的数据库的信息
        }
    }
    /**
     * 切换当前孩子
     */
    public boolean changeCurrentKid(int kidid) {
        return switchCurrentKid(kidid);
    }
    /**
     * Clears the flag on every kid and sets it on the one whose kidId matches. If none matched by
     * the last pass, the first kid is flagged instead, so a non-empty list always ends with a
     * current kid. For kids 5 and 7 and kidid 9, kid 5 becomes current, queryCurrentKid returns 5,
     * and the result is false.
     */
    public final boolean switchCurrentKid(int kidid) {
        try {
            LogUtils2.logError2("线程测试changeKid");
            List<Kids> currentkids = kidsDao.loadAll();
            if (currentkids != null && currentkids.size() > 0) {
                int iscurrent = 0;
                for (int j = 0; j < currentkids.size(); j++) {
                    //isCurrentKidId 0不是当前 1当前孩子
                    currentkids.get(j).setIsCurrentKid(0);
                    if (kidid == currentkids.get(j).getKidId()) {//切换
                        currentkids.get(j).setIsCurrentKid(1);
                        iscurrent = 1;
                    }
                    // True only on the final pass with no match. With a single kid, the save just
                    // after this stores it again with the same flag.
                    if (iscurrent == 0 && j == currentkids.size() - 1) {
                        currentkids.get(0).setIsCurrentKid(1);
                        kidsDao.insertOrReplace(currentkids.get(0));
                    }
                    kidsDao.insertOrReplace(currentkids.get(j));
                }
            }
            // Success is confirmed by reading the flag back from the database. When no kid is
            // current, the null result raises an exception, which is caught and turned into false.
            if (queryCurrentKid().getKidId() == kidid) {
                return true;//切换成功
            }
        } catch (Exception e) {

        }
        return false;//切换失败
    }
    /**
     * 清楚用户信息
     */
    public final void clearAll() {
        // Empties all eight tables, then drops the cached rows so the getters return null.
        loginInfoDao.deleteAll();
        setCookiesDao.deleteAll();
        mineInfoDao.deleteAll();
        parentDao.deleteAll();
        kidsSingleDao.deleteAll();
        kidsDao.deleteAll();
        kidsCookiesDao.deleteAll();
        reSetCookiesDao.deleteAll();
        loginInfo = null;
        mineInfo=null;
    }
    /**
     * Re-reads MineInfo from the database, refreshes the cached copy and returns its kids; null
     * when no profile is stored.
     */
    public List<Kids> getAllKids() {
        LogUtils2.logError2("线程测试getAllkid");

        if(mineInfoDao.loadAll() != null && mineInfoDao.loadAll().size() > 0) {
            List<MineInfo> mineInfos = mineInfoDao.loadAll();//获取我的信息的数据库的信息
            if (mineInfos != null && mineInfos.size() > 0) {
                this.mineInfo = mineInfos.get(0);//获取我的信息的数据库的信息
                if (this.mineInfo != null){
                    return this.mineInfo.getKids();
                }
            }
        }
        return null;
    }
    public Kids getCurrentKid() {
        return queryCurrentKid();
    }

    public MineInfo getMineInfo() {
        return mineInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }
    public void logout() {
        clearAll();
    }

    //单独更新我的信息数据库的信息
    public void resetMineInfo(MineInfo mineInfo) {
        // The current kid's id is read before the tables are emptied, because saving marks the
        // first kid current and the earlier choice would be lost. A current kid must exist, or
        // this call throws.
        int currentKidId=getCurrentKid().getKid().getId().intValue();
        //删除原先数据库所有信息
        mineInfoDao.deleteAll();
        // Login and cookie tables are left in place, so the login itself survives the refresh.
        parentDao.deleteAll();
        kidsSingleDao.deleteAll();
        kidsDao.deleteAll();
        kidsCookiesDao.deleteAll();
        reSetCookiesDao.deleteAll();
        //重新再存储java层
        saveMineInfo(mineInfo);
        //切换当前用户
        changeCurrentKid(currentKidId);
    }


    /**
     * Returns the first kid whose IsCurrentKid flag is 1, or null when none is flagged or the
     * query throws.
     */
    public final Kids queryCurrentKid() {
        try {
            LogUtils2.logError2("线程测试currkid");
            List<Kids> currentKids = kidsDao.queryBuilder().where(KidsDao.Properties.IsCurrentKid.eq(1)).list();
            if (currentKids.size() > 0){
                return currentKids.get(0);
            }
        } catch (Exception e) {

        }
        return null;
    }
    /**
     * 保存在数据库以及java层
     * Login&MineInfo
     * changekidid大于0时切换到该孩子
     */
    public boolean saveLoginData(LoginInfo loginInfo, MineInfo mineInfo,int changekidid) {
       return saveLoginAndMineInfo(loginInfo, mineInfo,changekidid);
    }
    /**
     * 单独更新我的信息数据库的信息
     */
    public boolean saveMineInfo(MineInfo mineInfo) {
        return  saveMineInfoInternal(mineInfo);
    }


    /**
     * 保存登录信息和我的信息到数据库
     */
    public final boolean saveLoginAndMineInfo(LoginInfo loginInfo, MineInfo mineInfo,int changekidid) {
        // This clearing happens before the null check, so with changekidid above 0 the tables are
        // emptied even when the method then returns false.
        if(changekidid > 0 ){//数据库信息清空
            loginInfoDao.deleteAll();
            setCookiesDao.deleteAll();
            mineInfoDao.deleteAll();
            parentDao.deleteAll();
            kidsSingleDao.deleteAll();
            kidsDao.deleteAll();
            kidsCookiesDao.deleteAll();
            reSetCookiesDao.deleteAll();

        }
        // Both objects are needed; if either is null, false is returned without saving anything.
        if (loginInfo == null || mineInfo ==null ) {
            return false;
        }
        //先清楚以前的数据
        clearAll();
        // 保存登录基本信息
        List<setCookies> cookies = loginInfo.getSetCookies();
        // Each cookie is tagged with the login token before it is saved; getSetCookies must return
        // a list, since its size is read without a null check.
        for (int j = 0; j < cookies.size(); j++) {
            setCookies cookie = cookies.get(j);
            cookie.setToken(loginInfo.getToken());
            setCookiesDao.insertOrReplace(cookie);
        }
        loginInfoDao.insertOrReplace(loginInfo);
        // 保存本地java变量
        if(loginInfoDao.loadAll() != null && loginInfoDao.loadAll().size() > 0) {
            // The cache is refreshed from what was stored, not from the object passed in.
            this.loginInfo = loginInfoDao.loadAll().get(0);
            if (this.loginInfo == null){
                return false;
            }
        }
        // 保存孩子的信息
        for (int j = 0; j < mineInfo.getKids().size(); j++) {
            // The KidsSingle id is copied into the reset cookies, the kid's cookie row and the
            // kid's kidId, linking all of them; the parent id links the kid to its parent row.
            Kids kid = mineInfo.getKids().get(j);
            //保存孩子的ReSetCookies
            for (int m = 0; m < kid.getReSetCookies().size(); m++) {
                ReSetCookies reSetCookie = kid.getReSetCookies().get(m);
                reSetCookie.setReset_cookies_kidId(kid.getKidsSingleValue().getId());
                reSetCookiesDao.insertOrReplace(reSetCookie);
            }
            kid.getSetCookiesValue().setId(kid.getKidsSingleValue().getId());
            kid.setKidId(kid.getKidsSingleValue().getId());
            kid.setKids_parentId(mineInfo.getParentValue().getId());

            // The first kid in the list is always made current and the rest cleared; a later
            // switch can move the flag.
            if (j == 0) { //自动切换用户
                kid.setIsCurrentKid(1);//0不是 1当前
            } else {
                kid.setIsCurrentKid(0);//0不是 1当前
            }
            kidsCookiesDao.insertOrReplace(kid.getSetCookiesValue());
            kidsSingleDao.insertOrReplace(kid.getKidsSingleValue());
            kidsDao.insertOrReplace(kid);
        }
        // 保存我的信息及家长的信息
        mineInfo.setId(mineInfo.getParentValue().getId());
        parentDao.insertOrReplace(mineInfo.getParentValue());
        mineInfoDao.insertOrReplace(mineInfo);
        // 保存本地java变量
        if (mineInfoDao.loadAll() != null && mineInfoDao.loadAll().size() > 0){
            List<MineInfo> currentMineInfo = mineInfoDao.loadAll();//获取我的信息的数据库的信息
            if (currentMineInfo != null && currentMineInfo.size() > 0) {
                this.mineInfo = currentMineInfo.get(0);//获取我的信息的数据库的信息
                if (this.mineInfo != null){
                    //分割判断，如果是切换账号不用直接切换了（自动勾选了第一个），只需要单独保存kid即可
                    if(changekidid > 0 ) {
                        //登录不切换孩子
                        changeCurrentKid(changekidid);
                    }
                    // Returns true once the profile is reloaded, whatever the kid switch returned.
                    // The switch runs only when changekidid is above 0, so a plain login keeps the
                    // first kid current.
                    return true;
                }
            }
        }
        // False when the profile could not be read back after saving.
        return false;
    }

    /**
     * 单独保存我的信息到数据库
     */
    public final boolean saveMineInfoInternal(MineInfo mineInfo) {
        // 保存孩子的信息
        if (mineInfo == null) {
            return false;
        }
        // Unlike saveLoginAndMineInfo, nothing is cleared first; insertOrReplace overwrites rows
        // with matching keys and leaves other rows in place.
        for (int j = 0; j < mineInfo.getKids().size(); j++) {
            Kids kid = mineInfo.getKids().get(j);
            //保存孩子的ReSetCookies
            for (int m = 0; m < kid.getReSetCookies().size(); m++) {
                ReSetCookies reSetCookie = kid.getReSetCookies().get(m);
                reSetCookie.setReset_cookies_kidId(kid.getKidsSingleValue().getId());
                reSetCookiesDao.insertOrReplace(reSetCookie);
            }
            kid.getSetCookiesValue().setId(kid.getKidsSingleValue().getId());
            kid.setKidId(kid.getKidsSingleValue().getId());
            kid.setKids_parentId(mineInfo.getParentValue().getId());

            if (j == 0) { //自动切换用户
                kid.setIsCurrentKid(1);//0不是 1当前
            } else {
                kid.setIsCurrentKid(0);//0不是 1当前
            }
            kidsCookiesDao.insertOrReplace(kid.getSetCookiesValue());
            kidsSingleDao.insertOrReplace(kid.getKidsSingleValue());
            kidsDao.insertOrReplace(kid);
        }
        // 保存我的信息及家长的信息
        mineInfo.setId(mineInfo.getParentValue().getId());
        parentDao.insertOrReplace(mineInfo.getParentValue());
        mineInfoDao.insertOrReplace(mineInfo);
        // 保存本地java变量
        if (mineInfoDao.loadAll() != null && mineInfoDao.loadAll().size() > 0){
            List<MineInfo> currentMineInfo = mineInfoDao.loadAll();//获取我的信息的数据库的信息
            if (currentMineInfo != null && currentMineInfo.size() > 0) {
                this.mineInfo = currentMineInfo.get(0);//获取我的信息的数据库的信息
                if (this.mineInfo != null){
                    // True once the stored profile has been read back into the cache.
                    return true;
                }
            }
        }
        return false;

    }

}
