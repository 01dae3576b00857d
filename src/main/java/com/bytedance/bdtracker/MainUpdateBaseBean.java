/*
 * Gson-filled update row that pairs a comic with its latest chapter and its author; getters only.
 */
package com.bytedance.bdtracker;

/**
 * A row of the daily update list (v1/list "comics").
 */
public class MainUpdateBaseBean extends BaseBean2 {
    private ComicBean comic;
    private ChapterInfo chapter;
    private UserInfo author;
    // -1 when the comic has no readable chapter
    private int first_chapterid;

    public ComicBean getComic() {
        return comic;
    }

    public ChapterInfo getChapter() {
        return chapter;
    }

    public UserInfo getAuthor() {
        return author;
    }

    /**
     * Returns 0 when the key is absent from the JSON, which is a different case from the -1
     * described above.
     */
    public int getFirst_chapterid() {
        return first_chapterid;
    }
}
