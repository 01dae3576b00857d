/*
 * Static helpers for the login-user table in the application's shared DAO session. insertUser
 * clears the table first, so afterwards the table holds only the given user. queryUserOne looks up
 * the row whose status is "1".
 */
package com.bytedance.bdtracker;

import com.ellara.app.BaseYZKApplication;
import com.ellara.app.green.gen.LoginUserBeanDao;
import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.List;

public class UserDao {

    public static void insertUser(LoginUserBean userBean) {
        deleteAll();
        BaseYZKApplication.getDaoInstant().getLoginUserBeanDao().insertOrReplaceInTx(userBean);
    }

    public static void deleteUser(LoginUserBean userBean) {
        BaseYZKApplication.getDaoInstant().getLoginUserBeanDao().delete(userBean);
    }

    public static void deleteAll() {
        BaseYZKApplication.getDaoInstant().getLoginUserBeanDao().deleteAll();
    }

    public static void updateUser(LoginUserBean userBean) {
        if (userBean == null) {
            return;
        }
        // Keeps the api_token from the stored copy and sets status to "1", the value queryUserOne
        // looks for. If no stored copy exists, the bean is written as given.
        LoginUserBean loginUserBean = queryUserOnes(userBean.getId());
        if (loginUserBean != null) {
            userBean.setApi_token(loginUserBean.getApi_token());
            userBean.setStatus("1");
            insertUser(userBean);
        } else {
            insertUser(userBean);
        }
    }

    public static List<LoginUserBean> queryUser() {
        return BaseYZKApplication.getDaoInstant().getLoginUserBeanDao().queryBuilder().list();
    }


    /**
     * greenDAO's unique() throws when more than one row matches. That error is logged and null is
     * returned, the same as for no match.
     */
    public static LoginUserBean queryUserOnes(String userID) {
        try {
            return BaseYZKApplication.getDaoInstant().getLoginUserBeanDao().queryBuilder()
                    .where(LoginUserBeanDao.Properties.Id.eq(userID)).unique();

        } catch (Exception e) {
           CommonUtils.getException(e);
        }
        return null;
    }

    public static LoginUserBean queryUserOne() {
        try {
            return BaseYZKApplication.getDaoInstant().getLoginUserBeanDao().queryBuilder()
                    .where(LoginUserBeanDao.Properties.Status.eq("1")).unique();

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return null;
    }
}
