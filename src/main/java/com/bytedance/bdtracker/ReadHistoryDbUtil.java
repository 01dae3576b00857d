/*
 * Merges incoming reading-history records with the stored table. insertAllBatch and insertOneBatch
 * compare each incoming entry with the stored row for the same book id, keep the one with the
 * later show time, and write the result in one transaction. The query overloads differ by
 * parameter: an int filters on Online, a String looks up one book, and no argument returns the row
 * with the largest Show_time. Merging depends on the String lookup, which returns null on any
 * failure, so a failed lookup looks like a missing row and the incoming entry is written.
 */
package com.bytedance.bdtracker;

import com.ellara.app.BaseYZKApplication;
import com.ellara.app.green.gen.ReadHistoryDao;

import java.util.LinkedList;
import java.util.List;

/**
 * Static helpers over the ReadHistory table, reached through BaseYZKApplication.getDaoInstant().
 * Some methods catch failures and report them through CommonUtils. delete, deleteAll, the plain query
 * and insertBatch let exceptions reach the caller.
 */
public class ReadHistoryDbUtil {


    /**
     * A null bean is ignored. Any other bean goes through insertBatch as a one-element list, so
     * the same insert-or-replace rule applies and failures propagate.
     */
    public static void insertReadHistoryBean(ReadHistory bean) {
        if (null == bean) {
            return;
        }

        List<ReadHistory> beanList = new LinkedList<>();
        beanList.add(bean);

        insertBatch(beanList);
    }

    /**
     * 删除一个
     *
     * @param bean
     */
    public static void deleteReadHistoryBean(ReadHistory bean) {
        BaseYZKApplication.getDaoInstant().getReadHistoryDao().delete(bean);
    }


    /**
     * 删除所有
     */
    public static void deleteAllReadHistoryBean() {
        BaseYZKApplication.getDaoInstant().getReadHistoryDao().deleteAll();
    }


    /**
     * 更新一个
     *
     * @param bean
     */
    public static void updateReadHistoryBean(ReadHistory bean) {
        try {
            // A failure is reported through CommonUtils and swallowed, so the caller cannot tell
            // whether the row changed.
            BaseYZKApplication.getDaoInstant().getReadHistoryDao().update(bean);

        } catch (Exception e) {

            CommonUtils.getException(e);
        }
    }




