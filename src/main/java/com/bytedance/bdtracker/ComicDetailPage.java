/*
 * Bundles the data for one comic's page: a chapter list, a ComicInfo, an author in two forms,
 * tags, similar items, comments, reading history, a user and a speaker. All fields are private,
 * and each getter or setter reads or writes exactly one of them with no checks or copying, so
 * lists are shared with callers. Some fields are declared between methods, but where a field is
 * declared does not change how its accessors behave.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ComicDetailPage extends BaseBean2 {
    private List<ChapterInfo> chapters;
    private ComicInfo comic;
    /**
     * author holds a single Author, while authorV2 holds a list of AuthorBean. The two are
     * independent, and setting one leaves the other untouched.
     */
    private Author author;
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

    private UserInfo user;
    private String speaker;
    private List<CartoonItemBean> similars;
    private List<AuthorBean> authorV2;

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    private boolean is_subscribe;

    public List<ChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChapterInfo> chapters) {
        this.chapters = chapters;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    private CommentListResult comments;
    /**
     * history is a ReadProgress reference that stays null until setHistory is called.
     */
    private ReadProgress history;

    public ComicInfo getComic() {
        return comic;
    }

    public void setComic(ComicInfo comic) {
        this.comic = comic;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public List<CartoonItemBean> getSimilars() {
        return similars;
    }

    public void setSimilars(List<CartoonItemBean> similars) {
        this.similars = similars;
    }

    public CommentListResult getComments() {
        return comments;
    }

    public void setComments(CommentListResult comments) {
        this.comments = comments;
    }

    public ReadProgress getHistory() {
        return history;
    }

    public void setHistory(ReadProgress history) {
        this.history = history;
    }

    public List<AuthorBean> getAuthorV2() {
        return authorV2;
    }

    public void setAuthorV2(List<AuthorBean> authorV2) {
        this.authorV2 = authorV2;
    }
}
