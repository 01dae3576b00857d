package com.bytedance.bdtracker;

import android.content.Context;

import com.ellara.app.loginpage.bean.LoginUserBean;

/**
 * Asks whether a user (guest accounts included) is stored as the current login.
 */
public class UserOnlineChecker {

    /**
     * Calls onUserOnline with the stored user, or onUserOffline when there is none. Runs on the
     * caller's thread.
     */
    public static void checkIfUserOnLine(Context context, UserOnlineCallback callback) {
        if (callback == null) {
            return;
        }
        LoginUserBean user = UserDao.queryUserOne();
        if (user != null) {
            callback.onUserOnline(user);
        } else {
            callback.onUserOffline();
        }
    }

    public interface UserOnlineCallback {
        String onUserOnline(LoginUserBean user);

        void onUserOffline();
    }

    /**
     * The community screens' name for UserOnlineCallback.
     */
    public interface OnlineStatusCallback extends UserOnlineCallback {
    }
}
