/*
 * Wraps the like-record DAO in static helpers that insert or replace, delete, update and query
 * PraiseRecord rows. Each call fetches the DAO again through BaseYZKApplication.getDaoInstant().
 * No helper keeps state, so the helpers may be called in any order.
 */
package com.bytedance.bdtracker;

import com.ellara.app.BaseYZKApplication;
import com.ellara.app.green.gen.LikeBeanDao;

import java.util.List;

public class LikeBeanManager {

    /**
     * 插入操作
     *
     * @param likeBean 点赞记录
     */
    public static void insertLikeBean(PraiseRecord likeBean) {
        // insertOrReplaceInTx runs inside a transaction and replaces an existing row with the same
        // primary key instead of failing on the duplicate.
        BaseYZKApplication.getDaoInstant().getLikeBeanDao().insertOrReplaceInTx(likeBean);
    }


    /**
     * 删除操作
     *
     * @param likeBean 点赞记录
     */
    public static void deleteLikeBean(PraiseRecord likeBean) {
        // delete finds the row to remove by the record's primary key.
        BaseYZKApplication.getDaoInstant().getLikeBeanDao().delete(likeBean);
    }


    /**
     * 更新操作
     *
     * @param likeBeans 点赞记录
     */
    public static void updateLikeBean(PraiseRecord likeBeans) {
        // update writes the record's columns to the row that has the same primary key.
        BaseYZKApplication.getDaoInstant().getLikeBeanDao().update(likeBeans);
    }

    /**
     * 查询操作
     *
     * @return 全部点赞记录
     */
    public static List<PraiseRecord> queryLikeBean() {
        return BaseYZKApplication.getDaoInstant().getLikeBeanDao().queryBuilder().list();
    }

    /**
     * 按键查询
     *
     * @param votes 记录的键
     */
    public static PraiseRecord queryLikeOneBean(String votes) {
        // Filters on the Key column; unique() returns null when no row matches and throws when
        // more than one row does.
        return BaseYZKApplication.getDaoInstant().getLikeBeanDao().queryBuilder().where(LikeBeanDao.Properties.Key.eq(votes)).unique();
    }
}
