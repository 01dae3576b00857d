/*
 * Records one reading-history item: a Chapter, a ComicInfo, an Author, a tag list, a read-time
 * string, an index and a Long id, each with a direct getter and setter.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ReadHistory2 extends BaseBean2 {
    /**
     * id is a Long, so it is null until it is set, unlike the int index, which starts at 0.
     */
    private Long id;
    private Chapter chapter;
    private ComicInfo comic;
    private Author author;
    private boolean isDel = false;
    private String read_time;
    private int index;
    private List<TagBean> tag;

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
