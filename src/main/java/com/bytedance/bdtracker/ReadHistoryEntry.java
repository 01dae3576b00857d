/*
 * Holds one history entry: id, chapter, comic, author, read time, index and tags, each read or
 * written directly. It has the same fields and accessors as ReadHistory2, except for the isDel
 * flag.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ReadHistoryEntry extends BaseBean2 {
    /**
     * id is a boxed Long and stays null until it is set.
     */
    private Long id;
    private Chapter chapter;
    private ComicInfo comic;
    private Author author;
    private String read_time;
    private int index;
    private List<TagBean> tag;


    /**
     * getTag overrides a method inherited through BaseBean2, so a caller holding this object as
     * BaseBean2 gets this tag list.
     */
    @Override
    public List<TagBean> getTag() {
        return tag;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public ComicInfo getComic() {
        return comic;
    }

    public void setComic(ComicInfo comic) {
        this.comic = comic;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
