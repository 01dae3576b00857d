/*
 * Static wrapper over the greenDAO DownCartoonBeanDao, reached through
 * BaseYZKApplication.getDaoInstant(), that stores DownloadBookBean records for comic chapters.
 * Writes go through insertBatch and the delete and update methods; reads filter by user id, book
 * id, chapter id or download state. Methods with a try block pass any exception to
 * CommonUtils.getException and then do nothing or return null. For queries, a null list therefore
 * means failure, while a query with no match yields an empty list. Methods without a try block let
 * exceptions escape to the caller.
 */
package com.bytedance.bdtracker;

import com.ellara.app.BaseYZKApplication;
import com.ellara.app.green.gen.DownCartoonBeanDao;

import java.util.LinkedList;
import java.util.List;

public class DownCartoonDbHelper {

    /**
     * 添加下载bean
     *
     * @param bean 待添加的记录
     */
    public static void insertDownCartoonBean(DownloadBookBean bean) {
        // A null bean is ignored; otherwise it is wrapped in a one-item list so single inserts
        // share insertBatch's insert-or-replace transaction.
        if (bean == null) {
            return;
        }
        List<DownloadBookBean> downloadBookBeenList = new LinkedList<>();
        downloadBookBeenList.add(bean);
        insertBatch(downloadBookBeenList);
    }


