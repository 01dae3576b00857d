/*
 * Immutable result of one feed request, built through two factories and read through getters.
 * pullSuccess forwards every argument unchanged, so the flag, the load-more marker and the key all
 * come from the caller. pullFale keeps only the key, with a null list, null maps and isLoadmore
 * false.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.List;
import java.util.Map;

/**
 * A page of the recommended or followed feed. nameStr is the request key; "cacheUpdate" keys carry
 * the cached first page. Each lookup map is null when the reply has none.
 */
public class RecommendListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final List<UniverseListBean> listBeans;
    private final boolean isLoadmore;
    /**
     * Lookup maps keyed by integer id, used to resolve the users, albums, comics and chapters that
     * posts refer to; they are stored as given.
     */
    private final Map<Integer, LoginUserBean> users;
    private final Map<Integer, AlbumBean> albums;
    private final Map<Integer, ComicBean> comics;
    private final Map<Integer, ChapterInfo> chapters;
    /**
     * Failures keep this key too, so a subscriber can tell which feed failed.
     */
    private final String nameStr;

    public RecommendListEvent(boolean isSuccess, List<UniverseListBean> listBeans,
            boolean isLoadmore, Map<Integer, LoginUserBean> users, Map<Integer, AlbumBean> albums,
            Map<Integer, ComicBean> comics, Map<Integer, ChapterInfo> chapters, String nameStr) {
        this.isSuccess = isSuccess;
        this.listBeans = listBeans;
        this.isLoadmore = isLoadmore;
        this.users = users;
        this.albums = albums;
        this.comics = comics;
        this.chapters = chapters;
        this.nameStr = nameStr;
    }

    public static RecommendListEvent pullSuccess(boolean isSuccess,
            List<UniverseListBean> listBeans, boolean isLoadmore, Map<Integer, LoginUserBean> users,
            Map<Integer, AlbumBean> albums, Map<Integer, ComicBean> comics,
            Map<Integer, ChapterInfo> chapters, String nameStr) {
        return new RecommendListEvent(isSuccess, listBeans, isLoadmore, users, albums, comics,
                chapters, nameStr);
    }

    public static RecommendListEvent pullFale(String nameStr) {
        return new RecommendListEvent(false, null, false, null, null, null, null, nameStr);
    }

    /**
     * Check this before reading the list or maps, which are null on failure.
     */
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
}
