/*
 * Record of one invited friend: the friend's user info, the bonus_coin count and the created_at
 * time string, all exposed through getters only.
 */
package com.bytedance.bdtracker;

/**
 * An invited friend (v1/invite/list).
 */
public class ShareInviteItem extends BaseBean2 {
    private UserInfo user;
    private int bonus_coin;
    private String created_at;

    public UserInfo getUser() {
        return user;
    }

    public int getBonus_coin() {
        return bonus_coin;
    }

    public String getCreated_at() {
        return created_at;
    }
}
