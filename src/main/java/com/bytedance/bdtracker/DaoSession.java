/*
 * greenDAO session that builds and holds one DAO per table over a shared database. For each table,
 * the constructor clones the config from the map, gives the clone its own identity scope of the
 * requested type, and creates the DAO from that config and this session. It then registers the DAO
 * under an entity class so the session's generic entity calls can find it. clear() empties those
 * identity scopes, and the getters return the same DAO instances for the whole life of the
 * session.
 */
package com.bytedance.bdtracker;

import com.ellara.app.green.gen.CacheBeanDao;
import com.ellara.app.green.gen.DownCartoonBeanDao;
import com.ellara.app.green.gen.LikeBeanDao;
import com.ellara.app.green.gen.LoginUserBeanDao;
import com.ellara.app.green.gen.ReadHistoryDao;
import com.ellara.app.green.gen.SaveSettingBeanDao;
import com.ellara.app.green.gen.SearchKeyWordDao;
import com.ellara.app.green.gen.WelcomeBeanDao;
import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configs. Each one owns the identity scope (the entity cache)
     * that clear() empties.
     */
    private final DaoConfig loginUserConfig;
    private final DaoConfig saveSettingConfig;
    private final DaoConfig welcomeConfig;
    private final DaoConfig cacheConfig;
    private final DaoConfig readHistoryConfig;
    private final DaoConfig likeConfig;
    private final DaoConfig searchKeyWordConfig;
    private final DaoConfig downCartoonConfig;

    private final LoginUserBeanDao loginUserBeanDao;
    private final SaveSettingBeanDao saveSettingBeanDao;
    private final WelcomeBeanDao welcomeBeanDao;
    private final CacheBeanDao cacheBeanDao;
    private final ReadHistoryDao readHistoryDao;
    private final LikeBeanDao likeBeanDao;
    private final SearchKeyWordDao searchKeyWordDao;
    private final DownCartoonBeanDao downCartoonBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the shared map's config untouched, so each session gets its own identity
        // scope. A missing map entry makes get return null, and the clone call then throws
        // NullPointerException.
        loginUserConfig = daoConfigMap.get(LoginUserBeanDao.class).clone();
        loginUserConfig.initIdentityScope(type);

        saveSettingConfig = daoConfigMap.get(SaveSettingBeanDao.class).clone();
        saveSettingConfig.initIdentityScope(type);

        welcomeConfig = daoConfigMap.get(WelcomeBeanDao.class).clone();
        welcomeConfig.initIdentityScope(type);

        cacheConfig = daoConfigMap.get(CacheBeanDao.class).clone();
        cacheConfig.initIdentityScope(type);

        readHistoryConfig = daoConfigMap.get(ReadHistoryDao.class).clone();
        readHistoryConfig.initIdentityScope(type);

        likeConfig = daoConfigMap.get(LikeBeanDao.class).clone();
        likeConfig.initIdentityScope(type);

        searchKeyWordConfig = daoConfigMap.get(SearchKeyWordDao.class).clone();
        searchKeyWordConfig.initIdentityScope(type);

        downCartoonConfig = daoConfigMap.get(DownCartoonBeanDao.class).clone();
        downCartoonConfig.initIdentityScope(type);

        loginUserBeanDao = new LoginUserBeanDao(loginUserConfig, this);
        saveSettingBeanDao = new SaveSettingBeanDao(saveSettingConfig, this);
        welcomeBeanDao = new WelcomeBeanDao(welcomeConfig, this);
        cacheBeanDao = new CacheBeanDao(cacheConfig, this);
        readHistoryDao = new ReadHistoryDao(readHistoryConfig, this);
        likeBeanDao = new LikeBeanDao(likeConfig, this);
        searchKeyWordDao = new SearchKeyWordDao(searchKeyWordConfig, this);
        downCartoonBeanDao = new DownCartoonBeanDao(downCartoonConfig, this);

        // Maps each entity class to one of the DAOs built above. The session's generic insert,
        // update, delete and load calls for an object of that class are routed to that DAO.
        registerDao(LoginUserBean.class, loginUserBeanDao);
        registerDao(Announcement.class, saveSettingBeanDao);
        registerDao(BannerItem.class, welcomeBeanDao);
        registerDao(CacheEntry.class, cacheBeanDao);
        registerDao(ReadHistory.class, readHistoryDao);
        registerDao(PraiseRecord.class, likeBeanDao);
        registerDao(SearchKeywordBean.class, searchKeyWordDao);
        registerDao(DownloadBookBean.class, downCartoonBeanDao);
    }
    
    /**
     * Drops the cached entities from every table's identity scope without changing the database,
     * so later loads build fresh objects from the stored rows.
     */
    public void clear() {
        loginUserConfig.clearIdentityScope();
        saveSettingConfig.clearIdentityScope();
        welcomeConfig.clearIdentityScope();
        cacheConfig.clearIdentityScope();
        readHistoryConfig.clearIdentityScope();
        likeConfig.clearIdentityScope();
        searchKeyWordConfig.clearIdentityScope();
        downCartoonConfig.clearIdentityScope();
    }

    /**
     * These getters return the instances built in the constructor; no call creates a new DAO.
     */
    public LoginUserBeanDao getLoginUserBeanDao() {
        return loginUserBeanDao;
    }

    public SaveSettingBeanDao getSaveSettingBeanDao() {
        return saveSettingBeanDao;
    }

    public WelcomeBeanDao getWelcomeBeanDao() {
        return welcomeBeanDao;
    }

    public CacheBeanDao getCacheBeanDao() {
        return cacheBeanDao;
    }

    public ReadHistoryDao getReadHistoryDao() {
        return readHistoryDao;
    }

    public LikeBeanDao getLikeBeanDao() {
        return likeBeanDao;
    }

    public SearchKeyWordDao getSearchKeyWordDao() {
        return searchKeyWordDao;
    }

    public DownCartoonBeanDao getDownCartoonBeanDao() {
        return downCartoonBeanDao;
    }
}
