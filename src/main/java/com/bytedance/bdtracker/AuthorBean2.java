/*
 * Read-only bean holding only the creator's nickname, which is null when the reply omits it.
 */
package com.bytedance.bdtracker;

/**
 * Creator of a book list ("author" of the album detail reply).
 */
public class AuthorBean2 extends BaseBean2 {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
