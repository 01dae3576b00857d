package com.bytedance.bdtracker;

/**
 * One feedback message of the user (v1/my/report "list").
 */
public class Comment extends BaseBean2 {
    private int id;
    private String content;
    private String created_at;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
