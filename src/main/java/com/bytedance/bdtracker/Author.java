/*
 * Read-only Gson bean that adds the nickname and avatar strings to the tag support of BaseBean2.
 */
package com.bytedance.bdtracker;

/**
 * Comic author as comic, history and list replies give it ("author").
 */
public class Author extends BaseBean2 {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
