/*
 * Stores and reads BannerItem records through getWelcomeBeanDao. Single insert and single delete
 * let exceptions reach the caller, while deleteAll, the list query and the batch insert catch and
 * report them. The list query returns null after a failure instead of a list.
 */
package com.bytedance.bdtracker;

import com.ellara.app.BaseYZKApplication;

import java.util.List;

public class WelcomeDbUtil {


    //insertOrReplaceInTx该方法是在一个事务中添加指定对象的集合。特点是效率高
    public static void insertLikeBean(BannerItem bean) {
        // Replaces any stored row with the same key. A failure propagates to the caller.
        BaseYZKApplication.getDaoInstant().getWelcomeBeanDao().insertOrReplaceInTx(bean);
    }

    /**
     * 删除一个
     *
     * @param bean
     */
    public static void deleteLikeBean(BannerItem bean) {
        BaseYZKApplication.getDaoInstant().getWelcomeBeanDao().delete(bean);
    }


    /**
     * 删除所有
     */
    public static void deleteAllBean() {
        try {
            BaseYZKApplication.getDaoInstant().getWelcomeBeanDao().deleteAll();

        } catch (Exception e) {

            CommonUtils.getException(e);
        }
    }


    /**
     * 查询所有内容
     *
     * @return 所有内容
     */

    public static List<BannerItem> queryLikeBean() {
        try {
            // Returns every row without a defined order.
            return BaseYZKApplication.getDaoInstant().getWelcomeBeanDao().queryBuilder().list();

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return null;
    }


    public static void insertBatch(List<BannerItem> beanlist) {
        try {
            // The true flag writes generated keys back into the items. A failure is reported and
            // leaves the caller without an error.
            BaseYZKApplication.getDaoInstant().getWelcomeBeanDao().insertOrReplaceInTx(beanlist, true);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

}
