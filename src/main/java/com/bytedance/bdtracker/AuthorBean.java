/*
 * Read-only parsed bean: id defaults to 0, and name and avatar to null, when absent from the
 * reply.
 */
package com.bytedance.bdtracker;

/**
 * One entry of a comic's "authorV2" list.
 */
public class AuthorBean extends BaseBean2 {
    private int id;
    private String name;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
