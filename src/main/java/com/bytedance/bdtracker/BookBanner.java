/*
 * Read-only parsed list row: count and is_public default to 0 when the reply omits them, and 0
 * reads as not public.
 */
package com.bytedance.bdtracker;

/**
 * A book list as the album list replies give it (v1/album/mycreated, mysubscribed, my).
 */
public class BookBanner extends BaseBean2 {
    private int id;
    private String name;
    private String cover;
    private int count;
    // 1 = public
    private int is_public;
    private String status_txt;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCount() {
        return count;
    }

    /**
     * A plain int getter, unlike the isIs_public getter that AlbumBean has for the same field
     * name.
     */
    public int getIs_public() {
        return is_public;
    }

    public String getStatus_txt() {
        return status_txt;
    }
}
