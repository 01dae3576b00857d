/*
 * Groups a ComicInfo with two ChapterDetail objects, chapter and latest_chapter, plus a
 * subscription flag, a user, a speaker and a tag list. Each accessor reads or writes its private
 * field directly and returns shared references.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ChapterDetailView extends BaseBean2 {
    private ComicInfo comic;
    private ChapterDetail chapter;
    /**
     * latest_chapter is a separate reference from chapter and nothing here keeps the two in step.
     * is_subscribe is false until it is set.
     */
    private ChapterDetail latest_chapter;
    private boolean is_subscribe;

    private UserInfo user;
    private String speaker;
    private List<TagBean> tags;

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public ChapterDetail getLatest_chapter() {
        return latest_chapter;
    }

    public void setLatest_chapter(ChapterDetail latest_chapter) {
        this.latest_chapter = latest_chapter;
    }

    public ChapterDetail getChapter() {
        return chapter;
    }

    public void setChapter(ChapterDetail chapter) {
        this.chapter = chapter;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public ComicInfo getComic() {
        return comic;
    }

    public void setComic(ComicInfo comic) {
        this.comic = comic;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }
}