    public static void updateReadHistoryList(List<ReadHistory> beans) {
        try {
            // All beans are updated in one transaction. A failure is reported and not rethrown.
            BaseYZKApplication.getDaoInstant().getReadHistoryDao().updateInTx(beans);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * 查询
     *
     * @return
     */
    public static List<ReadHistory> queryReadHistoryBean() {
        // Returns every row without a defined order.
        return BaseYZKApplication.getDaoInstant().getReadHistoryDao().queryBuilder().list();
    }


    /**
     * 按online查询阅读历史
     *
     * @return 按阅读时间倒序的阅读历史
     */

    public static List<ReadHistory> queryReadHistoryOneBean(int online) {

        try {

            // Returns rows matching Online, latest Read_ime first. After a failure it returns null
            // rather than an empty list, so callers must check for null.
            return BaseYZKApplication.getDaoInstant().getReadHistoryDao().queryBuilder()
                    .where(ReadHistoryDao.Properties.Online.eq(online)).orderDesc(ReadHistoryDao.Properties.Read_ime).list();

        } catch (Exception e) {

            CommonUtils.getException(e);

            return null;
        }
    }

    /**
     * 根据book查询阅读历史
     *
     * @return 根据book查询阅读历史
     */

    public static ReadHistory queryReadHistoryOneBean(String bookid) {

        try {

            // unique() returns null when no row matches. More than one row for the book id raises
            // an error, which the catch also turns into null.
            return BaseYZKApplication.getDaoInstant().getReadHistoryDao().queryBuilder()
                    .where(ReadHistoryDao.Properties.Bookid.eq(bookid)).unique();

        } catch (Exception e) {

            CommonUtils.getException(e);

            return null;
        }
    }
    //获取本地最新一条阅读历史
    public static ReadHistory queryReadHistoryOneBean() {

        try {

            // Orders by Show_time, the timestamp set by the merge methods, not Read_ime. An empty
            // table yields null.
            return BaseYZKApplication.getDaoInstant().getReadHistoryDao().queryBuilder()
                    .orderDesc(ReadHistoryDao.Properties.Show_time).limit(1).unique();

        } catch (Exception e) {

            CommonUtils.getException(e);

            return null;
        }
    }


    public static void insertBatch(List<ReadHistory> beanlist) {
        // Rows whose key matches a stored row replace it. The true flag writes generated keys back
        // into the beans. Exceptions reach the caller.
        BaseYZKApplication.getDaoInstant().getReadHistoryDao().insertOrReplaceInTx(beanlist, true);
    }

    //批量更新本地阅读历史
    public static void insertAllBatch(List<ReadHistory> beanlist) {
        try {
            List<ReadHistory> readList = new LinkedList<>();
            ReadHistory historyBook;
            // A null or empty list writes nothing.
            if (null != beanlist && beanlist.size() > 0) {
                for (int i = 0; i < beanlist.size(); i++) {
                    ReadHistory item = beanlist.get(i);
                    //根据bookId查询本地的数据，并更新本地时间
                    if (null != item) {
                        // The lookup key is built by string concatenation, so book id 42 becomes
                        // "42".
                        historyBook = queryReadHistoryOneBean("" + item.getBookid());
                        // The incoming read time is converted to seconds, and it is compared with
                        // the stored show time in those units.
                        long time = DateTimeUtils.getSecondNumber(item.getRead_ime());
                        if (historyBook != null) {
                            // A tie keeps the stored row. With stored 1000 and incoming 1000, the
                            // stored row is written back but takes the incoming book name. With
                            // incoming 1001, the incoming item is written with show time 1001.
                            if (historyBook.getShow_time() >= time) {
                                historyBook.setBook_name(item.getBook_name());
                                readList.add(historyBook);
                            } else {
                                item.setShow_time(time);
                                readList.add(item);
                            }
                        } else {
                            item.setShow_time(time);
                            readList.add(item);
                        }
                    }
                }
                // Null items were skipped above. Every merged row is written in one transaction,
                // so a failure writes none of them.
                BaseYZKApplication.getDaoInstant().getReadHistoryDao().insertOrReplaceInTx(readList, true);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }





    //单个更新本地阅读历史
    public static void insertOneBatch(ReadHistory his,String bookid) {
        try {
            List<ReadHistory> readList = new LinkedList<>();
            ReadHistory item = his;
            ReadHistory historyBook;
            //根据bookId查询本地的数据，并更新本地时间
            if (null != item) {
                // The lookup uses the bookid argument, not an id read from his, so the caller must
                // pass the id matching his.
                historyBook = queryReadHistoryOneBean(bookid);
                long time = DateTimeUtils.getSecondNumber(item.getRead_ime());
                if (historyBook != null) {
                    // The comparison is strict, unlike insertAllBatch: with stored 1000 and
                    // incoming 1000, the incoming item wins. When the stored row wins, it keeps
                    // its own book name.
                    if (historyBook.getShow_time() > time) {

                        readList.add(historyBook);
                    } else {
                        item.setShow_time(time);
                        readList.add(item);
                    }
                } else {
                    item.setShow_time(time);
                    readList.add(item);
                }

                BaseYZKApplication.getDaoInstant().getReadHistoryDao().insertOrReplaceInTx(readList, true);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 根据bookid删除一批本地阅读历史
     *
     * @param beanlist
     */
    public static void deleteBatch(List<Integer> beanlist) {


        try {
            if (null != beanlist && beanlist.size() > 0) {
                List<ReadHistory> readList = new LinkedList<>();
                ReadHistory historyBook;

                for (int i = 0; beanlist.size() > i; i++) {

                    // Each id is turned into a string key (7 becomes "7"). Ids with no stored row,
                    // or whose lookup fails, are skipped.
                    historyBook = queryReadHistoryOneBean("" + String.valueOf(beanlist.get(i)));
                    if (null != historyBook) {

                        readList.add(historyBook);

                    }

                }

                // The transaction runs only if at least one id matched a stored row.
                if (null != readList && readList.size() > 0) {

                    BaseYZKApplication.getDaoInstant().getReadHistoryDao().deleteInTx(readList);
                }

            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 批量删除本地阅读历史
     *
     * @param header 要删除的阅读历史
     */
    public static void deleteBatchs(List<ReadHistory> header) {
        try {
            if (null != header && header.size() > 0) {

                // Deletes the given beans as they are, with no lookup, in one transaction.
                BaseYZKApplication.getDaoInstant().getReadHistoryDao().deleteInTx(header);
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


}
