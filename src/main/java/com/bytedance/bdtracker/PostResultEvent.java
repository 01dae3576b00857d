/*
 * Immutable result of creating a post, built by one of two factories and read through getters.
 * pullSuccess forwards every argument as given, so the flag still decides success. pullFale sets
 * the flag false, leaves the list and all four maps null, and keeps only the message.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.List;
import java.util.Map;

/**
 * Result of creating a picture/text post: the created post with its lookup maps (each null when the
 * reply has none). The failure carries the message to show.
 */
public class PostResultEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    /**
     * The posts are stored as given, not copied. The maps below resolve the users, albums, comics
     * and chapters they refer to by integer id.
     */
    private final List<UniverseListBean> listBeans;
    private final Map<Integer, LoginUserBean> users;
    private final Map<Integer, AlbumBean> albums;
    private final Map<Integer, ComicBean> comics;
    private final Map<Integer, ChapterInfo> chapters;

    public PostResultEvent(boolean isSuccess, String message, List<UniverseListBean> listBeans,
            Map<Integer, LoginUserBean> users, Map<Integer, AlbumBean> albums,
            Map<Integer, ComicBean> comics, Map<Integer, ChapterInfo> chapters) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.listBeans = listBeans;
        this.users = users;
        this.albums = albums;
        this.comics = comics;
        this.chapters = chapters;
    }

    /**
     * Despite the name, this can also build a failure: the isSuccess argument is stored unchanged.
     */
    public static PostResultEvent pullSuccess(boolean isSuccess, String message,
            List<UniverseListBean> listBeans, Map<Integer, LoginUserBean> users,
            Map<Integer, AlbumBean> albums, Map<Integer, ComicBean> comics,
            Map<Integer, ChapterInfo> chapters) {
        return new PostResultEvent(isSuccess, message, listBeans, users, albums, comics, chapters);
    }

    /**
     * Subscribers must check isSuccess before reading the list or maps, which are all null here.
     */
    public static PostResultEvent pullFale(String message) {
        return new PostResultEvent(false, message, null, null, null, null, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public List<UniverseListBean> getListBeans() {
        return listBeans;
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
}
