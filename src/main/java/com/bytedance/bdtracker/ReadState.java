/*
 * Holds a read-time string, a ComicSummary and an isupdate flag, each read and written directly.
 */
package com.bytedance.bdtracker;

public class ReadState extends BaseBean2 {
    private String read_time;
    private ComicSummary comic;
    private boolean isupdate;

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public ComicSummary getComic() {
        return comic;
    }

    public void setComic(ComicSummary comic) {
        this.comic = comic;
    }

    public boolean isIsupdate() {
        return isupdate;
    }

    public void setIsupdate(boolean isupdate) {
        this.isupdate = isupdate;
    }

    /**
     * TAG_LOCKED is a public static final int, so other code can use it without an instance. No
     * method in this class reads it.
     */
    public static final int TAG_LOCKED = 786;
}
