/*
 * Read-only bean of three fields: id is 0, and name and cover are null, when the reply leaves them
 * out.
 */
package com.bytedance.bdtracker;

/**
 * A similar comic ("similars" of comic and chapter replies). Serializable because ChapterDetail
 * carries it through Intents.
 */
public class CartoonItemBean extends SerializableBean {
    private int id;
    private String name;
    private String cover;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
