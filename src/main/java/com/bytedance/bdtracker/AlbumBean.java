/*
 * Read-only bean filled by JSON parsing; with no setters, an album received through an Intent is
 * only read and passed on.
 */
package com.bytedance.bdtracker;

/**
 * A book list ("album") as the album replies give it. Serializable: UpdateBookListActivity gets it
 * through the Intent.
 */
public class AlbumBean extends SerializableBean {
    private int id;
    private int uid;
    private String name;
    private String cover;
    // 1 = public, 0 = private; callers compare the getter with 0, so it stays an int
    private int is_public;
    /**
     * Defaults to false when the reply leaves it out.
     */
    private boolean is_subscribe;
    private String status_txt;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns the raw int despite the is- prefix, so callers compare 0 and 1 instead of testing a
     * boolean.
     */
    public int isIs_public() {
        return is_public;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public String getStatus_txt() {
        return status_txt;
    }
}
