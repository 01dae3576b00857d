package com.ellara.app.mainpage.bean;

import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.SerializableBean;

/**
 * A row of the update list as NewUpdateAllFragment reads it: the comic, its latest chapter and
 * the id of its first chapter. The medal lists only name it as their load-result element.
 */
public class MedalBean extends SerializableBean {
    private ComicBean comic;
    private ChapterInfo chapter;
    private int first_chapterid;

    public ComicBean getComic() {
        return comic;
    }

    public ChapterInfo getChapter() {
        return chapter;
    }

    public int getFirst_chapterid() {
        return first_chapterid;
    }
}