    /**
     * 删除一个对象
     *
     * @param downloadBookBean 待删除的记录
     */
    public static void deleteDownBean(DownloadBookBean downloadBookBean) {
        try {
            // Failures are caught here, so the list overload keeps looping past a bad row.
            BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().delete(downloadBookBean);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * 逐个删除多个对象
     *
     * @param downloadBookBean 待删除的记录
     */
    public static void deleteDownBean(List<DownloadBookBean> downloadBookBean) {
        try {
            // Each row is deleted separately through the single-item overload, which catches its
            // own failure; only a null list reaches this outer catch, unlike deleteBatchs, which
            // deletes in one transaction.
            for (int i = 0; i < downloadBookBean.size(); i++) {
                deleteDownBean(downloadBookBean.get(i));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * 删除数据表所有数据
     */
    public static void deleteDownAll() {
        // No try block: a database error reaches the caller.
        BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().deleteAll();
    }


    /**
     * 删除一个对象
     *
     * @param chapterId 章节id
     */
    public static void deleteDownBean(String chapterId) {
        // The lookup returns null both when no row matches and when the query fails, including
        // when more than one row has this chapter id; in either case nothing is deleted.
        DownloadBookBean    downloadBookBean = queryForChapterIdIdDownCartoonOneBean(chapterId);
        if (downloadBookBean == null) {
            return;
        }
        BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().delete(downloadBookBean);

    }

    /**
     * 更新单条记录
     *
     * @param downloadBookBean 待更新的记录
     */
    public static void updateDownCartoonBean(DownloadBookBean downloadBookBean) {
        try {
            // Even a single entity is updated inside a transaction; rows are matched by the
            // entity's key.
            BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().updateInTx(downloadBookBean);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 更新多条记录
     *
     * @param downloadBookBean 待更新的记录
     */
    public static void updateDownCartoonBean(List<DownloadBookBean> downloadBookBean) {
        try {
            BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().updateInTx(downloadBookBean);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 根据用户id查询所有记录
     *
     * @param userid 用户id
     */
    public static List<DownloadBookBean> queryDownCartoonBean(String userid) {
        List<DownloadBookBean> downCartoonBean;
        try {
            downCartoonBean = BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().queryBuilder().where(DownCartoonBeanDao.Properties.Uid.eq(userid)).list();
        } catch (Exception e) {
            downCartoonBean = null;
            CommonUtils.getException(e);
        }
        return downCartoonBean;
    }

    /**
     * 查询所有
     */
    public static List<DownloadBookBean> queryDownCartoonBean() {
        List<DownloadBookBean> downCartoonBean;
        try {
            downCartoonBean = BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().queryBuilder().list();
        } catch (Exception e) {
            downCartoonBean = null;
            CommonUtils.getException(e);
        }
        return downCartoonBean;
    }


    /**
     * 根据漫画id
     *
     * @param bookId 根据漫画id获取所有章节
     */
    public static List<DownloadBookBean> queryForBookIdDownCartoonBean(String bookId) {
        List<DownloadBookBean> downloadBookBean;
        try {
            downloadBookBean = BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().queryBuilder().where(DownCartoonBeanDao.Properties.Bookid.eq(bookId)).list();
        } catch (Exception e) {
            downloadBookBean = null;
            CommonUtils.getException(e);
        }
        return downloadBookBean;
    }

    /**
     * @param bookId         根据漫画id获取所有章节
     * @param downloadstatus 下载状态
     */
    public static List<DownloadBookBean> queryForBookIdDownCartoonBean(String bookId, int downloadstatus) {
        List<DownloadBookBean> downloadBookBean;
        try {
            // Both conditions are joined with AND; for example, bookId "12" with state 2 returns
            // only that book's rows in state 2.
            downloadBookBean = BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().queryBuilder().where(DownCartoonBeanDao.Properties.Bookid.eq(bookId), DownCartoonBeanDao.Properties.DownloadState.eq(downloadstatus)).list();
        } catch (Exception e) {
            downloadBookBean = null;
            CommonUtils.getException(e);
        }
        return downloadBookBean;
    }

    /**
     * @param bookId 根据漫画id获取下载状态为2的一条章节
     */
    public static DownloadBookBean queryForBookIdDownCartoonOneBeans(String bookId) {
        DownloadBookBean downloadBookBean;
        try {
            // limit(1) keeps unique() from throwing when the book has several state-2 chapters.
            downloadBookBean = (DownloadBookBean) BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().queryBuilder().where(DownCartoonBeanDao.Properties.Bookid.eq(bookId), DownCartoonBeanDao.Properties.DownloadState.eq(2)).limit(1).unique();
        } catch (Exception e) {
            downloadBookBean = null;
            CommonUtils.getException(e);
        }
        return downloadBookBean;
    } /**
     * @param bookId 根据漫画id获取一条章节
     */
    public static DownloadBookBean queryForBookIdDownCartoonOneBean(String bookId) {
        DownloadBookBean downloadBookBean;
        try {
            // No orderBy is set, so which chapter of the book comes back is not fixed.
            downloadBookBean = (DownloadBookBean) BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().queryBuilder().where(DownCartoonBeanDao.Properties.Bookid.eq(bookId)).limit(1).unique();
        } catch (Exception e) {
            downloadBookBean = null;
            CommonUtils.getException(e);
        }
        return downloadBookBean;
    }

    /**
     * @param ids 根据漫画章节id获取一条章节
     */
    public static DownloadBookBean queryForChapterIdIdDownCartoonOneBean(String ids) {
        DownloadBookBean downloadBookBean;
        try {
            // No limit(1) here: if two rows share this chapter id, unique() throws and the catch
            // returns null, the same result as no match.
            downloadBookBean = (DownloadBookBean) BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().queryBuilder().where(DownCartoonBeanDao.Properties.Chapter_id.eq(ids)).unique();
        } catch (Exception e) {
            downloadBookBean = null;
            CommonUtils.getException(e);
        }
        return downloadBookBean;
    }

    /**
     * @param ids   根据漫画章节id获取一条章节
     * @param bookid 所属漫画id
     */
    public static DownloadBookBean queryForChapterIdIdDownCartoonOnesBean(String ids,String bookid) {
        DownloadBookBean downloadBookBean;
        try {
            // Filtering by book as well as chapter id means a chapter id stored under two books
            // still yields one row here.
            downloadBookBean = (DownloadBookBean) BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().queryBuilder().where(DownCartoonBeanDao.Properties.Bookid.eq(bookid),DownCartoonBeanDao.Properties.Chapter_id.eq(ids)).unique();
        } catch (Exception e) {
            downloadBookBean = null;
            CommonUtils.getException(e);
        }
        return downloadBookBean;
    }

    /**
     * @param downloadstatus 根据下载状态获取一条记录
     */
    public static DownloadBookBean queryForStatusDownCartoonOneBean(String downloadstatus) {
        DownloadBookBean downloadBookBean;
        try {
            // limit(1) keeps unique() from throwing when more than one row is in this state.
            downloadBookBean = (DownloadBookBean) BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().queryBuilder().where(DownCartoonBeanDao.Properties.DownloadState.eq(downloadstatus)).limit(1).unique();
        } catch (Exception e) {
            downloadBookBean = null;
            CommonUtils.getException(e);
        }
        return downloadBookBean;
    }

    /**
     * @param downloadstatus 根据下载状态获取所有记录
     */
    public static List<DownloadBookBean> queryForStatusDownCartoonAllBean(String downloadstatus) {
        List<DownloadBookBean> downloadBookBean;
        try {
            downloadBookBean = BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().queryBuilder().where(DownCartoonBeanDao.Properties.DownloadState.eq(downloadstatus)).list();
        } catch (Exception e) {
            downloadBookBean = null;
            CommonUtils.getException(e);
        }
        return downloadBookBean;
    }

    /**
     * @param downloadstatus 根据下载状态获取所有记录
     */
    public static List<DownloadBookBean> queryForStatusDownCartoonTwoAllBean(String downloadstatus) {
        List<DownloadBookBean> downloadBookBean;
        try {
            // Same query as queryForStatusDownCartoonAllBean, so both return the same rows.
            downloadBookBean = BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().queryBuilder().where(DownCartoonBeanDao.Properties.DownloadState.eq(downloadstatus)).list();
        } catch (Exception e) {
            downloadBookBean = null;
            CommonUtils.getException(e);
        }
        return downloadBookBean;
    }

    /**
     * 添加数据的方法(存在替换,不存在插入)
     *
     * @param downCartoonBeens 待添加的记录
     */
    public static void insertBatch(List<DownloadBookBean> downCartoonBeens) {
        // All beans are written in one transaction, and any row with the same key is replaced;
        // true asks greenDAO to set the primary keys on the entities. With no try block, a failure
        // reaches the caller.
        BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().insertOrReplaceInTx(downCartoonBeens, true);
    }

    /**
     * 根据章节id删除
     *
     * @param ids 章节id
     */
    public static void deleteBatch(List<Integer> ids) {
        try {
            // A null or empty id list does nothing.
            if (ids != null && ids.size() > 0) {
                List<DownloadBookBean> forChapterIdIdDownCartoonOnesBeen = new LinkedList<>();
                for (int i = 0; ids.size() > i; i++) {
                    // Each Integer becomes its decimal string to match the chapter id column; for
                    // example, 42 becomes "42". Ids with no row, or with more than one row, are
                    // skipped because the lookup returns null.
                    DownloadBookBean temp = queryForChapterIdIdDownCartoonOneBean(ids.get(i) + "");
                    if (temp != null) {
                        forChapterIdIdDownCartoonOnesBeen.add(temp);
                    }
                }
                // The found rows are removed together in one deleteInTx call; any error from it
                // goes to the catch below.
                if (forChapterIdIdDownCartoonOnesBeen != null && forChapterIdIdDownCartoonOnesBeen.size() > 0)
                    BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().deleteInTx(forChapterIdIdDownCartoonOnesBeen);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 删除
     *
     * @param downCartoonBeens 待删除的记录
     */
    public static void deleteBatchs(List<DownloadBookBean> downCartoonBeens) {
        try {
            // A null or empty list is skipped; otherwise every row is deleted in a single
            // transaction.
            if (downCartoonBeens != null && downCartoonBeens.size() > 0) {
                BaseYZKApplication.getDaoInstant().getDownCartoonBeanDao().deleteInTx(downCartoonBeens);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

}
