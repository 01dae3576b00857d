/*
 * Read-only serializable bean: comicid is 0, and name and cover are null, when the reply leaves
 * them out.
 */
package com.bytedance.bdtracker;

/**
 * A comic in a user's reading history as the community profile shows it.
 */
public class BookRackBean extends SerializableBean {
    private int comicid;
    private String name;
    private String cover;

    public int getComicid() {
        return comicid;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
