/*
 * Stores and reads Announcement records through getSaveSettingBeanDao, looked up by title.
 * setSettingBean builds a record from a title, content and open flag and passes it to
 * insertSettingBean. That method wraps it in a one-element list for insertBatch, which replaces a
 * stored row only when the entity key matches. insertSettingBean catches failures, but direct
 * calls to insertBatch pass them to the caller.
 */
package com.bytedance.bdtracker;

import com.ellara.app.BaseYZKApplication;
import com.ellara.app.green.gen.SaveSettingBeanDao;

import java.util.LinkedList;
import java.util.List;

public class SettingDbUtil {


    public static void insertSettingBean(Announcement bean) {
        if (null == bean) {
            return;
        }
        try {
            List<Announcement> beanList = new LinkedList<>();
            beanList.add(bean);

            insertBatch(beanList);
        } catch (Exception e) {

            CommonUtils.getException(e);
        }

    }

    /**
     * Only title, content and isOpen are set on the new record before it is saved.
     */
    public static void setSettingBean(String title, String content, boolean isOpen) {
        Announcement settingBean = new Announcement();
        settingBean.setTitle(title);
        settingBean.setContent(content);
        settingBean.setIsOpen(isOpen);
        insertSettingBean(settingBean);
    }

    /**
     * 更新一个
     *
     * @param bean
     */
    public static void updateBean(Announcement bean) {
        try {
            BaseYZKApplication.getDaoInstant().getSaveSettingBeanDao().update(bean);

        } catch (Exception e) {

            CommonUtils.getException(e);
        }

    }

    /*
        *
        * 根据title   查询设置
        *
        * */
    public static Announcement queryReadHistoryOneBean(String title) {

        try {

            // unique() yields null when no row has this title. More than one matching row raises
            // an error, which is also returned as null.
            return BaseYZKApplication.getDaoInstant().getSaveSettingBeanDao().queryBuilder()
                    .where(SaveSettingBeanDao.Properties.Title.eq(title)).unique();

        } catch (Exception e) {

            CommonUtils.getException(e);

            return null;
        }
    }


    public static void insertBatch(List<Announcement> beanlist) {
        // The true flag writes generated keys back into the records. Exceptions are not caught
        // here.
        BaseYZKApplication.getDaoInstant().getSaveSettingBeanDao().insertOrReplaceInTx(beanlist, true);
    }
}
