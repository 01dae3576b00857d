/*
 * Record of one system message: its id, its name, a short digest and the created_at time string,
 * exposed through getters only.
 */
package com.bytedance.bdtracker;

/**
 * A system message (v1/my/message/system).
 */
public class SystemMessageBean extends BaseBean2 {
    private int id;
    private String name;
    private String digest;
    private String created_at;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDigest() {
        return digest;
    }

    public String getCreated_at() {
        return created_at;
    }
}
