package com.bytedance.bdtracker;

import com.ellara.app.BaseYZKApplication;
import com.ellara.app.green.gen.CacheBeanDao;

import java.util.LinkedList;
import java.util.List;

/**
 * 缓存数据的数据库操作
 */

public class CacheBeanManager {

    /**
     * 插入操作
     *
     * @param cacheEntry 缓存对象，为 null 时不做处理
     */
    public static void insertCacheBeanBean(CacheEntry cacheEntry) {
        if (cacheEntry == null) {
            return;
        }
        // Wraps the single entry in a list so it takes the same insert-or-replace path as a batch.
        List<CacheEntry> beans = new LinkedList<CacheEntry>();
        beans.add(cacheEntry);
        insertBatch(beans);
    }

    /**
     * 根据拿到的数据集合来批量添加或更新
     * 就是先查看数据库里面是否存在这条数据
     * 如果存在就更新，如果没有这条数据就插入
     *
     * @param CacheEntries 缓存对象集合
     */
    public static void insertBatch(List<CacheEntry> CacheEntries) {
        // Runs in one transaction: an entry whose primary key already exists is replaced, and the
        // others are inserted. The true flag sets the primary key on each passed object after the
        // write.
        BaseYZKApplication.getDaoInstant().getCacheBeanDao().insertOrReplaceInTx(CacheEntries, true);
    }

    /**
     * 删除操作
     *
     * @param cacheEntry 缓存对象
     */
    public static void deleteCacheBeanBean(CacheEntry cacheEntry) {
        BaseYZKApplication.getDaoInstant().getCacheBeanDao().delete(cacheEntry);
    }

    /**
     * 删除全部
     */
    public static void deleteAll() {
        // Failures are handed to CommonUtils.getException and not rethrown, so callers can't tell
        // whether the table was cleared.
        try {
            BaseYZKApplication.getDaoInstant().getCacheBeanDao().deleteAll();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 更新操作
     *
     * @param cacheEntry 缓存对象
     */
    public static void updateCacheBeanBean(CacheEntry cacheEntry) {
        BaseYZKApplication.getDaoInstant().getCacheBeanDao().update(cacheEntry);
    }

    /**
     * 查询操作
     *
     * @return 全部缓存对象
     */
    public static List<CacheEntry> queryCacheBeanBean() {
        return BaseYZKApplication.getDaoInstant().getCacheBeanDao().queryBuilder().list();
    }

    public static CacheEntry queryCacheBeanOneBean(String key) {
        // unique() returns null when no row has this key and throws when more than one does.
        return BaseYZKApplication.getDaoInstant().getCacheBeanDao().queryBuilder().where(CacheBeanDao.Properties.Key.eq(key)).unique();
    }
}
