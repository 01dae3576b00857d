/*
 * Carries one search outcome to the screen as an event that does not change once built, since
 * every field is final and set in the constructor. pullSuccess passes all ten values through
 * unchanged, including the isSuccess flag the caller gives it. pullFale keeps only nameStr, so the
 * screen can tell the event is its own, and sets everything else to null or false. Receivers must
 * check isSuccess before touching the list or the maps, because a failed event has none of them.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.List;
import java.util.Map;

/**
 * A page of community search results: posts with their lookup maps and the matching users. nameStr
 * is the screen's tag, content the searched text.
 */
public class SearchResultEvent extends SerializableBean {
    private final boolean isSuccess;
    private final List<UniverseListBean> listBeans;
    private final boolean isLoadmore;
    /**
     * Users, albums, comics and chapters are each keyed by integer id, so a post in listBeans
     * finds the objects it refers to by looking their ids up here.
     */
    private final Map<Integer, LoginUserBean> users;
    private final Map<Integer, AlbumBean> albums;
    private final Map<Integer, ComicBean> comics;
    private final Map<Integer, ChapterInfo> chapters;
    private final String nameStr;
    /**
     * The matching users as a plain list, kept apart from the users map, which is keyed by id.
     */
    private final List<LoginUserBean> showUser;
    private final String content;

    public SearchResultEvent(boolean isSuccess, List<UniverseListBean> listBeans,
            boolean isLoadmore, Map<Integer, LoginUserBean> users, Map<Integer, AlbumBean> albums,
            Map<Integer, ComicBean> comics, Map<Integer, ChapterInfo> chapters, String nameStr,
            List<LoginUserBean> showUser, String content) {
        this.isSuccess = isSuccess;
        this.listBeans = listBeans;
        this.isLoadmore = isLoadmore;
        this.users = users;
        this.albums = albums;
        this.comics = comics;
        this.chapters = chapters;
        this.nameStr = nameStr;
        this.showUser = showUser;
        this.content = content;
    }

    /**
     * isSuccess is taken from the caller rather than fixed to true, so a result built here can
     * still carry a false flag.
     */
    public static SearchResultEvent pullSuccess(boolean isSuccess, List<UniverseListBean> listBeans,
            boolean isLoadmore, Map<Integer, LoginUserBean> users, Map<Integer, AlbumBean> albums,
            Map<Integer, ComicBean> comics, Map<Integer, ChapterInfo> chapters, String nameStr,
            List<LoginUserBean> showUser, String content) {
        return new SearchResultEvent(isSuccess, listBeans, isLoadmore, users, albums, comics,
                chapters, nameStr, showUser, content);
    }

    /**
     * Both lists, all four maps and content are null rather than empty, and isLoadmore is false.
     * Iterating any of them without checking isSuccess first would throw NullPointerException.
     */
    public static SearchResultEvent pullFale(String nameStr) {
        return new SearchResultEvent(false, null, false, null, null, null, null, nameStr, null,
                null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public List<UniverseListBean> getListBeans() {
        return listBeans;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public Map<Integer, AlbumBean> getAlbums() {
        return albums;
    }

    public Map<Integer, ComicBean> getComics() {
        return comics;
    }

    public Map<Integer, ChapterInfo> getChapters() {
        return chapters;
    }

    public String getNameStr() {
        return nameStr;
    }

    public List<LoginUserBean> getShowUser() {
        return showUser;
    }

    public String getContent() {
        return content;
    }
}
