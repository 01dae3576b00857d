/*
 * Records where reading stopped: a chapter's name, sequence and id, an index, and a read-time
 * string, all stored without validation.
 */
package com.bytedance.bdtracker;

public class ReadProgress extends BaseBean2 {
    /**
     * chapter_name and chaptername are two distinct fields with their own accessors. Setting one
     * leaves the other unchanged, so callers must read the one that was filled.
     */
    private String chapter_name;
    private int chapter_sequence;
    private int chapterid;
    /**
     * index is an int that defaults to 0, as do chapter_sequence and chapterid.
     */
    private int index;
    private String read_time;
    private String chaptername;

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getChapter_sequence() {
        return chapter_sequence;
    }

    public void setChapter_sequence(int chapter_sequence) {
        this.chapter_sequence = chapter_sequence;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }
}
